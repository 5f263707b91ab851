/*
 * Shows a grid of app entries inside one home-list row and sends a tap on an entry to a screen.
 * bindApps sets a four-column grid and a BankAdapter over the given list, and the adapter fills
 * each cell's title, icon and click handler. A tap on the entry whose image id is the all_icon
 * drawable checks the network and auth state, then switches the host fragment and posts a sticky
 * event. Any other entry first opens a full-screen popup through showPopup, and the same checks
 * and the activity launch run only when the popup's confirm button calls back. The popup field is
 * shared between showPopup and the two button listeners it sets.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameza.xuepay.cordova.MyCordovaWebViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.app.AuthState;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.model.AppBean;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.NetworkUtil;
import brameza.commerce.utils.ToastUtil;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.WebMessageActivity;
import brameza.commerce.views.WebOpenBeanAppActivity;
import brameza.commerce.views.message.MessageEvent;

/**
 * The context comes from the row view and must implement
 * BaseFragment.OnFragmentInteractionListener, because it is cast to that interface when the
 * all_icon entry is opened.
 */
final class BankHolder extends RecyclerView.ViewHolder {

    private final Context context;

    /**
     * Holds the popup built by the latest showPopup call; both button listeners dismiss whatever
     * this field holds when they run, so it is assigned before the popup is shown.
     */
    private PopupWindow popup;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The last list passed to bindApps, the same reference the adapter is given.
     */
    private ArrayList<AppBean> apps;

    BankHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Binding has to happen in the constructor, before bindApps, because bindApps uses
        // recyclerView.
        ButterKnife.bind(this, itemView);
    }

    void bindApps(ArrayList<AppBean> apps) {
        this.apps = apps;

        // A new layout manager and adapter are set on every bind, so rebinding rebuilds the grid;
        // with four columns, nine apps take three rows, the last holding one cell.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(new BankAdapter(R.layout.home_item_navigation, apps));
    }

    public class BankAdapter extends BaseQuickAdapter<AppBean, BaseViewHolder> {
        public BankAdapter(int layoutResId, @Nullable List<AppBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppBean item) {
            // Called by the adapter base class for each cell as it is bound; all cell work is in
            // bindItem.
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, final AppBean app) {
            TextView title = holder.getView(R.id.home_navigation_text);
            ImageView icon = holder.getView(R.id.home_navigation_icon);
            // The title follows the app language: Chinese shows getAppname, any other language
            // shows getEAppname.
            if (LanguageManager.getInstance().isChinese()) {
                title.setText(app.getAppname());
            } else {
                title.setText(app.getEAppname());
            }

            // A path with no "http" anywhere in it is treated as relative, so "/img/a.png" becomes
            // the API base URL followed by "/img/a.png", while a full address is used unchanged.
            String url = app.getImageUrl();
            if (!url.contains("http"))
                url = ApiConfig.getBaseUrl() + url;

            // Disk caching is turned off, so icons are not stored on disk between loads.
            DrawableRequestBuilder<String> requestBuilder = Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);

            // Only the all_icon entry gets a placeholder, which shows until its image has loaded.
            if (app.getImageUrlId() == R.drawable.all_icon) {
                requestBuilder.placeholder(R.drawable.all_icon_bank_yellow);
            }

            requestBuilder.into(icon);

            LinearLayout ll = holder.getView(R.id.home_navigation_view);

            // Clicks are taken on the cell's container layout, so a tap on either the icon or the
            // text opens the entry.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The all_icon entry opens at once, and every other entry waits for the popup
                    // to be confirmed.
                    if (app.getImageUrlId() != R.drawable.all_icon) {

                        // Other entries are opened only after the popup is confirmed
                        showPopup(new AuthCallback() {
                            @Override
                            public void onConfirm() {
                                // Network, then auth, are checked only when the popup callback
                                // runs, not at tap time.
                                if (!NetworkUtil.isNetworkAvailable(context)) {
                                    ToastUtil.show(context, R.string.err_network_unaviliable);
                                    return;
                                }
                                if (!AuthState.isAuthed()) {
                                    ToastUtil.show(context, R.string.err_unauthed);
                                    return;
                                }

                                if (app.getImageUrlId() == R.drawable.all_icon) {
                                    ((BaseFragment.OnFragmentInteractionListener) context).onFragmentInteraction(0, 1, "");
                                    EventBus.getDefault().postSticky(new MessageEvent(
                                            "/PPage/service1"));
                                } else {
                                    Intent intent;

                                    // Any systype other than "0" opens an app screen with its
                                    // parameters and the base URL; "0" opens the entry URL as a
                                    // single web page.
                                    if (!app.getSystype().equals("0")) {

                                        // A URL containing "CordovaPlugIn=1" selects the Cordova
                                        // web view, and any other URL selects
                                        // WebOpenBeanAppActivity.
                                        if (app.getUrl().contains("CordovaPlugIn=1")) {
                                            intent = new Intent(context, MyCordovaWebViewActivity.class);
                                        } else {
                                            intent = new Intent(context,
                                                    WebOpenBeanAppActivity.class);
                                        }

                                        intent.putExtra("param1", app.getParam1());
                                        intent.putExtra("param", app.getBeanOpenParam());
                                        intent.putExtra("baseurl", ApiConfig.getBaseUrl());
                                    } else {
                                        intent = new Intent(context, WebMessageActivity.class);
                                        // The verification parameters follow "?&", so page.html
                                        // becomes page.html?&verifyurl= plus the base URL plus
                                        // &method=NoBase/GetInfoByToken.
                                        intent.putExtra("url", app.getUrl() + "?&verifyurl=" +
                                                ApiConfig.getBaseUrl() + "&method=NoBase/GetInfoByToken");
                                        intent.putExtra("singleView", true);
                                    }
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void onResult(int code, String json) {

                            }
                        });

                    } else {
                        // For this entry the checks run at tap time: the network first, then auth,
                        // and each stops with a toast when it fails.
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.show(context, R.string.err_network_unaviliable);
                            return;
                        }

                        if (!AuthState.isAuthed()) {
                            ToastUtil.show(context, R.string.err_unauthed);
                            return;
                        }

                        if (app.getImageUrlId() == R.drawable.all_icon) {
                            ((BaseFragment.OnFragmentInteractionListener) context).onFragmentInteraction(0, 1, "");
                            EventBus.getDefault().postSticky(new MessageEvent(
                                    "/PPage/service1"));
                        } else {
                            Intent intent;

                            // Uses the same launch rules as the confirmed branch above.
                            if (!app.getSystype().equals("0")) {

                                if (app.getUrl().contains("CordovaPlugIn=1")) {
                                    intent = new Intent(context, MyCordovaWebViewActivity.class);
                                } else {
                                    intent = new Intent(context,
                                            WebOpenBeanAppActivity.class);
                                }

                                intent.putExtra("param1", app.getParam1());
                                intent.putExtra("param", app.getBeanOpenParam());
                                intent.putExtra("baseurl", ApiConfig.getBaseUrl());
                            } else {
                                intent = new Intent(context, WebMessageActivity.class);
                                intent.putExtra("url", app.getUrl() + "?&verifyurl=" +
                                        ApiConfig.getBaseUrl() + "&method=NoBase/GetInfoByToken");
                                intent.putExtra("singleView", true);
                            }
                            context.startActivity(intent);
                        }

                    }
                }
            });

        }
    }

    /**
     * Inflates pop_add and shows it as a focusable window that matches the parent in both
     * directions, centred on this row's view. Confirm dismisses the popup and then calls
     * onConfirm, and cancel dismisses it, clears the field and calls onResult(0, "").
     */
    public void showPopup(@NonNull final AuthCallback callback) {


        View view = LayoutInflater.from(context).inflate(R.layout.pop_add,
                null, false);
        TextView cancel = view.findViewById(R.id.cannal);
        TextView commit = view.findViewById(R.id.iv_commit);
        TextView title = view.findViewById(R.id.title);
        TextView describe = view.findViewById(R.id.describe);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so any screen the callback
                // starts opens without the popup above it.
                popup.dismiss();
                callback.onConfirm();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                popup = null;
                callback.onResult(0, "");
            }
        });

        popup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.showAtLocation(itemView, Gravity.CENTER, 0, 0);
        popup.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.touminghui));
        popup.setOutsideTouchable(true);


    }


    /**
     * Receives the popup outcome: onConfirm for the confirm button and onResult with code 0 and an
     * empty string for cancel.
     */
    public interface AuthCallback {
        // 结果返回
        public void onResult(int errCode, String json);

        public void onConfirm();
    }
}
