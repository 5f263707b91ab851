// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.app;

public class DataManager {
    public static DataManager getInstance() { return new DataManager(); }
    public void onRelogin() { }
    public void onForgetGesture() { }
}
