/*
 * Tests ScheduleCache against its SQLite tables. It saves and loads schedules per route and day,
 * shares identical stored schedules, purges old days when a new cache is made, finds how far each
 * favourite is cached ahead, and keeps stop lists by URL. Routes use SEVILLA stations by index,
 * and schedule() builds a one-trip result whose only variable is the trip title.
 */
package model.stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialogs.ObservableList;
import app.stations.Station;
import networks.Direction;
import schedules.ScheduleResult;

@RunWith(RobolectricTestRunner.class)
public class ScheduleCacheTest {

	static FavoriteRoute route(int origin, int destination) {
		Station[] stations = Direction.SEVILLA.getDataSource().getStations();
		return new FavoriteRoute(Direction.SEVILLA, stations[origin], stations[destination]);
	}

	static ScheduleResult schedule(String title) {
		// The stored date is today. Loading for another day must replace it with the requested
		// day.
		ScheduleResult result = new ScheduleResult("Trayecto directo", new CalendarDay(), "1,80 €");
		result.trips.add(new Trip(title, new TimeOfDay(7, 5), new TimeOfDay(7, 50), new TimeOfDay(0, 45), null, false));
		return result;
	}

	@Test
	public void savesLoadsSharesAndPurgesSchedules() {
		ScheduleCache cache = new ScheduleCache();
		FavoriteRoute route = route(0, 1);
		CalendarDay today = new CalendarDay();
		CalendarDay yesterday = today.previousDay();
		cache.saveSchedule(route, today, schedule("C1"));
		cache.saveSchedule(route, today.nextDay(), schedule("C1"));
		cache.saveSchedule(route, yesterday, schedule("C1"));
		cache.saveSchedule(route, yesterday.previousDay(), schedule("C5"));

		ScheduleResult loaded = cache.loadSchedule(route, today.nextDay());
		assertEquals(schedule("C1"), loaded);
		assertEquals(today.nextDay(), loaded.date);
		assertNull(cache.loadSchedule(route(1, 0), today));
		SQLiteDatabase db = cache.getDatabase(false);
		// Four days were saved but only two rows exist: the three identical C1 schedules share one
		// row and C5 has its own.
		assertEquals(2, DatabaseUtils.queryNumEntries(db, "almacen"));
		cache.closeDatabase(db);

		// A new cache drops the day before yesterday and the C5 row with it. Yesterday is still
		// kept, leaving 1 row.
		cache = new ScheduleCache();
		assertNull(cache.loadSchedule(route, yesterday.previousDay()));
		assertEquals(schedule("C1"), cache.loadSchedule(route, yesterday));
		db = cache.getDatabase(false);
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "almacen"));
		cache.closeDatabase(db);
	}

	@Test
	public void findsTheLastConsecutiveCachedDayOfEachFavorite() {
		ScheduleCache cache = new ScheduleCache();
		FavoriteRoute route = route(2, 3);
		CalendarDay today = new CalendarDay();
		cache.saveSchedule(route, today, schedule("C1"));
		cache.saveSchedule(route, today.nextDay(), schedule("C1"));
		// Day 2 is skipped, so the run of consecutive cached days from today ends at tomorrow.
		cache.saveSchedule(route, today.nextDay().nextDay().nextDay(), schedule("C1"));
		ObservableList favorites = new ObservableList();
		favorites.items.add(route);
		favorites.items.add(route(3, 2));

		// The dates come back in the same order as the favourites. The reverse route, which has
		// nothing cached, gets null.
		assertEquals(today.nextDay(), cache.getNextDates(favorites).get(0));
		assertNull(cache.getNextDates(favorites).get(1));
	}

	@Test
	public void keepsStopListsByUrl() {
		ScheduleCache cache = new ScheduleCache();
		FavoriteRoute route = route(0, 1);
		cache.saveSchedule(route, new CalendarDay(), schedule("C1"));
		// Stores the stop list as a raw JSON string under its URL in the paradas table.
		cache.saveStops("https://example/paradas?1", "[{\"estacion\":\"A\"}]", route, schedule("C1"));

		SQLiteDatabase db = cache.getDatabase(false);
		Cursor cursor = db.query("paradas", new String[] {"lista"}, "url=?", new String[] {"https://example/paradas?1"}, null, null, null);
		cursor.moveToFirst();
		assertEquals("[{\"estacion\":\"A\"}]", cursor.getString(0));
		cursor.close();
		cache.closeDatabase(db);
	}
}
