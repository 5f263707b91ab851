/*
 * Wires a HomeFragment to its layout: the constructor looks up each view by id, stores most of
 * them in the fragment's fields and attaches click listeners that call the fragment's handler
 * methods. It also reads divider colours, pixel sizes and a string from the resources. unbind
 * undoes this once: it nulls the fragment's view fields, detaches every listener it set and drops
 * its own references; a second call throws because target is already null.
 */
package brameza.commerce.views.home;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import brameza.commerce.R;

public final class HomeFragmentBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The clickable views are kept here as well so unbind can detach their listeners, including the
   * person and settings views, which the fragment does not hold.
   */
  private View languageClickView;

  private View menu1ClickView;

  private View menu2ClickView;

  private View menu3ClickView;

  private View menu4ClickView;

  private View personClickView;

  private View settingsClickView;

  public HomeFragmentBinding(HomeFragment target, Finder finder, Object source,
      Resources res, Resources.Theme theme) {
    this.target = target;

    // view is reused for each lookup that needs both a field and a listener.
    View view;
    target.titleContainerView = finder.findRequiredView(source, R.id.home_title_container, "field 'titleContainerView'");
    target.titleTextView = finder.findRequiredViewAsType(source, R.id.home_title_text, "field 'titleTextView'", TextView.class);
    target.titleIconView = finder.findRequiredViewAsType(source, R.id.home_title_icon, "field 'titleIconView'", ImageView.class);
    // The text names both the field and the handler in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.home_language, "field 'languageView' and method 'onLanguageChanged'");
    // castView checks that the view found above is an ImageView, so one lookup serves both the
    // field and the click listener.
    target.languageView = finder.castView(view, R.id.home_language, "field 'languageView'", ImageView.class);
    languageClickView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, and doClick forwards to the fragment
    // through the captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageChanged();
      }
    });
    target.refreshView = finder.findRequiredViewAsType(source, R.id.home_refresh, "field 'refreshView'", SmartRefreshLayout.class);
    target.contentView = finder.findRequiredViewAsType(source, R.id.home_content, "field 'contentView'", RecyclerView.class);
    target.menuContainerView = finder.findRequiredViewAsType(source, R.id.home_menu_container, "field 'menuContainerView'", ViewGroup.class);
    // Each menu view is stored as a plain View with its own listener, so a click on menu N calls
    // onMenuNClicked.
    view = finder.findRequiredView(source, R.id.home_menu_1, "field 'menu1View' and method 'onMenu1Clicked'");
    target.menu1View = view;
    menu1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu1Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_menu_2, "field 'menu2View' and method 'onMenu2Clicked'");
    target.menu2View = view;
    menu2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu2Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_menu_3, "field 'menu3View' and method 'onMenu3Clicked'");
    target.menu3View = view;
    menu3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu3Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_menu_4, "field 'menu4View' and method 'onMenu4Clicked'");
    target.menu4View = view;
    menu4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu4Clicked();
      }
    });
    // No fragment field gets this view; only the click handler is bound.
    view = finder.findRequiredView(source, R.id.home_person, "method 'onPersonClicked'");
    personClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_settings, "method 'onSettingsClicked'");
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    // Colours and pixel sizes are resolved once against the given theme; unbind leaves them set.
    target.cardDividerColor = Utils.getColor(res, theme, R.color.home_card_divider);
    target.lineDividerColor = Utils.getColor(res, theme, R.color.home_line_divider);
    target.cardDividerHeight = res.getDimensionPixelSize(R.dimen.home_card_divider_height);
    target.lineDividerHeight = res.getDimensionPixelSize(R.dimen.home_line_divider_height);
    target.lineDividerLeft = res.getDimensionPixelSize(R.dimen.home_line_divider_left);
    target.navAllText = res.getString(R.string.all_text);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleContainerView = null;
    target.titleTextView = null;
    target.titleIconView = null;
    target.languageView = null;
    target.refreshView = null;
    target.contentView = null;
    target.menuContainerView = null;
    target.menu1View = null;
    target.menu2View = null;
    target.menu3View = null;
    target.menu4View = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment after unbinding.
    languageClickView.setOnClickListener(null);
    languageClickView = null;
    menu1ClickView.setOnClickListener(null);
    menu1ClickView = null;
    menu2ClickView.setOnClickListener(null);
    menu2ClickView = null;
    menu3ClickView.setOnClickListener(null);
    menu3ClickView = null;
    menu4ClickView.setOnClickListener(null);
    menu4ClickView = null;
    personClickView.setOnClickListener(null);
    personClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;

    this.target = null;
  }
}
