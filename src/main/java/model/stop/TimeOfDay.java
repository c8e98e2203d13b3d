/*
 * Represents an hour and minute with no date. It can be built from the clock, from explicit
 * numbers, from a scanned string or from JSON with keys h and m. It compares and hashes by value,
 * orders times with isBefore and measures forward durations that may cross midnight.
 */
package model.stop;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.free.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeOfDay
{
	/**
	 * Returns a textual representation of this time.
	 */
	@Override
	public final String toString()
	{
		return App.instance.getString(R.string.plantilla_hora, this.hour, this.minute);
	}

	public TimeOfDay()
	{
		Calendar now = Calendar.getInstance();
		this.hour = now.get(Calendar.HOUR_OF_DAY);
		this.minute = now.get(Calendar.MINUTE);
	}

	public TimeOfDay(int inHour, int inMinute)
	{
		this.hour = inHour;
		this.minute = inMinute;
	}

	public TimeOfDay(String textString)
	{
		// Takes the first one or two runs of digits: "7:45" gives 7 h 45 min, a single run such as
		// "45" is read as minutes with hour 0, and text with no digits yields the current time.
		Matcher scannedTime = TimeOfDay.digitsPattern.matcher(textString);
		if (scannedTime.find())
		{
			int firstInt = Integer.parseInt(scannedTime.group());
			if (scannedTime.find())
			{
				this.hour = firstInt;
				this.minute = Integer.parseInt(scannedTime.group());
			}
			else
			{
				this.hour = 0;
				this.minute = firstInt;
			}
		}
		else
		{
			Calendar now = Calendar.getInstance();
			this.hour = now.get(Calendar.HOUR_OF_DAY);
			this.minute = now.get(Calendar.MINUTE);
		}
	}

	public final boolean isBefore(TimeOfDay other)
	{
		return (this.hour < other.hour) || ((this.hour == other.hour) && (this.minute < other.minute));
	}

	public final TimeOfDay durationTo(TimeOfDay end)
	{
		int startMinutes = (this.hour * 60) + this.minute;
		int endMinutes = (end.hour * 60) + end.minute;
		// An end earlier than the start is taken as falling on the next day: 23:30 to 0:15 is 1455
		// - 1410 = 45 minutes, returned as 0 h 45 min.
		if (endMinutes < startMinutes)
			endMinutes += 1440;
		int duration = endMinutes - startMinutes;
		return new TimeOfDay(duration / 60, duration % 60);
	}

	public final JSONObject toJson() throws JSONException
	{
		JSONObject hourObj = new JSONObject();
		hourObj.put("h", this.hour);
		hourObj.put("m", this.minute);
		return hourObj;
	}

	public final boolean equals(Object other)
	{
		boolean result = (this == other);
		if (!result && (other instanceof TimeOfDay))
		{
			TimeOfDay otherTime = (TimeOfDay) other;
			result = (this.hour == otherTime.hour) && (this.minute == otherTime.minute);
		}
		return result;
	}

	public final int hashCode()
	{
		// For example, 7:45 hashes to 745, and equal times always hash equally.
		return (this.hour * 100) + this.minute;
	}

	public static TimeOfDay fromJson(JSONObject hourObj) throws JSONException
	{
		return new TimeOfDay(hourObj.getInt("h"), hourObj.getInt("m"));
	}
	public static final Pattern digitsPattern = Pattern.compile("[0-9]++");

	public final int hour, minute;
}
