/*
 * Feeds the home list from four sections held as lists: navigation items, one bank row, an
 * optional banner row and news items, in that order. getItemViewType maps a position onto a
 * section from the list sizes. getNewsStartPosition gives the offset of the news section, and the
 * bind and count methods use both; GridDividerDecoration reads the same counts to place dividers.
 * Each setter replaces or extends a list and then calls notifyDataSetChanged to rebind everything.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.HomeContentInfo;

final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final LayoutInflater inflater;
  final ArrayList<AppBean> bankItems = new ArrayList<>();
  final List<AppBean> navigationItems = new ArrayList<>();
  private final List<String> bannerUrls = new ArrayList<>();
  private final List<HomeContentInfo> newsItems = new ArrayList<>();

  HomeAdapter(Context context, GridLayoutManager layoutManager) {
    // Navigation items take 1 span and every other row takes 4 spans, so the lookup depends on
    // getItemViewType staying in step with the lists.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        return 100 == getItemViewType(position) ? 1 : 4;
      }
    });
    this.inflater = LayoutInflater.from(context);
  }

  void setNavigationItems(List<AppBean> list) {
    navigationItems.clear();
    navigationItems.addAll(list);
    notifyDataSetChanged();
  }

  void setBankItems(List<AppBean> list) {
    bankItems.clear();
    bankItems.addAll(list);
    notifyDataSetChanged();
  }

  void setBannerUrls(List<String> urls) {
    bannerUrls.clear();
    bannerUrls.addAll(urls);
    notifyDataSetChanged();
  }

  void addNewsItems(List<HomeContentInfo> items, boolean clean) {
    if (clean) {
      newsItems.clear();
    }
    newsItems.addAll(items);
    notifyDataSetChanged();
  }

  @Override public int getItemViewType(int position) {
    // Example with 8 navigation items, 3 banner URLs and 5 news items: positions 0-7 return 100, 8
    // returns 103, 9 returns 101 and 10-14 return 102.
    if (position < navigationItems.size()) {
      return 100;
    }
    if (position == navigationItems.size()) {
      return 103;
    }
    if (bannerUrls.size() > 0) {
      // the bank section occupies a single position right after the navigation items
      int bannerStartPosition = navigationItems.size() + 1;
      if (position == bannerStartPosition) {
        return 101;
      }
    }
    return 102;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case 100:
        return new NavigationHolder(inflater.inflate(R.layout.home_item_navigation, parent, false));
      case 101:
        return new BannerHolder(inflater.inflate(R.layout.home_item_banner, parent, false));
      case 102:
        return new NewsHolder(inflater.inflate(R.layout.home_item_news, parent, false));
      case 103:
        return new BankHolder(inflater.inflate(R.layout.home_item_bank, parent, false));
      default:
        throw new IllegalArgumentException("Unknown view type:" + viewType);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    switch (viewType) {
      case 100:
        NavigationHolder navigation = (NavigationHolder) holder;
        navigation.bind(navigationItems.get(position));
        break;
      case 101:
        BannerHolder banner = (BannerHolder) holder;
        banner.bindBanners(bannerUrls);
        break;
      case 102:
        NewsHolder news = (NewsHolder) holder;
        // Subtracting the news start maps a list position to a news index; in the example above,
        // position 12 reads newsItems index 2.
        news.bind(newsItems.get(position - getNewsStartPosition()));
        break;
      case 103:
        BankHolder bank = (BankHolder) holder;
        bank.bindApps(bankItems);
        break;
      default:
        throw new IllegalArgumentException("Unknown view type:" + viewType);
    }
  }

  @Override public int getItemCount() {
    // The bank row is counted even when bankItems is empty, so with no banners and no news the
    // count is the navigation size plus one.
    return getNewsStartPosition() + newsItems.size();
  }

  //获取新闻模块的起始位置
  int getNewsStartPosition() {
    // The trailing 1 is the bank row; the banner adds 1 only when there is at least one URL.
    return navigationItems.size() + (bannerUrls.isEmpty() ? 0 : 1) + 1;
  }

  int getNavigationCount() {
    return navigationItems.size();
  }

  int getNewsCount() {
    return newsItems.size();
  }

  int getBankCount() {
    return bankItems.size();
  }
}
