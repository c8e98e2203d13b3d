/*
 * Holds one timetable entry between two stations: title, departure, arrival and travel times,
 * notes, a next-day flag and an optional link. toJson and fromJson round-trip it with short keys.
 * fromJson picks the direct, one-transfer or two-transfer class from which transfer keys are
 * present. describe renders the entry for display from string resources, and toMillis turns the
 * departure into an absolute instant for a given day.
 */
package model.stop;

import android.content.res.Resources;


import es.jalmevio.horarios.App;
import es.jalmevio.horarios.free.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a train trip that starts and ends in two given stations.
 */
public class Trip
{
	/**
	 * Displays all the information of this direct trip.
	 */
	public String describe()
	{
		Resources res = App.instance.getResources();
		StringBuilder str = new StringBuilder();
		//  Compose string
		str.append(res.getString(R.string.plantilla_descripcion_cabecera_directo, this.title));
		// Empty notes add nothing, so only the header is shown.
		if (this.notes.length() == 0)
			str.append("");
		else
			str.append(res.getString(R.string.plantilla_descripcion_observaciones, this.notes));
		return str.toString();
	}

	public Trip(String curTitle, TimeOfDay curStartTime, TimeOfDay curEndTime, TimeOfDay curTravelTime, String curNotes, boolean curNextDay)
	{
		this.title = curTitle;
		this.startTime = curStartTime;
		this.endTime = curEndTime;
		this.travelTime = curTravelTime;
		// A null notes value becomes an empty string, so describe and toJson can rely on a string.
		this.notes = (curNotes == null) ? "" : curNotes;
		this.nextDay = curNextDay;
		this.link = null;
		this.departed = false;
	}

	public static Trip fromJson(JSONObject tripObj) throws JSONException
	{
		Trip resultTrip;
		// "e2" is tested first because a two-transfer object also carries the "e1" keys written by
		// its parent's toJson.
		if (tripObj.has("e2"))
			resultTrip = new TwoTransferTrip(
				tripObj.getString("t"),
				TimeOfDay.fromJson(tripObj.getJSONObject("s")),
				TimeOfDay.fromJson(tripObj.getJSONObject("l")),
				TimeOfDay.fromJson(tripObj.getJSONObject("z")),
				tripObj.getString("o"),
				tripObj.getBoolean("d"),
				tripObj.getString("e1"),
				TimeOfDay.fromJson(tripObj.getJSONObject("l1")),
				TimeOfDay.fromJson(tripObj.getJSONObject("s1")),
				tripObj.getString("e2"),
				TimeOfDay.fromJson(tripObj.getJSONObject("l2")),
				TimeOfDay.fromJson(tripObj.getJSONObject("s2")));
		else if (tripObj.has("e1"))
			resultTrip = new OneTransferTrip(
				tripObj.getString("t"),
				TimeOfDay.fromJson(tripObj.getJSONObject("s")),
				TimeOfDay.fromJson(tripObj.getJSONObject("l")),
				TimeOfDay.fromJson(tripObj.getJSONObject("z")),
				tripObj.getString("o"),
				tripObj.getBoolean("d"),
				tripObj.getString("e1"),
				TimeOfDay.fromJson(tripObj.getJSONObject("l1")),
				TimeOfDay.fromJson(tripObj.getJSONObject("s1")));
		else
			resultTrip = new Trip(
				tripObj.getString("t"),
				TimeOfDay.fromJson(tripObj.getJSONObject("s")),
				TimeOfDay.fromJson(tripObj.getJSONObject("l")),
				TimeOfDay.fromJson(tripObj.getJSONObject("z")),
				tripObj.getString("o"),
				tripObj.getBoolean("d"));
		// Without a "u" key, link stays null as set by the constructor.
		if (tripObj.has("u"))
			resultTrip.link = tripObj.getString("u");
		return resultTrip;
	}

	public final long toMillis(CalendarDay tripDay)
	{
		// A next-day trip (a train after midnight) is taken on the day after tripDay.
		if (this.nextDay)
			tripDay = tripDay.nextDay();
		// For example, a start of 0:10 with nextDay set and tripDay on day 5 gives day 6 at 00:10,
		// in the device's default time zone.
		Calendar result = Calendar.getInstance();
		// Seconds and milliseconds are cleared, so the time falls on the minute.
		result.clear();
		result.set(tripDay.year, tripDay.month - 1, tripDay.day, this.startTime.hour, this.startTime.minute);
		return result.getTimeInMillis();
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject tripObj = new JSONObject();
		tripObj.put("t", this.title);
		tripObj.put("s", this.startTime.toJson());
		tripObj.put("l", this.endTime.toJson());
		tripObj.put("z", this.travelTime.toJson());
		tripObj.put("o", this.notes);
		tripObj.put("d", this.nextDay);
		// In org.json, putting a null value removes the key, so a null link writes no "u" and
		// reads back as null.
		tripObj.put("u", this.link);
		return tripObj;
	}

	/**
	 * Only title, start and end time are compared. travelTime, notes, nextDay and link are ignored,
	 * matching hashCode.
	 */
	public boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof Trip))
			return false;
		Trip otherTrip = (Trip) other;
		return (this.title.equals(otherTrip.title) && this.startTime.equals(otherTrip.startTime) && this.endTime.equals(otherTrip.endTime));
	}

	public final int hashCode()
	{
		return this.title.hashCode() + this.startTime.hashCode() + this.endTime.hashCode();
	}

	public final String title;
	public final TimeOfDay startTime;
	public final TimeOfDay endTime;
	public final TimeOfDay travelTime;
	public final String notes;
	public final boolean nextDay;
	public String link;
	/**
	 * departed is never written by toJson, so it resets to false on every reload.
	 */
	public transient boolean departed;
}
