package schedules;

/**
 * The server has no trips for the requested route and day.
 */
public final class NoItinerariesException extends Exception
{
}
