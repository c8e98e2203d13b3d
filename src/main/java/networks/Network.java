package networks;

import es.jalmevio.horarios.free.R;

import java.util.Hashtable;

import app.garsanor.GarsanorTimetableSource;
import app.scheduling.ScheduleHelper;
import app.stations.StationDirectory;
import app.stations.StationList;
import app.stations.StationTable;
import schedules.ScheduleProvider;

/**
 * A train network: its stations and the provider of its timetables.
 */
public final class Network
{
	/**
	 * The networks by the key stored in the preferences. Each network adds itself when built.
	 */
	public static final Hashtable<String, Network> byKey = new Hashtable<String, Network>();

	/**
	 * The long-distance network, whose trip details have no map.
	 */
	public static final Network NO_MAP = new Network("garsanor", 16, R.string.nombre_red_garsanor, new StationList(), ScheduleHelper.instance);

	static
	{
		// Reading a network of Direction builds them all, so byKey holds each one before anyone
		// reads it.
		Network first = Direction.ASTURIAS;
	}

	public Network(String inKey, int inId, int inNameRes, StationTable inDataSource, ScheduleProvider inProvider)
	{
		this.key = inKey;
		this.id = inId;
		this.nameRes = inNameRes;
		this.dataSource = inDataSource;
		this.provider = inProvider;
		byKey.put(inKey, this);
	}

	/**
	 * A commuter network: its stations come from the directory and its timetables from the
	 * núcleo with the given code.
	 */
	public Network(String inKey, int inId, int inNameRes, String inNucleo)
	{
		this.key = inKey;
		this.id = inId;
		this.nameRes = inNameRes;
		this.dataSource = new StationDirectory(this);
		this.provider = new GarsanorTimetableSource(inNucleo, 5);
		byKey.put(inKey, this);
	}

	public final StationTable getDataSource()
	{
		return this.dataSource;
	}

	public final ScheduleProvider provider()
	{
		return this.provider;
	}

	public final String key;
	public final int id;
	/**
	 * The string resource with the name of the network.
	 */
	public final int nameRes;
	public final StationTable dataSource;
	public final ScheduleProvider provider;
}
