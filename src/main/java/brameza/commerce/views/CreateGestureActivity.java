// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.views;

public class CreateGestureActivity extends BaseActivity { }
