// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.views;

public class WebMessageActivity extends BaseWebActivity { }
