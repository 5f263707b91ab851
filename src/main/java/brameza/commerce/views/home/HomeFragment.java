// PLACEHOLDER (skeleton): replaced by its owner
package brameza.commerce.views.home;

public class HomeFragment extends brameza.commerce.views.BaseFragment { }
