/*
 * Tests CalendarDay's labels relative to today and its day arithmetic, and TimeOfDay's parsing,
 * printing and durations that cross midnight.
 */
package model.stop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatesTest {

	@Test
	public void daysPrintRelativeToToday() {
		CalendarDay today = new CalendarDay();
		assertEquals("Hoy, " + today.day + "/" + today.month, today.toString());
		CalendarDay tomorrow = today.nextDay();
		assertEquals("Mañana, " + tomorrow.day + "/" + tomorrow.month, tomorrow.toString());
		CalendarDay yesterday = today.previousDay();
		assertEquals("Ayer, " + yesterday.day + "/" + yesterday.month, yesterday.toString());
		// Days other than yesterday, today and tomorrow print day/month/year. Stepping from 29
		// February 2024, a leap day, gives 1 March.
		assertEquals("1/3/2024", new CalendarDay(29, 2, 2024).nextDay().toString());
	}

	@Test
	public void timesAreReadAndPrintedAndDurationsCrossMidnight() {
		assertEquals("07:05", new TimeOfDay("7:05").toString());
		assertEquals(new TimeOfDay(0, 45), new TimeOfDay("45 min"));
		// From 23:30 to 00:15 wraps past midnight to 45 minutes. Equal times give zero, not a full
		// day.
		assertEquals(new TimeOfDay(0, 45), new TimeOfDay(23, 30).durationTo(new TimeOfDay(0, 15)));
		assertEquals(new TimeOfDay(0, 0), new TimeOfDay(8, 0).durationTo(new TimeOfDay(8, 0)));
	}
}
