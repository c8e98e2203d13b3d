/*
 * Tests the favourites features of MainActivity end to end under Robolectric: adding Madrid routes
 * as favourites, listing them in the side menu and on the favourites screen, reordering and
 * removing them, downloading their timetables into the cache, clearing that cache, and the
 * information screen's links. Every test works only through views, clicks and dialogs, then reads
 * the results back from MainActivity.settings and MainActivity.scheduleCache. Small helpers open
 * the menu, pick stations and read list rows. After each action they advance the main looper so
 * that posted work has run before anything is asserted.
 */
package es.jalmevio.horarios.vistas;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import es.jalmevio.horarios.MainActivity;
import es.jalmevio.horarios.free.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.stop.CalendarDay;
import model.stop.FavoriteRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	/**
	 * JUnit makes a new test instance for each test, so these initializers give every test its own
	 * fully set-up activity and the views it looks up.
	 */
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	ListView menuList = activity.findViewById(R.id.listViewMenuFavoritos);
	VistaHorarios horarios = activity.findViewById(R.id.vistaHorarios);

	@Test
	public void sideMenuListsAddedFavouritesAndOpensTheirTimetable() {
		// Passing 0 only opens the side menu. With no favourites yet, the menu shows the
		// empty-list text and hides both buttons.
		menu(0);
		assertTrue(shown(R.id.textoAltas));
		assertFalse(shown(R.id.botonAltas) || shown(R.id.botonVisitarForo));
		addFavourites("Aranjuez", "Atocha");
		assertFalse(shown(R.id.textoAltas));
		assertTrue(shown(R.id.botonAltas) && shown(R.id.botonVisitarForo));
		// Each row reads network|origin|destination, as built by rows().
		assertEquals(List.of("Madrid|Aranjuez|Atocha"), rows(menuList));

		// Going back leaves the menu on the networks screen. Tapping the favourite then switches
		// to the timetable with both spinners set to its stations.
		activity.onBackPressed();
		assertEquals(R.id.vistaRedes, activity.selector.vistaActual.getId());
		tapRow(menuList, 0);
		assertSame(horarios, activity.selector.vistaActual);
		assertEquals("Aranjuez", horarios.spinnerOrigen.getSelectedItem().toString());
		assertEquals("Atocha", horarios.spinnerDestino.getSelectedItem().toString());
	}

	@Test
	public void favouritesScreenReordersAndRemovesRows() {
		// The arguments are read in pairs, giving three favourites: Aranjuez-Atocha,
		// Aeropuerto-T4-Atocha and Atocha-Getafe Industrial.
		addFavourites("Aranjuez", "Atocha", "Aeropuerto-T4", "Atocha", "Atocha", "Getafe Industrial");
		menu(R.id.botonVisitarForo);
		assertEquals(R.id.vistaFavoritos, activity.selector.vistaActual.getId());
		DragSortListView list = activity.findViewById(R.id.listViewFavoritos);
		assertEquals(List.of("Madrid|Aranjuez|Atocha", "Madrid|Aeropuerto-T4|Atocha", "Madrid|Atocha|Getafe Industrial"), rows(list));

		// Moving row 0 to position 2 puts the first favourite last. The side menu list must follow
		// the same order.
		list.moveItem(0, 2);
		idle(500);
		List<String> moved = List.of("Madrid|Aeropuerto-T4|Atocha", "Madrid|Atocha|Getafe Industrial", "Madrid|Aranjuez|Atocha");
		assertEquals(moved, rows(list));
		assertEquals(moved, rows(menuList));
		// The preference holds one network,origin code,destination code triple per favourite, in
		// list order.
		assertEquals("madrid,98305,18000,madrid,18000,60102,madrid,60200,18000", stored());

		// Removing row 1 drops the Atocha-Getafe Industrial favourite. Both lists and the stored
		// string shrink to the other two.
		list.removeItem(1);
		idle(1000);
		assertEquals(List.of("Madrid|Aeropuerto-T4|Atocha", "Madrid|Aranjuez|Atocha"), rows(list));
		assertEquals(rows(list), rows(menuList));
		assertEquals("madrid,98305,18000,madrid,60200,18000", stored());
	}

	@Test
	public void downloadFillsTheCacheForTickedRoutesAndChosenDays() throws Exception {
		// Starts the local timetable server that the download dialog fetches from.
		standin.TimetableServer.start();
		addFavourites("Aeropuerto-T4", "Atocha", "Aranjuez", "Atocha");
		menu(R.id.botonAltas);
		idle(100);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ListView choices = dialog.getListView();
		// One choice per favourite, and every route starts ticked.
		assertEquals(2, choices.getCount());
		assertTrue(choices.isItemChecked(0) && choices.isItemChecked(1));
		SeekBar bar = dialog.findViewById(R.id.seekBarSelectorDias);
		TextView days = dialog.findViewById(R.id.textViewSelectorDias);
		assertEquals("7 días", days.getText().toString());
		choices.performItemClick(null, 0, 0); // unticks the airport route
		// The label is the bar's progress plus one, so progress 2 reads "3 días" and only today
		// and the next two days are fetched.
		bar.setProgress(2);
		assertEquals("3 días", days.getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "Descarga completada".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Descarga completada", ShadowToast.getTextOfLatestToast());

		FavoriteRoute airport = MainActivity.settings.favorites.get(0);
		FavoriteRoute aranjuez = MainActivity.settings.favorites.get(1);
		CalendarDay day = new CalendarDay();
		for (int i = 0; i < 4; i++, day = day.nextDay()) {
			// Days 0 to 2 are cached for Aranjuez but day 3 is not, matching the 3-day choice. The
			// unticked airport route gets nothing.
			assertEquals(i < 3, MainActivity.scheduleCache.loadSchedule(aranjuez, day) != null);
			assertNull(MainActivity.scheduleCache.loadSchedule(airport, day));
		}
		// The timetable screen was shown on Aranjuez: it reloaded from the cache.
		assertFalse(horarios.horariosAdapter.schedule.trips.isEmpty());
		// Row 0 is the airport route, which has no cached day, so opening it leaves no schedule.
		// Row 1 loads Aranjuez again from the cache.
		tapRow(menuList, 0);
		assertNull(horarios.horariosAdapter.schedule);
		tapRow(menuList, 1);
		assertFalse(horarios.horariosAdapter.schedule.trips.isEmpty());
	}

	@Test
	public void clearingTheCacheEmptiesItAndTheOpenTimetable() throws Exception {
		standin.TimetableServer.start();
		openRoute("Aranjuez", "Atocha");
		click(R.id.buttonBuscar);
		await(() -> horarios.horariosAdapter.schedule != null);
		assertFalse(horarios.horariosAdapter.schedule.trips.isEmpty());
		// Adds one stops row so that the three cache tables together hold exactly 3 rows before
		// clearing.
		MainActivity.scheduleCache.saveStops("https://stops", "[]", MainActivity.settings.selected, horarios.horariosAdapter.schedule);
		assertEquals(3, rowsIn("resultados") + rowsIn("almacen") + rowsIn("paradas"));

		menu(R.id.menuVaciarCache);
		// Confirms the clear-cache dialog. The tables empty, the open timetable drops its schedule
		// and its message view is hidden.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(0, rowsIn("resultados") + rowsIn("almacen") + rowsIn("paradas"));
		assertEquals("Caché vaciada", ShadowToast.getTextOfLatestToast());
		assertNull(horarios.horariosAdapter.schedule);
		assertFalse(shown(R.id.textViewMensaje));
	}

	@Test
	public void informationShowsLinkedCreditsAndItsButtonsOpenTheirPages() {
		menu(R.id.menuInformacion);
		assertEquals(R.id.vistaInformacion, activity.selector.vistaActual.getId());
		TextView credits = activity.findViewById(R.id.textViewCreditos);
		assertTrue(credits.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] links = ((Spanned) credits.getText()).getSpans(0, credits.length(), URLSpan.class);
		assertEquals(2, links.length);

		// Only a browser is installed: every link, the store's too, opens in it.
		ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
		// The filter accepts https VIEW intents, so the registered activity resolves every link
		// opened below.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
		// With activity checking on, starting an intent that no registered activity resolves fails
		// instead of being recorded silently.
		shadowOf(activity.getApplication()).checkActivities(true);

		links[0].onClick(credits);
		assertEquals(links[0].getURL(), opened());
		click(R.id.imageViewNosotros);
		assertEquals("https://horarios.example/", opened());
		click(R.id.buttonVotarEnGooglePlay);
		// Only the start of the store links is checked, up to the query string.
		assertTrue(opened().startsWith("https://play.google.com/store/apps/details?"));
		click(R.id.buttonVerMasApps);
		assertTrue(opened().startsWith("https://play.google.com/store/apps/dev?"));
		click(R.id.buttonVisitarWeb);
		assertEquals("https://horarios.example/", opened());
	}

	/** The link the last started activity views, which no store package restricts. */
	String opened() {
		// Each call pops the oldest recorded start, so each click must be followed by exactly one
		// opened() call.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// A null package means the intent may open in any matching app, here the registered
		// browser.
		assertNull(intent.getPackage());
		return intent.getDataString();
	}

	/** A bounded wait for a background task (a Timeout rule would run the test off the main looper's thread). */
	static void await(BooleanSupplier done) throws InterruptedException {
		// Waits at most 300 rounds of 100 ms, about 30 s. Each round runs the main looper so that
		// results posted by the background task land. The method returns without failing when time
		// runs out, so the caller's next assertion must do the checking.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
	}

	/** Adds each origin and destination pair as a favourite from its Madrid timetable. */
	void addFavourites(String... stations) {
		// Stations come in origin/destination pairs, so an odd count makes stations[i + 1] go out
		// of bounds.
		for (int i = 0; i < stations.length; i += 2) {
			openRoute(stations[i], stations[i + 1]);
			click(R.id.buttonAnadirFavorito);
		}
	}

	void openRoute(String origin, String destination) {
		menu(R.id.menuCercanias);
		click(R.id.textViewMadrid);
		pick(horarios.spinnerOrigen, origin);
		pick(horarios.spinnerDestino, destination);
		assertEquals(origin + "|" + destination, MainActivity.settings.selected.origin.name + "|" + MainActivity.settings.selected.destination.name);
	}

	void pick(Spinner spinner, String name) {
		// If no item matches, the selection stays as it was and the assertion in openRoute fails.
		// If several match, the last one wins.
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(name))
				spinner.setSelection(i);
		idle(100);
	}

	/** Opens the side menu and, unless 0, clicks one of its views. */
	void menu(int item) {
		click(R.id.botonDrawer);
		// Gives the drawer two seconds of looper time so its views can be clicked.
		idle(2000);
		if (item != 0)
			click(item);
	}

	List<String> rows(ListView list) {
		idle(100);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh row view for each position with no recycled view, so rows the
			// ListView never laid out can still be read.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.textViewRed) + "|" + text(row, R.id.textViewOrigen) + "|" + text(row, R.id.textViewDestino));
		}
		return rows;
	}

	void tapRow(ListView list, int position) {
		// Asserts that an item-click listener handled the tap, then lets the screen switch settle.
		assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
		idle(2000);
	}

	String stored() {
		return MainActivity.settings.prefs.getString("favoritos", null);
	}

	long rowsIn(String table) {
		// The database is closed again after counting, so that later cache operations work on
		// their own handle.
		SQLiteDatabase db = MainActivity.scheduleCache.getDatabase(false);
		long rows = DatabaseUtils.queryNumEntries(db, table);
		MainActivity.scheduleCache.closeDatabase(db);
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	void click(int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	static void idle(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
