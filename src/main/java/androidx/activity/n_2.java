package androidx.activity;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Folds texts for station search.
 */
public final class n_2
{
	/**
	 * Lower case with the accents dropped. Example: "Málaga" gives "malaga".
	 */
	public static String f(String text)
	{
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}
}
