package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the ButterKnife binding for a GestureLoginActivity from its content view.
 */
public final class GestureLoginActivity_ViewBinder implements ViewBinder<GestureLoginActivity> {
  @Override public Unbinder bind(Finder finder, GestureLoginActivity target, Object source) {
    return new GestureLoginActivity_ViewBinding(target, finder, source);
  }
}
