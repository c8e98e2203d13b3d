package schedules;

import java.util.Calendar;
import java.util.Collections;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.stop.CalendarDay;
import model.stop.Trip;

/**
 * The answer of a provider for a route and a day: its trips, a message and notes.
 */
public final class ScheduleResult
{
	/**
	 * An error answer: only the message, no trips.
	 */
	public ScheduleResult(String inMessage)
	{
		this(inMessage, null, null);
	}

	public ScheduleResult(String inMessage, CalendarDay inDate, String inNotes)
	{
		this.trips = new Vector<Trip>();
		this.message = inMessage;
		this.date = inDate;
		this.notes = inNotes;
		this.provider = null;
		this.firstVisible = 0;
	}

	/**
	 * Orders the trips by departure on date, marks those already departed and counts them in
	 * firstVisible.
	 */
	public final void prepare()
	{
		Collections.sort(this.trips, (a, b) -> Long.compare(a.toMillis(this.date), b.toMillis(this.date)));
		long now = Calendar.getInstance().getTimeInMillis();
		this.firstVisible = 0;
		for (Trip trip : this.trips)
		{
			trip.departed = trip.toMillis(this.date) < now;
			if (trip.departed)
				this.firstVisible++;
		}
	}

	public final JSONObject toJson() throws JSONException
	{
		JSONObject resultObj = new JSONObject();
		resultObj.put("m", this.message);
		resultObj.put("n", this.notes);
		JSONArray tripsArray = new JSONArray();
		for (Trip trip : this.trips)
			tripsArray.put(trip.toJson());
		resultObj.put("t", tripsArray);
		return resultObj;
	}

	/**
	 * date and provider are not stored: the cache sets them on the loaded result.
	 */
	public static ScheduleResult fromJson(JSONObject resultObj) throws JSONException
	{
		ScheduleResult result = new ScheduleResult(resultObj.optString("m", null), null, resultObj.optString("n", null));
		JSONArray tripsArray = resultObj.getJSONArray("t");
		for (int i = 0; i < tripsArray.length(); i++)
			result.trips.add(Trip.fromJson(tripsArray.getJSONObject(i)));
		return result;
	}

	public final boolean equals(Object other)
	{
		if (this == other)
			return true;
		if (!(other instanceof ScheduleResult))
			return false;
		ScheduleResult otherResult = (ScheduleResult) other;
		return Objects.equals(this.message, otherResult.message) && Objects.equals(this.notes, otherResult.notes) && this.trips.equals(otherResult.trips);
	}

	public final int hashCode()
	{
		return this.trips.hashCode();
	}

	public final Vector<Trip> trips;
	public final String message;
	/**
	 * The fare or note text, shown as the footnote and in the details notes.
	 */
	public final String notes;
	public String provider;
	public CalendarDay date;
	/**
	 * How many trips at the start of the list have already departed.
	 */
	public int firstVisible;
}
