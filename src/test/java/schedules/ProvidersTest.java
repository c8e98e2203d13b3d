/*
 * Runs the three timetable providers (commuter, narrow gauge and long distance), obtained from
 * each network, against the local timetable server for one fixed day. The checks cover messages,
 * trip times, notes, cached results and error answers. Each test starts the server and gives
 * MainActivity a fresh ScheduleCache, which the providers write into. times() reduces a trip to
 * one comparable line.
 */
package schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;

import java.io.IOException;
import java.net.URL;

import app.dialogs.SecureHttp;

import app.stations.Station;
import es.jalmevio.horarios.App;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import model.stop.OneTransferTrip;
import model.stop.ScheduleCache;
import model.stop.TimeOfDay;
import model.stop.Trip;
import model.stop.TwoTransferTrip;
import networks.Direction;
import networks.Network;
import standin.TimetableServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The three timetable providers, as the networks hand them out, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest
{
	/**
	 * A 60-second limit per test, so a request that never returns fails the test.
	 */
	@Rule
	public final Timeout timeout = Timeout.seconds(60);

	/**
	 * A fixed future day keeps the expected timetables independent of the current date.
	 */
	static final CalendarDay day = new CalendarDay(7, 3, 2030);

	@Before
	public void setUp() throws Exception
	{
		TimetableServer.start();
		// The providers write results and stop lists into MainActivity.scheduleCache, so each test
		// starts with a fresh one.
		MainActivity.scheduleCache = new ScheduleCache();
	}

	static FavoriteRoute route(Network network, String origin, String destination)
	{
		Station[] stations = network.getDataSource().getStations();
		// Stations are looked up by code within the network's own station list.
		return new FavoriteRoute(network, Station.findByCode(stations, origin), Station.findByCode(stations, destination));
	}

	static ScheduleResult search(Network network, String origin, String destination)
	{
		return network.provider().fetchSchedule(route(network, origin, destination), day);
	}

	static String times(Trip trip)
	{
		String text = trip.title;
		// Trips that are OneTransferTrip also print their transfer arrival and departure.
		// TwoTransferTrip results print five times too, so they take this branch.
		for (TimeOfDay time : trip instanceof OneTransferTrip
				? new TimeOfDay[] {trip.startTime, ((OneTransferTrip) trip).transferArrival, ((OneTransferTrip) trip).transferDeparture, trip.endTime, trip.travelTime}
				: new TimeOfDay[] {trip.startTime, trip.endTime, trip.travelTime})
			text += String.format(" %d:%02d", time.hour, time.minute);
		// Times print as H:MM with no leading zero on the hour. A trip that ends on the next day
		// gets " +1".
		return text + (trip.nextDay ? " +1" : "");
	}

	@Test
	public void commuterSearch()
	{
		ScheduleResult direct = search(Direction.MADRID, "60200", "18000");
		assertEquals(App.instance.getString(R.string.plantilla_trayecto_directo), direct.message);
		assertEquals("C-3 5:30 6:06 0:36", times(direct.trips.firstElement()));
		// The last train leaves after midnight, so it is flagged as next day.
		assertEquals("C-3 0:30 1:06 0:36 +1", times(direct.trips.lastElement()));
		assertEquals("Zonas: 3\nBillete sencillo: 3,10 \u20ac", direct.notes);
		ScheduleResult transfer = search(Direction.MADRID, "60200", "98305");
		assertEquals(App.instance.getString(R.string.plantilla_trayecto_transbordo_en, "Atocha"), transfer.message);
		assertEquals("C-3,C-1 5:30 6:06 6:25 6:50 1:20", times(transfer.trips.firstElement()));
		ScheduleResult twoTransfers = search(Direction.MADRID, "60200", "19003");
		assertEquals(App.instance.getString(R.string.plantilla_trayecto_transbordo_en_y, "Atocha", "Chamart\u00edn-Clara Campoamor"), twoTransfers.message);
		// The printed line shows only the first transfer. The second transfer's departure is
		// checked separately on the next line.
		assertEquals("C-3,C-1,C-4b 5:30 6:06 6:25 7:18 1:48", times(twoTransfers.trips.firstElement()));
		assertEquals(new TimeOfDay("07:00"), ((TwoTransferTrip) twoTransfers.trips.firstElement()).secondTransferDeparture);
		assertEquals(App.instance.getString(R.string.mensaje_datos_no_disponibles), search(Direction.MADRID, "70103", "18000").message);
	}

	@Test
	public void narrowGaugeSearch()
	{
		FavoriteRoute route = route(Direction.FEVE, "601", "621");
		ScheduleResult direct = Direction.FEVE.provider().fetchSchedule(route, day);
		assertEquals("\u00c1mbito:\tCercan\u00edas\nZonas:\t2\nBillete sencillo: 2,10\nBono 10 viajes: 14,70", direct.notes);
		Trip first = direct.trips.firstElement();
		assertEquals("Directo 6:10 6:39 0:29", times(first));
		// Fetching a trip's stops returns them as JSON and also stores them in the cache under the
		// trip's link, as the query below confirms.
		String stops = Direction.FEVE.provider().fetchStopTimes(first.link, route, direct);
		assertEquals("[{\"estacion\":\"Santander\",\"horaLlegada\":\"\",\"horaSalida\":\"06:10\"},"
				+ "{\"estacion\":\"Boo de Pi\u00e9lagos\",\"horaLlegada\":\"06:25\",\"horaSalida\":\"06:25\"},"
				+ "{\"estacion\":\"Torrelavega\",\"horaLlegada\":\"06:39\",\"horaSalida\":\"\"}]", stops);
		// Reads back the stop list that fetchStopTimes stored under the trip's link.
		Cursor cursor = MainActivity.scheduleCache.getDatabase(false).rawQuery("select lista from paradas where url=?", new String[] {first.link});
		assertTrue(cursor.moveToFirst());
		assertEquals(stops, cursor.getString(0));
		cursor.close();
		ScheduleResult transfer = search(Direction.FEVE, "609", "657");
		assertEquals(App.instance.getString(R.string.plantilla_trayecto_con_transbordos), transfer.message);
		assertEquals("T. Santander 6:46 7:01 7:40 7:51 1:05", times(transfer.trips.firstElement()));
		assertEquals(App.instance.getString(R.string.mensaje_datos_no_hay_itinerarios_disponibles), search(Direction.FEVE, "501", "601").message);
	}

	@Test
	public void longDistanceSearch()
	{
		ScheduleResult result = search(Direction.GARSANOR, "60000", "04007");
		// The long-distance result is also cached for the day. Its trips must equal those loaded
		// back from the cache.
		assertEquals(16, result.trips.size());
		Trip first = result.trips.firstElement();
		assertEquals("03106 AVE 6:30 6:52 0:22", times(first));
		assertEquals("Precio desde 5,50\n\nTren con cafeter\u00eda", first.notes);
		// Reloads the same route and day from the cache and compares the trip lists.
		assertEquals(result.trips, MainActivity.scheduleCache.loadSchedule(route(Direction.GARSANOR, "60000", "04007"), day).trips);
	}

	@Test
	public void errors()
	{
		// the stand-in answers a search from a station to itself with its search form
		assertEquals(App.instance.getString(R.string.mensaje_error_formato), search(Direction.FEVE, "601", "601").message);
		// and has no server for the núcleo of León
		assertEquals(App.instance.getString(R.string.mensaje_error_io), search(Direction.LEON, "05803", "05768").message);
		// a long-distance route without trains gives the no-data answer, not a null the screen can't show
		assertEquals(App.instance.getString(R.string.mensaje_datos_no_disponibles), search(Direction.GARSANOR, "31412", "78100").message);
		// a plain-http request that the server refuses fails as an IOException, with no TLS retry
		try {
			SecureHttp.fetchText(new URL("http://apps.timetables.example/cer/hjcer310.jsp?nucleo=99"));
			// Reached only if the request succeeds, which makes the test fail.
			fail();
		} catch (IOException e) {
		}
	}
}
