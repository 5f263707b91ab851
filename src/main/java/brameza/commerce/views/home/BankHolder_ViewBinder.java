/*
 * Binds a BankHolder by creating a BankHolder_ViewBinding from the target, finder and source and
 * returning it as the Unbinder.
 */
package brameza.commerce.views.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BankHolder_ViewBinder implements ViewBinder<BankHolder> {
  @Override public Unbinder bind(Finder finder, BankHolder target, Object source) {
    return new BankHolder_ViewBinding(target, finder, source);
  }
}
