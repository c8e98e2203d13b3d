/*
 * Drives MainActivity under Robolectric through views found by id: the start screen, opening each
 * network list and entry, the back key, the side menu, and the delayed freeing of images on
 * screens left behind. Helpers at the end read the selector's current screen, click views while
 * asserting the click was handled, and advance the main looper's clock so delayed posts run.
 */
package es.jalmevio.horarios;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.jalmevio.horarios.free.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity, built through
	 * setup to the resumed state.
	 */
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startsOnTheNetworkScreenWithItsThreeNetworksAndNoBanner() {
		assertEquals(R.id.vistaRedes, shown());
		assertEquals(activity.getString(R.string.app_name), text(R.id.textViewTitulo));
		assertEquals("Cercanías", text(R.id.textViewCercanias));
		assertEquals("Cercanías AM", text(R.id.textViewCercaniasAM));
		assertEquals("Larga distancia", text(R.id.textViewGarsanor));
		// The banner is gone at start; only the ad listener makes it visible, once an ad loads.
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void networksOpenTheirListsAndEachEntryItsTimetable() {
		int[] nucleos = {R.id.textViewAsturias, R.string.nombre_nucleo_asturias, R.id.textViewBarcelona, R.string.nombre_nucleo_barcelona,
				R.id.textViewBilbao, R.string.nombre_nucleo_bilbao, R.id.textViewCadiz, R.string.nombre_nucleo_cadiz,
				R.id.textViewMadrid, R.string.nombre_nucleo_madrid, R.id.textViewMalaga, R.string.nombre_nucleo_malaga,
				R.id.textViewMurcia, R.string.nombre_nucleo_murcia_alicante, R.id.textViewSansebastian, R.string.nombre_nucleo_san_sebastian,
				R.id.textViewSantander, R.string.nombre_nucleo_santander, R.id.textViewSevilla, R.string.nombre_nucleo_sevilla,
				R.id.textViewValencia, R.string.nombre_nucleo_valencia, R.id.textViewZaragoza, R.string.nombre_nucleo_zaragoza};
		int[] am = {R.id.textViewFeve, R.string.nombre_red_feve, R.id.textViewCartagena, R.string.nombre_nucleo_am_cartagena,
				R.id.textViewFerrol, R.string.nombre_nucleo_am_ferrol, R.id.textViewLeon, R.string.nombre_nucleo_am_leon};
		openEach(R.id.textViewCercanias, R.id.vistaNucleos, R.id.textViewAvisoCercanias, nucleos);
		openEach(R.id.textViewCercaniasAM, R.id.vistaNucleosAM, R.id.textViewAvisoCercaniasAM, am);
		click(R.id.textViewGarsanor);
		assertEquals(R.id.vistaHorarios, shown());
		assertEquals("Larga distancia", text(R.id.textViewTitulo));
	}

	/** Opens the list from the network screen once per entry: the notice shows on the first two visits only. */
	void openEach(int network, int list, int notice, int[] entries) {
		for (int i = 0; i < entries.length; i += 2) {
			click(network);
			assertEquals(list, shown());
			// Entries come in id and name pairs, so i values of 0 and 2 are the first two visits.
			assertEquals(i < 4, activity.findViewById(notice).getVisibility() == View.VISIBLE);
			click(entries[i]);
			assertEquals(R.id.vistaHorarios, shown());
			assertEquals(activity.getString(entries[i + 1]), text(R.id.textViewTitulo));
			// Back from a timetable opened from a list is expected to land on the network screen,
			// not on the list.
			activity.onBackPressed();
			assertEquals(R.id.vistaRedes, shown());
		}
	}

	@Test
	public void backDrawerMenuItemsAndHints() {
		click(R.id.textViewCercanias);
		activity.onBackPressed();
		assertEquals(R.id.vistaRedes, shown());
		// Back from a list returns to the network screen without finishing the activity.
		assertFalse(activity.isFinishing());

		click(R.id.botonDrawer);
		assertTrue(drawerOpen());
		click(R.id.botonDrawer);
		assertFalse(drawerOpen());
		fromMenu(R.id.menuCercanias, R.id.vistaNucleos);
		fromMenu(R.id.menuCercaniasAM, R.id.vistaNucleosAM);
		fromMenu(R.id.menuLargaDistancia, R.id.vistaHorarios);
		// A long click on this button is handled and shows its hint as a toast.
		assertTrue(activity.findViewById(R.id.buttonCompartir).performLongClick());
		assertEquals("Botón: Intercambiar origen y destino", ShadowToast.getTextOfLatestToast());
		fromMenu(R.id.menuInformacion, R.id.vistaInformacion);

		activity.onBackPressed();
		assertEquals(R.id.vistaHorarios, shown());
		activity.onBackPressed();
		activity.onBackPressed();
		// From the timetable, two more back presses are expected to finish the activity.
		assertTrue(activity.isFinishing());
	}

	void fromMenu(int item, int screen) {
		click(R.id.botonDrawer);
		assertTrue(drawerOpen());
		click(item);
		assertFalse(drawerOpen());
		assertEquals(screen, shown());
	}

	@Test
	public void hiddenListsFreeTheirImagesAfterHalfASecond() {
		ImageView cercanias = activity.findViewById(R.id.imageViewCercanias);
		ImageView asturias = activity.findViewById(R.id.imageViewAsturias);
		click(R.id.textViewCercanias);
		assertNotNull(asturias.getDrawable());
		// The network screen's image is still set 400 ms after leaving it and gone by 600 ms; the
		// list's image likewise goes once a timetable hides the list.
		idle(400);
		assertNotNull(cercanias.getDrawable());
		idle(200);
		assertNull(cercanias.getDrawable());

		click(R.id.textViewAsturias);
		idle(600);
		assertNull(asturias.getDrawable());
		activity.onBackPressed();
		// Going back restores the network image at once, with no looper idling, and reopening the
		// list does the same for its image.
		assertNotNull(cercanias.getDrawable());
		click(R.id.textViewCercanias);
		assertNotNull(asturias.getDrawable());
	}

	int shown() {
		return activity.selector.getCurrentView().getId();
	}

	CharSequence text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void click(int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	boolean drawerOpen() {
		// Idles two seconds first, so delayed drawer work finishes before its state is read.
		idle(2000);
		return activity.selector.menuDrawer.isMenuVisible();
	}

	static void idle(long millis) {
		// idleFor moves the paused main looper's clock forward by millis and runs every post that
		// falls due in that span.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
