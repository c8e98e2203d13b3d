/*
 * Caches downloaded timetables in a local SQLite database so a favorite route's schedule for a day
 * can be shown without fetching it again. almacen holds each distinct parsed result as JSON per
 * route. resultados maps a route and day to an almacen row, so identical timetables on several
 * days share one copy. paradas maps a URL to a stop list tied to an almacen row. Rows dated before
 * yesterday, and rows no longer referenced from resultados, are pruned at construction and on each
 * commit. beginTransaction opens a shared connection; until commitAndClose, getDatabase hands out
 * that connection and closeDatabase leaves it open.
 */
package model.stop;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


import es.jalmevio.horarios.App;
import es.jalmevio.horarios.free.R;

import java.util.Calendar;
import java.util.Vector;

import org.json.JSONObject;

import app.dialogs.ObservableList;
import schedules.ScheduleResult;

public final class ScheduleCache extends SQLiteOpenHelper
{
	public ScheduleCache()
	{
		// A stored version other than 16 triggers onUpgrade, which discards every cached table.
		super(App.instance, "cache_horarios", null, 16);
		SQLiteDatabase db = this.getDatabase(true);
		ScheduleCache.deleteOldData(db);
		this.closeDatabase(db);
	}

	public final synchronized void beginTransaction(boolean create)
	{
		// Nested calls reuse the open transaction instead of starting another one.
		if (this.openDatabase == null)
		{
			this.openDatabase = this.getDatabase(create);
			this.openDatabase.beginTransaction();
		}
	}

	/**
	 * Finds the last day of the uninterrupted run of cached results for the given favorite route, starting today.
	 * @param route Favorite route to check.
	 * @return Last cached day, <b>null</b> if it is before today.
	 */
	public final CalendarDay findValidDate(FavoriteRoute route)
	{
		boolean validDate = false;
		CalendarDay searchDate = new CalendarDay();
		SQLiteDatabase db = this.getDatabase(false);
		Cursor cursor;
		//  Find the first date without a result
		do
		{
			cursor = db.query(
				"resultados",
				new String[] {"idAlmacen"},
				"nucleo=? and origen=? and destino=? and anyo=? and mes=? and dia=?",
				new String[] {route.network.key, route.origin.code, route.destination.code, Integer.toString(searchDate.year), Integer.toString(searchDate.month), Integer.toString(searchDate.day)},
				null, null, null);
			validDate = cursor.moveToFirst();
			cursor.close();
			// The date advances even after a miss, so when the loop ends searchDate is one day
			// past the first uncached day.
			searchDate = searchDate.nextDay();
		} while (validDate);
		this.closeDatabase(db);
		// Step back to the last date with a result
		searchDate = searchDate.previousDay().previousDay();
		// Test if date is before today
		Calendar today = Calendar.getInstance();
		int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
		int monthOfYear = today.get(Calendar.MONTH) + 1;
		int year = today.get(Calendar.YEAR);
		// True when the last cached day is before today. For example, if today has no row the loop
		// stops at tomorrow, stepping back twice gives yesterday, and null is returned.
		validDate = ((searchDate.year < year) || ((searchDate.year == year) && (searchDate.month < monthOfYear)) || ((searchDate.year == year) && (searchDate.month == monthOfYear) && (searchDate.day < dayOfMonth)));
		if (validDate)
			searchDate = null;
		return searchDate;
	}

	public final void closeDatabase(SQLiteDatabase database)
	{
		// Only connections opened outside a shared transaction are closed here; the shared one is
		// closed by commitAndClose.
		if (this.openDatabase == null)
			database.close();
	}

	public final synchronized void commitAndClose()
	{
		// Does nothing without a pending transaction. Otherwise it prunes inside that transaction
		// before committing, so the deletions and the earlier writes are committed together.
		if ((this.openDatabase != null) && this.openDatabase.inTransaction())
		{
			ScheduleCache.deleteOldData(this.openDatabase);
			this.openDatabase.setTransactionSuccessful();
			this.openDatabase.endTransaction();
			this.openDatabase.close();
			this.openDatabase = null;
		}
	}

	public static void deleteOldData(SQLiteDatabase database)
	{
		CalendarDay previousDay = new CalendarDay();
		previousDay = previousDay.previousDay();
		// Keeps yesterday and later by comparing year, then month, then day against yesterday. The
		// next two deletes then drop almacen and paradas rows whose idAlmacen no longer appears in
		// resultados.
		database.delete("resultados", "(anyo<?) or (anyo=? and mes<?) or (anyo=? and mes=? and dia<?)", new String[] {Integer.toString(previousDay.year), Integer.toString(previousDay.year), Integer.toString(previousDay.month), Integer.toString(previousDay.year), Integer.toString(previousDay.month), Integer.toString(previousDay.day)});
		database.delete("almacen", "idAlmacen not in (select idAlmacen from resultados)", null);
		database.delete("paradas", "idAlmacen not in (select idAlmacen from resultados)", null);
	}

	public final SQLiteDatabase getDatabase(boolean writable)
	{
		if (this.openDatabase != null)
			return this.openDatabase;
		if (writable)
			return this.getWritableDatabase();
		return this.getReadableDatabase();
	}

	public static int findStoredId(SQLiteDatabase database, FavoriteRoute route, ScheduleResult response)
	{
		Cursor cursor = database.query(
			"almacen",
			new String[] {"idAlmacen", "datos"},
			"nucleo=? and origen=? and destino=?",
			new String[] {route.network.key, route.origin.code, route.destination.code},
			null, null, null);
		// -1 means no stored result for this route equals response. A row whose JSON fails to
		// parse is compared as null.
		int storedId = -1;
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				ScheduleResult storedResult = null;
				try
				{
					storedResult = ScheduleResult.fromJson(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("datos"))));
				}
				catch (Exception e)
				{
				}
				if (response.equals(storedResult))
				{
					storedId = cursor.getInt(cursor.getColumnIndexOrThrow("idAlmacen"));
					break;
				}
			}
			cursor.close();
		}
		return storedId;
	}

	public static ScheduleResult loadStoredSchedule(SQLiteDatabase database, int storedId)
	{
		Cursor cursor = database.query(
			"almacen",
			new String[] {"datos"},
			"idAlmacen=?",
			new String[] {Integer.toString(storedId)},
			null, null, null);
		ScheduleResult storedResult = null;
		// Returns null when the id has no row or its stored JSON fails to parse.
		if ((cursor != null) && cursor.moveToFirst())
		{
			try
			{
				storedResult = ScheduleResult.fromJson(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("datos"))));
			}
			catch (Exception e)
			{
			}
			cursor.close();
		}
		return storedResult;
	}

	// Public operations

	public final synchronized Vector<CalendarDay> getNextDates(ObservableList favorites)
	{
		Vector<CalendarDay> result = new Vector<CalendarDay>(favorites.size());
		// One read transaction covers all favorites, so each findValidDate call reuses the same
		// connection. The result has one entry per favorite in list order, null where nothing from
		// today on is cached.
		this.beginTransaction(false);
		for (FavoriteRoute route : favorites)
			result.add(this.findValidDate(route));
		this.commitAndClose();
		return result;
	}

	public final synchronized ScheduleResult loadSchedule(FavoriteRoute route, CalendarDay scheduleDate)
	{
		SQLiteDatabase db = this.getDatabase(false);
		Cursor cursor = db.query(
			"resultados",
			new String[] {"idAlmacen"},
			"nucleo=? and origen=? and destino=? and anyo=? and mes=? and dia=?",
			new String[] {route.network.key, route.origin.code, route.destination.code, Integer.toString(scheduleDate.year), Integer.toString(scheduleDate.month), Integer.toString(scheduleDate.day)},
			null, null, null);
		ScheduleResult result = null;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				int storedId = cursor.getInt(cursor.getColumnIndexOrThrow("idAlmacen"));
				cursor.close();
				result = ScheduleCache.loadStoredSchedule(db, storedId);
				if (result != null)
				{
					// Several days can share one stored row, so the requested date and a cache
					// provider label from resources are set on the loaded result.
					result.date = scheduleDate;
					result.provider = App.instance.getString(R.string.proveedor_horarios_cache);
				}
			}
			else
				cursor.close();
		}
		this.closeDatabase(db);
		return result;
	}

	public final synchronized void saveStops(String url, String stopsList, FavoriteRoute route, ScheduleResult response)
	{
		SQLiteDatabase db = this.getDatabase(true);
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("lista", stopsList);
		// Links the stop list to a stored schedule. If saveSchedule has not yet stored an equal
		// result for this route, the id is -1, which matches no resultados row, so the next prune
		// drops the entry. The URL is the primary key, so saving again replaces the old list.
		values.put("idAlmacen", ScheduleCache.findStoredId(db, route, response));
		db.replace("paradas", null, values);
		this.closeDatabase(db);
	}

	/**
	 * Saves the result for the given query.
	 * @param route Favorite that was requested.
	 * @param response Schedule result received and parsed.
	 */
	public final synchronized void saveSchedule(FavoriteRoute route, CalendarDay scheduleDate, ScheduleResult response)
	{
		SQLiteDatabase db = this.getDatabase(true);
		long storedId = ScheduleCache.findStoredId(db, route, response);
		// An equal timetable already stored for this route is reused instead of being inserted
		// again. A result that fails to serialize is not cached.
		if (storedId == -1)
		{
			String storeJson = null;
			try
			{
				storeJson = response.toJson().toString();
			}
			catch (Exception e)
			{
			}
			if (storeJson != null)
			{
				ContentValues values = new ContentValues();
				values.put("nucleo", route.network.key);
				values.put("origen", route.origin.code);
				values.put("destino", route.destination.code);
				values.put("datos", storeJson);
				storedId = db.insert("almacen", null, values);
			}
		}
		if (storedId != -1)
		{
			ContentValues values = new ContentValues();
			values.put("nucleo", route.network.key);
			values.put("origen", route.origin.code);
			values.put("destino", route.destination.code);
			values.put("anyo", scheduleDate.year);
			values.put("mes", scheduleDate.month);
			values.put("dia", scheduleDate.day);
			values.put("idAlmacen", storedId);
			// The primary key covers route and day, so saving the same day again points it at the
			// new stored id.
			db.replace("resultados", null, values);
		}
		this.closeDatabase(db);
	}

	// Life cycle

	public long cacheSize = 8 * 1024;
	public SQLiteDatabase openDatabase = null;

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table resultados (nucleo text not null, origen text not null, destino text not null, anyo integer not null, mes integer not null, dia integer not null, idAlmacen integer not null,primary key (nucleo, origen, destino, anyo, mes, dia));");
		db.execSQL("create table almacen (idAlmacen integer primary key autoincrement, nucleo text not null, origen text not null, destino text not null, datos text not null,unique (idAlmacen, nucleo, origen, destino));");
		db.execSQL("create table paradas (url text not null, lista text not null, idAlmacen integer not null, primary key (url));");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("drop table resultados;");
		db.execSQL("drop table almacen;");
		db.execSQL("drop table paradas;");
		this.onCreate(db);
	}
}
