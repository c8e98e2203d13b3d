/*
 * Declares the networks as constants; each constructor call also stores the new network in
 * Network.byKey under its key, so initializing this class fills that table, and Network's static
 * block reads ASTURIAS to force this. Most constants use the four-argument constructor, which
 * builds a station directory and a timetable source from the code string. FEVE passes its own
 * station table and provider, and GARSANOR reuses the network that Network builds for itself.
 */
package networks;

import es.jalmevio.horarios.free.R;

import app.stations.LocalityIndex;
import coroutines.GarsanorScheduleProvider;

/**
 * The networks of the app.
 */
public final class Direction
{
	/**
	 * Ids run from 0 to 15 here, with 16 going to Network.NO_MAP; FavoriteRoute.hashCode adds the
	 * id, and the keys name the networks in Network.byKey.
	 */
	public static final Network ASTURIAS = new Network("asturias", 0, R.string.nombre_nucleo_asturias, "20");
	public static final Network BARCELONA = new Network("barcelona", 1, R.string.nombre_nucleo_barcelona, "50");
	public static final Network BILBAO = new Network("bilbao", 2, R.string.nombre_nucleo_bilbao, "60");
	public static final Network CADIZ = new Network("cadiz", 3, R.string.nombre_nucleo_cadiz, "31");
	public static final Network MADRID = new Network("madrid", 4, R.string.nombre_nucleo_madrid, "10");
	public static final Network MALAGA = new Network("malaga", 5, R.string.nombre_nucleo_malaga, "32");
	public static final Network MURCIA_ALICANTE = new Network("murcia_alicante", 6, R.string.nombre_nucleo_murcia_alicante, "41");
	public static final Network SAN_SEBASTIAN = new Network("san_sebastian", 7, R.string.nombre_nucleo_san_sebastian, "61");
	public static final Network SANTANDER = new Network("santander", 8, R.string.nombre_nucleo_santander, "62");
	public static final Network SEVILLA = new Network("sevilla", 9, R.string.nombre_nucleo_sevilla, "30");
	public static final Network VALENCIA = new Network("valencia", 10, R.string.nombre_nucleo_valencia, "40");
	public static final Network ZARAGOZA = new Network("zaragoza", 11, R.string.nombre_nucleo_zaragoza, "70");
	public static final Network CARTAGENA = new Network("cartagena", 12, R.string.nombre_nucleo_am_cartagena, "43");
	public static final Network FERROL = new Network("ferrol", 13, R.string.nombre_nucleo_am_ferrol, "21");
	public static final Network LEON = new Network("leon", 14, R.string.nombre_nucleo_am_leon, "22");
	public static final Network FEVE = new Network("feve", 15, R.string.nombre_red_feve, new LocalityIndex(), new GarsanorScheduleProvider());
	/**
	 * Long distance: built by Network itself, as the one network without a map.
	 */
	public static final Network GARSANOR = Network.NO_MAP;
}
