package text;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Folds texts for station search.
 */
public final class SearchText
{
	/**
	 * Lower case with the accents dropped. Example: "Málaga" gives "malaga".
	 */
	public static String fold(String text)
	{
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}
}
