/*
 * Holds a calendar date as plain day, month and year with a 1-based month, converting to and from
 * java.util.Calendar, whose months are 0-based, for arithmetic and labelling. toString picks a
 * today, tomorrow or yesterday wording relative to the device clock and otherwise falls back to a
 * full date. previousDay and nextDay let Calendar handle month and year rollover. Instances are
 * immutable and compare by value.
 */
package model.stop;

import es.jalmevio.horarios.App;
import es.jalmevio.horarios.free.R;

import java.util.Calendar;

public final class CalendarDay
{
	@Override
	public final String toString()
	{
		CharSequence format;
		Calendar today = Calendar.getInstance();
		int todayDay = today.get(Calendar.DAY_OF_MONTH);
		int todayMonth = today.get(Calendar.MONTH) + 1;
		int todayYear = today.get(Calendar.YEAR);
		if ((this.day == todayDay) && (this.month == todayMonth) && (this.year == todayYear))
			format = App.instance.getString(R.string.plantilla_dia_hoy, this.day, this.month);
		else
		{
			// Moves the reference one day forward to test for tomorrow; the later -2 then lands on
			// yesterday.
			today.add(Calendar.DAY_OF_MONTH, 1);
			if ((this.day == today.get(Calendar.DAY_OF_MONTH)) && (this.month == (today.get(Calendar.MONTH) + 1)) && (this.year == today.get(Calendar.YEAR)))
				format = App.instance.getString(R.string.plantilla_dia_manana, this.day, this.month);
			else
			{
				today.add(Calendar.DAY_OF_MONTH, -2);
				if ((this.day == today.get(Calendar.DAY_OF_MONTH)) && (this.month == (today.get(Calendar.MONTH) + 1)) && (this.year == today.get(Calendar.YEAR)))
					format = App.instance.getString(R.string.plantilla_dia_ayer, this.day, this.month);
				else
					format = App.instance.getString(R.string.plantilla_dia_normal, this.day, this.month, this.year);
			}
		}
		return format.toString();
	}

	public CalendarDay()
	{
		Calendar today = Calendar.getInstance();
		this.day = today.get(Calendar.DAY_OF_MONTH);
		this.month = today.get(Calendar.MONTH) + 1;
		this.year = today.get(Calendar.YEAR);
	}
	public CalendarDay(int inDay, int inMonth, int inYear)
	{
		this.day = inDay;
		this.month = inMonth;
		this.year = inYear;
	}

	public final CalendarDay previousDay()
	{
		Calendar date = Calendar.getInstance();
		// Calendar.set takes a 0-based month. Adding a day lets Calendar roll over, so day 1 of a
		// month steps back to the last day of the previous month.
		date.set(this.year, this.month - 1, this.day);
		date.add(Calendar.DAY_OF_MONTH, -1);
		return new CalendarDay(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR));
	}

	public final CalendarDay nextDay()
	{
		Calendar date = Calendar.getInstance();
		date.set(this.year, this.month - 1, this.day);
		date.add(Calendar.DAY_OF_MONTH, 1);
		return new CalendarDay(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR));
	}

	public final boolean equals(Object other)
	{
		boolean result = (this == other);
		if (!result && (other instanceof CalendarDay))
		{
			CalendarDay otherDay = (CalendarDay) other;
			result = (this.day == otherDay.day) && (this.month == otherDay.month) && (this.year == otherDay.year);
		}
		return result;
	}

	public final int hashCode()
	{
		// Equal days give equal hashes, as equals requires; for example, day 5 of month 3 adds
		// 50000 + 300 to the year.
		return (this.day * 10000) + (this.month * 100) + this.year;
	}

	public final int day;
	public final int month;
	public final int year;
}
