package app.stations;

/**
 * A station of a network: its code for the timetable servers and its name for the user.
 */
public final class Station
{
	public Station(String inCode, String inName)
	{
		this.code = inCode;
		this.name = inName;
	}

	/**
	 * Returns the first station with the given code, or null when none has it.
	 */
	public static Station findByCode(Station[] stations, String stationCode)
	{
		for (Station station : stations)
			if (station.code.equals(stationCode))
				return station;
		return null;
	}

	/**
	 * The name, as spinners and the details title show it.
	 */
	@Override
	public final String toString()
	{
		return this.name;
	}

	public final boolean equals(Object other)
	{
		boolean result = (this == other);
		if (!result && (other instanceof Station))
		{
			Station otherStation = (Station) other;
			result = this.code.equals(otherStation.code) && this.name.equals(otherStation.name);
		}
		return result;
	}

	public final int hashCode()
	{
		return this.code.hashCode() + this.name.hashCode();
	}

	public final String code;
	public final String name;
}
