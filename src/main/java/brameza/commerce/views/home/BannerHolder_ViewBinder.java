/*
 * Binds a BannerHolder by taking the context from the source through the finder, then passing its
 * resources and theme with the target, finder and source to BannerHolder_ViewBinding, which is
 * returned.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerHolder_ViewBinder implements ViewBinder<BannerHolder> {
  @Override public Unbinder bind(Finder finder, BannerHolder target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new BannerHolder_ViewBinding(target, finder, source, res, theme);
  }
}
