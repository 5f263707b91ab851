/*
 * Adds nothing to BaseActivity; it only gives subclasses a separate parent type.
 */
package brameza.commerce.views;

public class BaseDaggerActivity extends BaseActivity {
}
