package text;

/**
 * Text helpers.
 */
public final class Strings
{
	/**
	 * Joins two values as text. Example: "0" and 7 give "07".
	 */
	public static String concat(Object a, Object b)
	{
		return String.valueOf(a) + b;
	}
}
