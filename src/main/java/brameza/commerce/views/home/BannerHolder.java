/*
 * Row holder for the home banner. The constructor sets up a horizontal pager that loops endlessly
 * and scrolls itself every 4000 ms, with a dot indicator at the bottom centre. ButterKnife reads
 * the indicator's colours and sizes from resources before the indicator is built. bindBanners then
 * places a list of image URLs in the pager.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.tmall.ultraviewpager.UltraViewPager;

import java.util.Collections;
import java.util.List;

import brameza.commerce.R;

final class BannerHolder extends RecyclerView.ViewHolder {
    private final Context context;

    @BindView(R.id.pager_view)
    UltraViewPager pagerView;

    @BindColor(R.color.ultra_blue)
    int indicatorFocusColor;

    @BindColor(R.color.ultra_gray)
    int indicatorNormalColor;

    @BindDimen(R.dimen.ultra_indicator_radius)
    int indicatorRadius;

    @BindDimen(R.dimen.ultra_indicator_margin)
    int indicatorPadding;

    @BindDimen(R.dimen.ultra_indicator_bottom_margin)
    int indicatorBottomMargin;

    private List<String> urls = Collections.emptyList();

    BannerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);

        pagerView.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        pagerView.setInfiniteLoop(true);
        pagerView.setAutoScroll(4000);
        pagerView.initIndicator()
                .setRadius(indicatorRadius)
                .setFocusColor(indicatorFocusColor)
                .setNormalColor(indicatorNormalColor)
                .setIndicatorPadding(indicatorPadding)
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setMargin(0, 0, 0, indicatorBottomMargin)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                .build();
        // Marked not recyclable, so RecyclerView never hands this holder and its pager to a
        // different position.
        setIsRecyclable(false);
    }

    void bindBanners(List<String> urls) {
        // A list equal to the current one, compared element by element, is skipped so the pager
        // keeps its page; because urls starts empty, a first bind with an empty list is skipped
        // too.
        if (this.urls.equals(urls)) {
            return;
        }

        this.urls = urls;
        pagerView.setAdapter(new ImagePagerAdapter(context, urls));
    }
}
