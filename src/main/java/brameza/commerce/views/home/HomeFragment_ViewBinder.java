package brameza.commerce.views.home;

import android.content.Context;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Creates HomeFragmentBinding with the resources and theme of the source's context. */
public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    Context context = finder.getContext(source);
    return new HomeFragmentBinding(target, finder, source, context.getResources(), context.getTheme());
  }
}
