/*
 * Exercises the trip details screen end to end. setUp starts the TimetableServer and shifts the
 * default time zone before building MainActivity; search fills the timetable and waits for its
 * download; open taps a row. The tests then read the details page, its stop rows, the map dialog
 * and the calendar intent. tearDown restores the saved zone, since TimeZone.setDefault is
 * JVM-wide.
 */
package es.jalmevio.horarios.vistas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.stations.Station;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import model.stop.OneTransferTrip;
import model.stop.Trip;
import networks.Direction;
import networks.Network;
import schedules.ScheduleResult;
import standin.TimetableServer;

import java.lang.reflect.Field;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The details of a trip found through the stand-in servers: what they show, swiping, the stops,
 * the map and the calendar. Local time is set near midday, so that some trains have left.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

	final TimeZone zone = TimeZone.getDefault();
	MainActivity activity;
	VistaHorarios horarios;
	VistaDetalles detalles;

	@Before
	public void setUp() throws Exception {
		TimetableServer.start();
		// Picks an offset that makes the local hour 12: at 09:40 UTC the offset is +3, giving
		// GMT+3 and 12:40 local time; at 20:15 UTC it is -8. The minutes stay those of UTC.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		horarios = activity.findViewById(R.id.vistaHorarios);
		detalles = activity.findViewById(R.id.vistaDetalles);
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void aTappedTripShowsItsDetailsSwipingTheNextOnesAndBackTheListScrolledToIt() throws Exception {
		search(Direction.MADRID, "60200", "17000");
		click(horarios, R.id.imageButtonDiaSiguiente);
		ScheduleResult tomorrow = search(null, null, null);
		// today is read straight after stepping back a day, with no wait for a download.
		click(horarios, R.id.imageButtonDiaAnterior);
		ScheduleResult today = horarios.horariosAdapter.schedule;
		// firstVisible counts the departed trips, which the list hides, so row 8 (row 0 is the
		// header) is trips[firstVisible + 7].
		OneTransferTrip trip = (OneTransferTrip) today.trips.get(today.firstVisible + 7);
		open(8);
		assertEquals(R.id.vistaDetalles, activity.selector.getCurrentView().getId());
		assertEquals("Aranjuez - Chamartín-Clara Campoamor", text(activity, R.id.textViewTitulo));
		assertEquals("Trenes", text(detalles.listaCentral, R.id.textViewTrenTitulo));
		assertEquals(trip.title, text(detalles.listaCentral, R.id.textViewTren));
		// The patterns leave the minutes free, since local minutes follow the real clock.
		assertTrue(text(detalles.listaCentral, R.id.textViewSalidaEn).matches("3 h \\d+ min|4 h 0 min"));
		assertTrue(text(detalles.listaCentral, R.id.textViewTiempoDeViaje).matches("56 min|1 h 6 min"));
		// Each row gives name, arrival and departure: the origin has no arrival, hence two spaces,
		// and the destination has no departure, hence the trailing space.
		assertEquals("Aranjuez  " + trip.startTime + "|Atocha " + trip.transferArrival + " " + trip.transferDeparture
				+ "|Chamartín-Clara Campoamor " + trip.endTime + " ", stops());
		assertEquals(today.notes, text(detalles.listaCentral, R.id.textViewObservaciones));

		swipe();
		// After a swipe, the centre page shows the next trip, trips[firstVisible + 8].
		assertTrue(stops().startsWith("Aranjuez  " + today.trips.get(today.firstVisible + 8).startTime + "|"));
		activity.onBackPressed();
		assertEquals(R.id.vistaHorarios, activity.selector.getCurrentView().getId());
		ListView list = horarios.listViewHorarios;
		shadowOf(getMainLooper()).idle();
		// That trip sits in row 9; after idling so the list lays out, going back scrolls it to 45%
		// of the list's height, for example 360 px down a list 800 px tall.
		assertEquals((int) (list.getHeight() * 0.45), list.getChildAt(9 - list.getFirstVisiblePosition()).getTop());

		click(horarios, R.id.textViewMostrarMasHorarios);
		open(1);
		// With departed trips shown, row 1 is a trip that has left, and for it the help button,
		// which is the calendar button of the last test, is hidden.
		assertEquals("Ya ha salido", text(detalles.listaCentral, R.id.textViewSalidaEn));
		assertEquals(View.GONE, activity.selector.buttonAyuda.getVisibility());
		activity.onBackPressed();
		open(horarios.horariosAdapter.getCount());
		swipe();
		// Swiping past the last row moves to the next day's first trip and changes the selected
		// day.
		assertEquals(tomorrow.date, detalles.model.selectedDay);
		assertTrue(stops().startsWith("Aranjuez  05:30|"));
		assertTrue(text(detalles.listaCentral, R.id.textViewSalidaEn).matches("1[67] h \\d+ min"));
	}

	@Test
	public void loadRouteFetchesStoresAndShowsEveryStopOfANarrowGaugeTrip() throws Exception {
		search(Direction.FEVE, "601", "621");
		open(1);
		View load = detalles.listaCentral.findViewById(R.id.buttonCargarRecorrido);
		assertEquals(View.VISIBLE, load.getVisibility());
		// Before loading, only the origin and destination rows exist; afterwards the intermediate
		// stop is added, and reopening shows all three with the button still gone.
		assertEquals(2, stops().split("\\|").length);
		load.performClick();
		waitFor(() -> load.getVisibility() == View.GONE);
		assertTrue(stops().matches("Santander  \\S+\\|Boo De Piélagos \\S+ \\S+\\|Torrelavega \\S+ "));
		activity.onBackPressed();
		open(1);
		assertEquals(View.GONE, load.getVisibility());
		assertEquals(3, stops().split("\\|").length);
	}

	@Test
	public void theMapOpensInTheAppOrInTheBrowserButNotForLongDistance() throws Exception {
		ScheduleResult today = search(Direction.MADRID, "60200", "17000");
		OneTransferTrip trip = (OneTransferTrip) today.trips.get(today.firstVisible);
		CalendarDay day = MainActivity.settings.selectedDay;
		// Commas in the title are sent as %2C; the in-app map adds the version suffix to the URL
		// that the browser intent gets.
		String url = "http://mapas.example/apis/mapa.php?ver=237&t=" + trip.title.replace(",", "%2C") + "&n=Aranjuez&eo=Aranjuez&ho=" + trip.startTime
				+ "&ed=Atocha&hd=" + trip.transferArrival + "&eo2=Atocha&ho2=" + trip.transferDeparture + "&ed2=Chamartín-Clara Campoamor&hd2=" + trip.endTime
				+ "&fd=" + day.day + "&fm=" + day.month + "&fa=" + day.year;
		open(1);
		// The positive button opens the map in the app; the negative one hands the URL to another
		// app through ACTION_VIEW.
		click(mapDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(R.id.vistaMapa, activity.selector.getCurrentView().getId());
		assertEquals(url + "&v=2.6", shadowOf(((VistaMapa) activity.findViewById(R.id.vistaMapa)).mapWebView).getLastLoadedUrl());
		activity.onBackPressed();
		assertEquals(R.id.vistaDetalles, activity.selector.getCurrentView().getId());
		assertEquals(View.VISIBLE, activity.selector.buttonAyuda.getVisibility());
		click(mapDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());

		activity.onBackPressed();
		search(Direction.GARSANOR, "60000", "04007");
		open(1);
		// Long-distance details have no map button.
		assertEquals(View.GONE, detalles.listaCentral.findViewById(R.id.buttonVerEnMapa).getVisibility());
	}

	@Test
	public void theCalendarButtonAddsTheTripOrSaysThereIsNoCalendar() throws Exception {
		ScheduleResult today = search(Direction.MADRID, "60200", "17000");
		Trip trip = today.trips.get(today.firstVisible);
		open(1);
		click(activity.selector.buttonAyuda);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, intent.getAction());
		assertEquals("vnd.android.cursor.item/event", intent.getType());
		assertEquals("Tren Aranjuez - Chamartín-Clara Campoamor", intent.getStringExtra("title"));
		assertEquals(trip.describe(), intent.getStringExtra("description"));
		CalendarDay day = MainActivity.settings.selectedDay;
		Calendar departure = Calendar.getInstance();
		// clear zeroes the seconds and milliseconds, so begin equals the app's value exactly; the
		// month is one less because Calendar counts months from 0.
		departure.clear();
		departure.set(day.year, day.month - 1, day.day, trip.startTime.hour, trip.startTime.minute);
		long begin = departure.getTimeInMillis();
		assertEquals(begin, intent.getLongExtra("beginTime", 0));
		// endTime adds the travel time in milliseconds: 1 h 6 min gives 66 × 60000 = 3,960,000.
		assertEquals(begin + (trip.travelTime.hour * 60 + trip.travelTime.minute) * 60000L, intent.getLongExtra("endTime", 0));

		// checkActivities(true) makes startActivity throw when no activity handles the intent, so
		// the app falls back to the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		click(activity.selector.buttonAyuda);
		assertEquals(activity.getString(R.string.avisar_no_hay_calendario), ShadowToast.getTextOfLatestToast());
	}

	/** Searches a route (or the selected one again, when network is null) and waits for its timetable. */
	ScheduleResult search(Network network, String origin, String destination) throws Exception {
		if (network != null) {
			Station[] stations = network.getDataSource().getStations();
			// The route is written straight into the shared settings, and the timetable screen is
			// shown before searching.
			MainActivity.settings.selected = new FavoriteRoute(network, Station.findByCode(stations, origin), Station.findByCode(stations, destination));
			activity.selector.cambiarVista(R.id.vistaHorarios);
		}
		ScheduleResult before = horarios.horariosAdapter.schedule;
		click(horarios, R.id.buttonBuscar);
		// Waits for a new result object, compared by reference, so an identical timetable
		// downloaded again still counts; when there is at most one trip, the result's message
		// becomes the failure text.
		waitFor(() -> horarios.horariosAdapter.schedule != before);
		assertTrue(horarios.horariosAdapter.schedule.message, horarios.horariosAdapter.schedule.trips.size() > 1);
		return horarios.horariosAdapter.schedule;
	}

	/** Taps a row of the timetable (0 is the list's header). */
	void open(int position) {
		ListView list = horarios.listViewHorarios;
		// A null view is passed, so the click reaches the list's item click listener with only the
		// position and id.
		assertTrue(list.performItemClick(null, position, list.getItemIdAtPosition(position)));
		shadowOf(getMainLooper()).idle();
	}

	/** Lands the pager on the next page, as a settled swipe does. */
	void swipe() throws Exception {
		Field listener = ViewPager.class.getDeclaredField("mOnPageChangeListener");
		listener.setAccessible(true);
		// The page moves without animation; then the private listener is read by reflection and
		// told the scroll went idle, which is the call that reacts to a settled swipe.
		detalles.pagerDetalles.setCurrentItem(2, false);
		((ViewPager.OnPageChangeListener) listener.get(detalles.pagerDetalles)).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		shadowOf(getMainLooper()).idle();
	}

	AlertDialog mapDialog() {
		click(detalles.listaCentral, R.id.buttonVerEnMapa);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The stop rows of the centre page: name, arrival and departure, rows split by "|". */
	String stops() {
		ListView list = detalles.listaCentral;
		VistaDetalles.DetailsViewHolder holder = (VistaDetalles.DetailsViewHolder) list.getTag();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < holder.adaptadorParadas.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row instead of reading the
			// displayed ones.
			View row = holder.adaptadorParadas.getView(i, null, list);
			rows.append(i == 0 ? "" : "|").append(text(row, R.id.textViewParadaNombreEstacion)).append(' ')
					.append(text(row, R.id.textViewParadaHoraLlegada)).append(' ').append(text(row, R.id.textViewParadaHoraSalida));
		}
		return rows.toString();
	}

	/** A bounded wait (a Timeout rule would run the test off the main looper's thread). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			// At most 1500 rounds of 20 ms, about 30 s of sleep; idling each round lets posted
			// results, such as onPostExecute, reach the views.
			assertTrue(i < 1500);
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
	}

	static void click(Object parent, int id) {
		click(find(parent, id));
	}

	static void click(View view) {
		assertTrue(view.performClick());
		// Idles after the click so that work it posted to the main looper has run before the next
		// assertion.
		shadowOf(getMainLooper()).idle();
	}

	static String text(Object parent, int id) {
		return ((TextView) find(parent, id)).getText().toString();
	}

	static View find(Object parent, int id) {
		// Looks the id up in the activity's window when given MainActivity, otherwise below the
		// given view.
		return parent instanceof MainActivity ? ((MainActivity) parent).findViewById(id) : ((View) parent).findViewById(id);
	}
}
