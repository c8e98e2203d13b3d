/*
 * Tests AppSettings persistence. Each new AppSettings reads the stored preferences again, so
 * creating a second instance plays the part of an app restart. The tests cover the saved route per
 * network, the order of the favourites and skipping of unreadable entries, and the counting of
 * one-time notices.
 */
package model.stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.stations.Station;
import networks.Direction;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Test
	public void savedRouteIsRestoredPerNetworkAndOtherNetworksStartOnTheirFirstStations() {
		AppSettings settings = new AppSettings();
		Station[] stations = Direction.MADRID.getDataSource().getStations();
		settings.selected = new FavoriteRoute(Direction.MADRID, stations[5], stations[9]);
		// Saves the selection so that a new instance restores it.
		settings.saveSelection();

		AppSettings restored = new AppSettings();
		assertEquals(settings.selected, restored.selected);
		// BILBAO has no saved route, so its selection falls back to its first two stations.
		restored.selectRoute(Direction.BILBAO);
		Station[] bilbao = Direction.BILBAO.getDataSource().getStations();
		assertEquals(new FavoriteRoute(Direction.BILBAO, bilbao[0], bilbao[1]), restored.selected);
	}

	@Test
	public void favoritesPersistInOrderAndUnresolvedEntriesAreSkipped() {
		AppSettings settings = new AppSettings();
		Station[] feve = Direction.FEVE.getDataSource().getStations();
		Station[] madrid = Direction.MADRID.getDataSource().getStations();
		FavoriteRoute first = new FavoriteRoute(Direction.FEVE, feve[3], feve[1]);
		FavoriteRoute second = new FavoriteRoute(Direction.MADRID, madrid[0], madrid[2]);
		settings.favorites.items.add(first);
		settings.favorites.items.add(second);
		// Notifying listeners stores the list, as the next instance shows by reading both routes
		// back in order.
		settings.favorites.notifyListeners();
		assertEquals(Arrays.asList(first, second), new AppSettings().favorites.items);

		String stored = settings.prefs.getString("favoritos", "");
		// Prepends two triples the loader must drop: one with an unknown network name, and one
		// whose destination code is 0.
		settings.prefs.edit().putString("favoritos", "nored,1,2,madrid," + madrid[0].code + ",0," + stored).apply();
		assertEquals(Arrays.asList(first, second), new AppSettings().favorites.items);
	}

	@Test
	public void eachNoticeIsShownTwiceAcrossRestarts() {
		AppSettings settings = new AppSettings();
		assertTrue(settings.consumeAlert("avisoCercanias"));
		assertTrue(new AppSettings().consumeAlert("avisoCercanias"));
		AppSettings restarted = new AppSettings();
		// The count is kept across instances: after two consumptions the key answers false. A
		// different key has its own count.
		assertFalse(restarted.consumeAlert("avisoCercanias"));
		assertTrue(restarted.consumeAlert("avisoCercaniasAM"));
	}
}
