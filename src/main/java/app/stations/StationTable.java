package app.stations;

/**
 * A table of stations of one or more networks.
 */
public abstract class StationTable
{
	public abstract Station[] getStations();
}
