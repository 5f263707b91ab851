/*
 * Copies views and resource values into a BannerHolder: the constructor looks up the banner pager
 * and reads indicator colours and pixel sizes from the given resources and theme, and unbind
 * releases the pager reference.
 */
package brameza.commerce.views.home;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.tmall.ultraviewpager.UltraViewPager;

import brameza.commerce.R;

public final class BannerHolder_ViewBinding implements Unbinder {
  private BannerHolder target;

  public BannerHolder_ViewBinding(BannerHolder target, Finder finder, Object source,
      Resources res, Resources.Theme theme) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or holds another type; the quoted text
    // names the field in that error.
    target.pagerView = finder.findRequiredViewAsType(source, R.id.home_pager_view, "field 'pagerView'", UltraViewPager.class);
    target.indicatorNormalColor = Utils.getColor(res, theme, R.color.indicator_normal);
    target.indicatorFocusColor = Utils.getColor(res, theme, R.color.indicator_selected);
    target.indicatorRadius = res.getDimensionPixelSize(R.dimen.indicator_radius);
    target.indicatorBottomMargin = res.getDimensionPixelSize(R.dimen._10dp);
    target.indicatorPadding = res.getDimensionPixelSize(R.dimen.indicator_padding);
  }

  @Override
  public void unbind() {
    BannerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the pager is cleared; the colour and size values are plain ints and stay set.
    target.pagerView = null;

    this.target = null;
  }
}
