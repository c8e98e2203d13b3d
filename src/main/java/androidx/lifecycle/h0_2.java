package androidx.lifecycle;

import java.util.Calendar;
import java.util.Locale;

/**
 * Locale and clock of the device.
 */
public final class h0_2
{
	/**
	 * The locale used to change the case of texts.
	 */
	public static Locale h()
	{
		return Locale.getDefault();
	}

	/**
	 * A new calendar set to now.
	 */
	public static Calendar k()
	{
		return Calendar.getInstance();
	}
}
