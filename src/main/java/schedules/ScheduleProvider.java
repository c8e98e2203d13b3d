package schedules;

import model.stop.CalendarDay;
import model.stop.FavoriteRoute;

/**
 * Downloads the timetables of a network.
 */
public interface ScheduleProvider
{
	/**
	 * Downloads the trips of a route on a day. Errors come back as a result with only a message.
	 */
	ScheduleResult fetchSchedule(FavoriteRoute route, CalendarDay day);

	/**
	 * Downloads the stops of the trip at url, as a JSON array, and stores them in the cache; null
	 * when there are none.
	 */
	String fetchStopTimes(String url, FavoriteRoute route, ScheduleResult result);
}
