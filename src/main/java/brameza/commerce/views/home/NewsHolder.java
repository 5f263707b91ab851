package brameza.commerce.views.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import brameza.commerce.R;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.views.WebMessageActivity;

/** News row: title and image; a tap opens the news page. */
final class NewsHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final ImageView image;

    NewsHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.home_news_title);
        image = itemView.findViewById(R.id.home_news_image);
    }

    void bind(final HomeContentInfo info) {
        title.setText(info.getTitle());
        Glide.with(itemView.getContext()).load(HomeFragment.abs(info.getImageUrl())).into(image);
        itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), WebMessageActivity.class).putExtra("url", HomeFragment.abs(info.getUrl()))));
    }
}
