/*
 * Builds query strings from the saved token and the current language, for example
 * "token=abc&language=zh" for token abc in Chinese.
 */
package brameza.commerce.data;

import brameza.commerce.utils.LanguageManager;

public class UrlParams {

    public static String getQueryParams() {
        return "token=" + UserManager.getInstance().getUser().getToken() + "&" + getLanguageParams();
    }

    public static String getLanguageParams() {
        return "language=" + LanguageManager.getInstance().getLanguage();
    }
}
