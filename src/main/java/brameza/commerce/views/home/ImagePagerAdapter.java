/*
 * Supplies banner pages to a ViewPager from a list of image URLs. instantiateItem builds and adds
 * one ImageView per position and starts a Glide load into it, and destroyItem removes that view
 * when the pager discards the page.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

final class ImagePagerAdapter extends PagerAdapter {

  private final Context context;
  /**
   * The list is stored as passed, so getCount and instantiateItem reflect its contents at the time
   * they are called.
   */
  private final List<String> imageUrls;

  ImagePagerAdapter(Context context, List<String> imageUrls) {
    this.context = context;
    this.imageUrls = imageUrls;
  }

  /**
   * The ImageView itself is the page key, which isViewFromObject and destroyItem rely on.
   */
  @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
    ImageView imageView = new ImageView(container.getContext());
    // Centre crop scales the image to fill the view and cuts off whatever overflows.
    Glide.with(context).load(imageUrls.get(position)).centerCrop().into(imageView);
    container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return imageView;
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override public int getCount() {
    return imageUrls.size();
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }
}
