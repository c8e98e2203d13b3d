package androidx.activity.result;

import app.stations.Station;

/**
 * A table of stations of one or more networks.
 */
public abstract class c_2
{
	public abstract Station[] getStations();
}
