/*
 * Holds one title background color string, which starts empty and is never set here.
 */
package brameza.commerce.model;

public class ViewConfig {
    private String title_backgroundcolor = "";

    public String getTitle_backgroundcolor() {
        return title_backgroundcolor;
    }
}
