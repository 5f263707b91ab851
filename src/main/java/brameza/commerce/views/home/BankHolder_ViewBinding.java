/*
 * Sets BankHolder's recyclerView from the item view and clears it on unbind. A missing view fails
 * in the constructor, and a second unbind throws IllegalStateException.
 */
package brameza.commerce.views.home;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;

public final class BankHolder_ViewBinding implements Unbinder {
  private BankHolder target;

  public BankHolder_ViewBinding(BankHolder target, Finder finder, Object source) {
    this.target = target;
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target = null;
  }
}
