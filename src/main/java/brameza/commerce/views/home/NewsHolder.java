/*
 * Binds a news row whose item view is itself a TextView. A tap opens the item's URL, made absolute
 * by HomeFragment.absoluteUrl, in WebMessageActivity, where back walks the page history.
 */
package brameza.commerce.views.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.views.WebMessageActivity;

/** News row: the title; a tap opens the news page. */
final class NewsHolder extends RecyclerView.ViewHolder {
    NewsHolder(View itemView) {
        super(itemView);
    }

    void bind(final HomeContentInfo info) {
        ((TextView) itemView).setText(info.getTitle());
        itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), WebMessageActivity.class).putExtra("url", HomeFragment.absoluteUrl(info.getUrl()))));
    }
}
