/*
 * Tests the Madrid timetable screen (VistaHorarios) under Robolectric. It covers station spinners
 * and their search dialog, searches against the local timetable server, caching and replay of
 * results, hidden departed trains, day navigation, the swap and favourite buttons, and the offline
 * error. Before each test, the activity is built and opened on Madrid. The default time zone is
 * shifted so that the local time is midday, and it is restored afterwards. route() sets a
 * selection directly and redraws the view. search() clicks the search button and then runs the
 * main looper until the progress dialog closes.
 */
package es.jalmevio.horarios.vistas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.stations.Station;
import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;
import model.stop.CalendarDay;
import model.stop.FavoriteRoute;
import networks.Direction;
import schedules.ScheduleResult;
import standin.TimetableServer;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

	/**
	 * Keeps the JVM's original default zone so that restoreZone can put it back after each test
	 * changes it.
	 */
	final TimeZone zone = TimeZone.getDefault();
	/**
	 * All Madrid stations in data-source order. The spinner indices and the station() lookups
	 * below depend on this order.
	 */
	final Station[] madrid = Direction.MADRID.getDataSource().getStations();
	MainActivity activity;
	VistaHorarios horarios;

	/**
	 * The zone offset is 12 minus the current UTC hour. At 15:xx UTC that gives GMT-3, so local
	 * time is 12:xx. The offset always falls between GMT-11 and GMT+12.
	 */
	@Before
	public void openMadrid() throws Exception {
		// Local midday, wherever the clock stands, so that some of the day's trains have left.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		TimetableServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		horarios = activity.findViewById(R.id.vistaHorarios);
		// Opens the commuter network and then Madrid, so that the timetable view is the one on
		// screen.
		activity.findViewById(R.id.textViewCercanias).performClick();
		activity.findViewById(R.id.textViewMadrid).performClick();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	Station station(String name) {
		for (Station station : madrid)
			if (station.name.equals(name))
				return station;
		// Fails the test at once when a name is not among the Madrid stations.
		throw new AssertionError(name);
	}

	void route(String origin, String destination) {
		// Sets the selection directly rather than through the spinners, then redraws the view,
		// which loads any cached schedule for the current day.
		MainActivity.settings.selected = new FavoriteRoute(Direction.MADRID, station(origin), station(destination));
		horarios.refreshView();
	}

	void search() throws InterruptedException {
		horarios.findViewById(R.id.buttonBuscar).performClick();
		// Assumes the click has just shown the progress dialog. The loop below waits for that
		// dialog to close.
		Dialog progress = ShadowDialog.getLatestDialog();
		// Bounded, so that a server that never answers fails the test.
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	String row(int position, int id) {
		// Builds a fresh row view for the adapter position and reads one of its text fields.
		return ((TextView) horarios.horariosAdapter.getView(position, null, horarios.listViewHorarios).findViewById(id)).getText().toString();
	}

	@Test
	public void pickersShowTheStationsAndKeepTheDestinationWhenTheOriginChanges() {
		assertEquals(madrid.length, horarios.spinnerOrigen.getCount());
		assertEquals(madrid[0], horarios.spinnerOrigen.getSelectedItem());
		assertEquals(madrid[1], horarios.spinnerDestino.getSelectedItem());
		// The destination list leaves out the current origin, so it has one entry fewer.
		assertEquals(madrid.length - 1, horarios.spinnerDestino.getCount());

		horarios.spinnerOrigen.setSelection(7);
		shadowOf(getMainLooper()).idle();
		assertEquals(new FavoriteRoute(Direction.MADRID, madrid[7], madrid[1]), MainActivity.settings.selected);
		assertEquals(madrid[1], horarios.spinnerDestino.getSelectedItem());
		// The new origin, station 7, must not appear among the destinations.
		for (int i = 0; i < horarios.spinnerDestino.getCount(); i++)
			assertNotEquals(madrid[7], horarios.spinnerDestino.getItemAtPosition(i));

		// The destination becomes the origin: it can't be kept.
		horarios.spinnerOrigen.setSelection(1);
		// The origin now matches the old destination, so a different destination is chosen.
		shadowOf(getMainLooper()).idle();
		assertEquals(madrid[1], MainActivity.settings.selected.origin);
		assertNotEquals(madrid[1], MainActivity.settings.selected.destination);
	}

	@Test
	public void stationSearchSelectsTheBestMatch() {
		SpinnerMejorado destino = (SpinnerMejorado) horarios.spinnerDestino;
		destino.performClick();
		// The search dialog uses an EditText as its custom title, where the query is typed.
		EditText texto = (EditText) shadowOf(destino.dialogoBusqueda).getCustomTitleView();
		// An upper-case query without the accent still selects Chamartín-Clara Campoamor.
		texto.setText("CHAMARTIN");
		destino.dialogoBusqueda.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(destino.dialogoBusqueda.isShowing());
		assertEquals(station("Chamartín-Clara Campoamor"), MainActivity.settings.selected.destination);

		destino.performClick();
		texto = (EditText) shadowOf(destino.dialogoBusqueda).getCustomTitleView();
		texto.setText("aranj");
		// The keyboard's done action triggers the same search as the OK button, and a prefix is
		// enough.
		texto.onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(getMainLooper()).idle();
		assertEquals(station("Aranjuez"), MainActivity.settings.selected.destination);

		destino.performClick();
		// Confirming a freshly opened dialog without setting any text closes it and keeps
		// Aranjuez.
		destino.dialogoBusqueda.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(destino.dialogoBusqueda.isShowing());
		assertEquals(station("Aranjuez"), MainActivity.settings.selected.destination);

		destino.performClick();
		AlertDialog search = destino.dialogoBusqueda;
		((EditText) shadowOf(search).getCustomTitleView()).setText("Ponyville");
		search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With no station matching, the search dialog is still the latest after 400 ms. By 600 ms
		// a different alert is showing.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(search, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNotSame(search, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void searchListsTheTrainsAndCachesThem() throws Exception {
		route("Atocha", "Chamartín-Clara Campoamor");
		search();
		ScheduleResult schedule = horarios.horariosAdapter.schedule;
		assertTrue(schedule.trips.size() > 10);
		assertEquals(activity.getString(R.string.plantilla_trayecto_directo), text(R.id.textViewMensaje));
		assertEquals(schedule.notes, text(R.id.textViewNotaAlPie));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewNotaAlPie).getVisibility());
		// The offset is the index of the first trip shown, so row 0 displays trips.get(first).
		int first = horarios.horariosAdapter.getOffset();
		assertEquals("C-1", row(0, R.id.textoTren));
		assertEquals(schedule.trips.get(first).startTime.toString(), row(0, R.id.textoSalida));
		assertEquals(schedule.trips.get(first).endTime.toString(), row(0, R.id.textoLlegada));
		assertEquals("00:11", row(0, R.id.textoDuracion));

		// Going back and reopening Madrid must restore Atocha and the same schedule. It must not
		// open any new dialog, which shows no new search was started.
		activity.onBackPressed();
		Dialog last = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.textViewCercanias).performClick();
		activity.findViewById(R.id.textViewMadrid).performClick();
		assertEquals(station("Atocha"), horarios.spinnerOrigen.getSelectedItem());
		assertEquals(schedule, horarios.horariosAdapter.schedule);
		assertEquals(last, ShadowDialog.getLatestDialog());

		// a cached day without trains still shows its message and notes
		String none = activity.getString(R.string.mensaje_datos_no_disponibles);
		// Caches a result for today that has the no-data message, no date and a notes text, but no
		// trips.
		MainActivity.scheduleCache.saveSchedule(new FavoriteRoute(Direction.MADRID, station("Aranjuez"), station("Atocha")), MainActivity.settings.selectedDay, new ScheduleResult(none, null, "Zonas: 3"));
		route("Aranjuez", "Atocha");
		assertEquals(none, text(R.id.textViewMensaje));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewMensaje).getVisibility());
		assertEquals("Zonas: 3", text(R.id.textViewNotaAlPie));
	}

	@Test
	public void departedTrainsShowAfterShowMore() throws Exception {
		route("Aranjuez", "Atocha");
		search();
		int total = horarios.horariosAdapter.schedule.trips.size();
		// firstVisible counts the trips that have already left by local midday. Those are hidden
		// until "show more" is clicked.
		int departed = horarios.horariosAdapter.schedule.firstVisible;
		assertTrue(departed > 0 && departed < total);
		assertEquals(total - departed, horarios.horariosAdapter.getCount());
		horarios.textViewMostrarMasHorarios.performClick();
		assertEquals(total, horarios.horariosAdapter.getCount());
		assertEquals(View.GONE, horarios.textViewMostrarMasHorarios.getVisibility());
	}

	@Test
	public void dayButtonsAndDatePickerChangeTheDayShown() throws Exception {
		route("Aranjuez", "Atocha");
		search();
		CalendarDay today = new CalendarDay();
		assertEquals(today.toString(), horarios.buttonFecha.getText().toString());
		activity.findViewById(R.id.imageButtonDiaSiguiente).performClick();
		assertEquals(today.nextDay().toString(), horarios.buttonFecha.getText().toString());
		// Only today was searched, so the next day has no cached trips.
		assertEquals(0, horarios.horariosAdapter.getCount());
		activity.findViewById(R.id.imageButtonDiaAnterior).performClick();
		assertEquals(today.toString(), horarios.buttonFecha.getText().toString());
		assertTrue(horarios.horariosAdapter.getCount() > 0);

		horarios.buttonFecha.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 9 is October, which the button prints as 27/10/1985.
		picker.updateDate(1985, 9, 27);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("27/10/1985", horarios.buttonFecha.getText().toString());
		assertEquals(0, horarios.horariosAdapter.getCount());
		// After the date is picked, a new dialog opens and is showing.
		assertNotSame(picker, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void swapAndFavoriteButtonsOfTheTitleBar() {
		route("Aranjuez", "Atocha");
		// The button swaps origin and destination in the settings and in both spinners.
		activity.findViewById(R.id.buttonCompartir).performClick();
		assertEquals(new FavoriteRoute(Direction.MADRID, station("Atocha"), station("Aranjuez")), MainActivity.settings.selected);
		assertEquals(station("Atocha"), horarios.spinnerOrigen.getSelectedItem());
		assertEquals(station("Aranjuez"), horarios.spinnerDestino.getSelectedItem());

		View add = activity.findViewById(R.id.buttonAnadirFavorito);
		View remove = activity.findViewById(R.id.buttonQuitarFavorito);
		assertEquals(View.GONE, remove.getVisibility());
		add.performClick();
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(View.VISIBLE, remove.getVisibility());
		assertEquals(activity.getString(R.string.favoritos_puesto), ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.settings.favorites.contains(MainActivity.settings.selected));
		remove.performClick();
		assertEquals(View.VISIBLE, add.getVisibility());
		assertEquals(activity.getString(R.string.favoritos_quitado), ShadowToast.getTextOfLatestToast());
		assertTrue(MainActivity.settings.favorites.isEmpty());
	}

	@Test
	public void searchWithoutConnectionSaysSo() throws Exception {
		// Clearing the active network makes the screen believe there is no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		search();
		assertEquals(activity.getString(R.string.mensaje_error_red), text(R.id.textViewMensaje));
		// Even on a network error the adapter holds a schedule, but one with no trips.
		assertNotNull(horarios.horariosAdapter.schedule);
		assertEquals(0, horarios.horariosAdapter.getCount());
	}
}
