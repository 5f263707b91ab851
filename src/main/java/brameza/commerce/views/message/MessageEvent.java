/*
 * An immutable event carrying a page path that ServiceFragment appends to the base URL.
 */
package brameza.commerce.views.message;

public class MessageEvent {
    private final String path;

    public MessageEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
