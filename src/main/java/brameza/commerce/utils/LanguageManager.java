/*
 * Keeps the interface language in the "language" preference and toggles it between zh and en.
 */
package brameza.commerce.utils;

public class LanguageManager {

    private static final LanguageManager instance = new LanguageManager();

    public static LanguageManager getInstance() {
        return instance;
    }

    /** "zh" or "en", kept in Prefs; Chinese until switched. */
    public String getLanguage() {
        String language = Prefs.getString("language");
        return StringUtil.isEmpty(language) ? "zh" : language;
    }

    public boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    public String switchLanguage() {
        // Any stored value other than "zh", even an unexpected code, switches to "zh".
        String language = isChinese() ? "en" : "zh";
        Prefs.putString("language", language);
        return language;
    }
}
