/* Stand-in for xes.javalib (the maker's library, not available): UtilI18N, rewritten from its callers in ACT. */
package xes.javalib.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localised texts from the resource bundle <code>i18n.ACT</code> in the language named by the
 * system property <code>app.language</code>. The bundle is loaded on first use, so texts can be read
 * before init() (static initialisers do). A missing key (or bundle) gives the key itself.
 */
public class UtilI18N {

	private static final String BUNDLE_NAME = "i18n.ACT";
	private static final String DEFAULT_LANGUAGE = "en";

	private static ResourceBundle bundle = null;
	private static boolean loaded = false;

	private UtilI18N() {
	}

	/**
	 * Makes sure <code>app.language</code> is set (default "en") and (re)loads the bundle for it.
	 */
	public static synchronized void init() {
		if (System.getProperty("app.language") == null) System.setProperty("app.language", DEFAULT_LANGUAGE);
		loaded = false;
		getBundle();
	}

	/**
	 * @return the raw text (pattern) for key, or key if there is none
	 */
	public static String getText(String key) {
		ResourceBundle texts = getBundle();
		if (texts == null || key == null) return key;
		try {
			return texts.getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the text for key with its {n} placeholders replaced by args (java.text.MessageFormat)
	 */
	public static String getText(String key, Object[] args) {
		String pattern = getText(key);
		try {
			return MessageFormat.format(pattern, args);
		}
		catch (IllegalArgumentException e) {
			return pattern;
		}
	}

	private static synchronized ResourceBundle getBundle() {
		if (!loaded) {
			loaded = true;
			String language = System.getProperty("app.language", DEFAULT_LANGUAGE);
			try {
				bundle = ResourceBundle.getBundle(BUNDLE_NAME, Locale.forLanguageTag(language.replace('_', '-')));
			}
			catch (MissingResourceException e) {
				bundle = null;
			}
		}
		return bundle;
	}
}
