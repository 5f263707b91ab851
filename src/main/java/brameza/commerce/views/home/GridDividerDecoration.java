/*
 * Paints the divider bands of the home list and reserves room for them: getItemOffsets pushes
 * selected items down by a fixed height, and onDraw fills exactly that gap above each such item.
 * Which items get a gap is decided from HomeAdapter's view types and section counts. Both methods
 * must apply the same conditions, or bands will overlap content or leave empty strips.
 */
package brameza.commerce.views.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class GridDividerDecoration extends RecyclerView.ItemDecoration {

  private final int topSpacing;
  private final int itemSpacing;
  private final int dividerInset;
  private Paint cardPaint;
  private Paint linePaint;

  GridDividerDecoration(int cardDividerColor, int lineDividerColor, int cardHeight, int lineHeight, int dividerInset) {
    cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Card height is the tall gap above the banner and bank rows; line height is the gap between
    // news items.
    this.topSpacing = cardHeight;
    this.itemSpacing = lineHeight;
    this.dividerInset = dividerInset;
    cardPaint.setColor(cardDividerColor);
    linePaint.setColor(lineDividerColor);
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    if (adapter == null || adapter.getItemCount() < 1) {
      return;
    }
    if (adapter instanceof HomeAdapter) {
      HomeAdapter homeAdapter = (HomeAdapter) adapter;
      final int left = parent.getPaddingLeft();
      // Line dividers between news items start this far right of the padding, while card bands
      // span the full width.
      final int insetLeft = left + dividerInset;
      final int right = parent.getWidth() - parent.getPaddingRight();
      // One Rect is reused for every child in this pass.
      Rect rect = new Rect();
      for (int i = 0; i < parent.getChildCount(); i++) {
        View view = parent.getChildAt(i);
        int position = parent.getChildAdapterPosition(view);
        int itemViewType = homeAdapter.getItemViewType(position);
        if (itemViewType == 101) {
          rect.set(left, view.getTop() - topSpacing, right, view.getTop());
          c.drawRect(rect, cardPaint);
        }
        if (homeAdapter.getBankCount() > 0) {
          // The bank row sits at index getNavigationCount(), so with 8 navigation items the band
          // is drawn above position 8.
          if (position == homeAdapter.getNavigationCount()) {
            rect.set(left, view.getTop() - topSpacing, right, view.getTop());
            c.drawRect(rect, cardPaint);
          }
        }
        if (homeAdapter.getNewsCount() > 0 && itemViewType == 102) {
          // The first news item gets a full-width band in the card colour; later ones get an inset
          // line in the line colour.
          if (position == homeAdapter.getNewsStartPosition()) {
            rect.set(left, view.getTop() - itemSpacing, right, view.getTop());
            c.drawRect(rect, cardPaint);
          } else {
            rect.set(insetLeft, view.getTop() - itemSpacing, right, view.getTop());
            c.drawRect(rect, linePaint);
            if (position == homeAdapter.getItemCount() - 1) {
              // The last item also gets a band below it, which fits only because getItemOffsets
              // adds a bottom offset for that position.
              rect.set(left, view.getBottom(), right, view.getBottom() + itemSpacing);
              c.drawRect(rect, linePaint);
            }
          }
        }
      }
    }
  }

  @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    if (adapter == null || adapter.getItemCount() < 1) {
      return;
    }
    if (adapter instanceof HomeAdapter) {
      HomeAdapter homeAdapter = (HomeAdapter) adapter;
      int position = parent.getChildAdapterPosition(view);
      int itemViewType = homeAdapter.getItemViewType(position);
      if (itemViewType == 101) {
        // Each outRect.set replaces earlier values, but the banner, bank and news rows have
        // distinct view types (101, 103, 102), so at most one condition applies to a view.
        outRect.set(0, topSpacing, 0, 0);
      }
      if (homeAdapter.getBankCount() > 0) {
        if (position == homeAdapter.getNavigationCount()) {
          outRect.set(0, topSpacing, 0, 0);
        }
      }
      if (homeAdapter.getNewsCount() > 0 && itemViewType == 102) {
        if (position == homeAdapter.getNewsStartPosition()) {
          outRect.set(0, itemSpacing, 0, 0);
        } else {
          if (position == homeAdapter.getItemCount() - 1) {
            outRect.set(0, itemSpacing, 0, itemSpacing);
          } else {
            outRect.set(0, itemSpacing, 0, 0);
          }
        }
      }
    }
  }
}
