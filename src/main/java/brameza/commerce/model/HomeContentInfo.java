/*
 * A title and URL pair with getters only; nothing here sets either field.
 */
package brameza.commerce.model;

public class HomeContentInfo {
    String title, url;

    public String getTitle() { return title; }

    public String getUrl() { return url; }
}
