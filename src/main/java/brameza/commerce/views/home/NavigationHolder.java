/*
 * Binds one navigation cell. The name is Chinese or English per LanguageManager, and the icon
 * comes from a local drawable id or, when that id is 0, from a URL loaded by Glide. A tap on the
 * "all" cell asks the hosting activity for tab 1 and posts the first services page as a sticky
 * event. Other taps need an authenticated user, then open the app in one of three activities
 * chosen by its systype and URL.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameza.xuepay.cordova.MyCordovaWebViewActivity;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.app.AuthState;
import brameza.commerce.model.AppBean;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.ToastUtil;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.WebMessageActivity;
import brameza.commerce.views.WebOpenBeanAppActivity;
import brameza.commerce.views.message.MessageEvent;

/** Navigation cell: "all" shows the services tab; other entries open their app as BankHolder does. */
final class NavigationHolder extends RecyclerView.ViewHolder {
    NavigationHolder(View itemView) {
        super(itemView);
    }

    void bind(final AppBean app) {
        final Context context = itemView.getContext();
        ImageView icon = itemView.findViewById(R.id.home_navigation_icon);
        TextView text = itemView.findViewById(R.id.home_navigation_text);
        text.setText(LanguageManager.getInstance().isChinese() ? app.getAppname() : app.getEAppname());
        if (app.getImageUrlId() != 0) icon.setImageResource(app.getImageUrlId());
        else Glide.with(context).load(HomeFragment.absoluteUrl(app.getImageUrl())).into(icon);
        itemView.setOnClickListener(v -> {
            if (app.getImageUrlId() == R.drawable.all_icon) {
                ((BaseFragment.OnFragmentInteractionListener) context).onFragmentInteraction(0, 1, "");
                // Sticky, so ServiceFragment still gets the path when it registers after this
                // post.
                EventBus.getDefault().postSticky(new MessageEvent("/PPage/service1"));
                return;
            }
            if (!AuthState.isAuthed()) {
                ToastUtil.show(context, R.string.err_unauthed);
                return;
            }
            Intent intent;
            // Any systype other than "0" opens the bean app from baseurl, param1 and param. A URL
            // containing CordovaPlugIn=1 picks the Cordova activity instead.
            if (!app.getSystype().equals("0")) {
                intent = new Intent(context, app.getUrl().contains("CordovaPlugIn=1")
                        ? MyCordovaWebViewActivity.class : WebOpenBeanAppActivity.class);
                intent.putExtra("param1", app.getParam1());
                intent.putExtra("param", app.getBeanOpenParam());
                intent.putExtra("baseurl", ApiConfig.getBaseUrl());
            } else {
                intent = new Intent(context, WebMessageActivity.class);
                // An app url U becomes U?&verifyurl=<base URL>&method=NoBase/GetInfoByToken, and
                // singleView makes back close the page at once.
                intent.putExtra("url", app.getUrl() + "?&verifyurl=" + ApiConfig.getBaseUrl() + "&method=NoBase/GetInfoByToken");
                intent.putExtra("singleView", true);
            }
            context.startActivity(intent);
        });
    }
}
