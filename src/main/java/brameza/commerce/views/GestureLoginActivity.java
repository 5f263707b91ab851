/*
 * Unlocks the app with a drawn pattern, a fingerprint, or both. onCreate binds the views and
 * creates a GestureStore. initViews then reads the "gesture_type" extra, fixes the account id, and
 * loads the stored pattern for that account and user. Only after that does checkLoginMode use the
 * "gesture_status" pref and GestureChecker to choose which panel to show and whether to open the
 * fingerprint dialog. A drawn pattern is compared with the stored key; updateStatus counts
 * failures and, on success, routes by gesture type. A fingerprint success, an OK result from the
 * change-account page, or a LoginSuccessEvent each open a main screen and finish.
 */
package brameza.commerce.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameza.xuepay.data.auth.GestureChecker;
import com.brameza.xuepay.ui.dialog.FingerprintDialogFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.app.AuthState;
import brameza.commerce.app.DataManager;
import brameza.commerce.data.AppDataManager;
import brameza.commerce.data.UserManager;
import brameza.commerce.domian.GestureStore;
import brameza.commerce.domian.GestureStoreBase;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.NetworkUtil;
import brameza.commerce.utils.PatternUtil;
import brameza.commerce.utils.Prefs;
import brameza.commerce.utils.StringUtil;
import brameza.commerce.utils.ToastUtil;
import brameza.commerce.utils.image.ImageDownloader;
import brameza.commerce.views.widget.LockPatternView;

public class GestureLoginActivity extends BaseDaggerActivity implements FingerprintDialogFragment.FingerprintCallback {

    private Context context;
    /**
     * Each wrong pattern lowers this before the remaining count is shown, so the first error shows
     * 5 and the fifth shows 1. The sixth error finds it at 1 and opens the forget dialog instead.
     * Because it is no longer lowered, every later error opens that dialog again.
     */
    private int errorCount = 6;
    /**
     * Empty until initViews sets it, so checkLoginMode must run after initViews.
     */
    private String accountId = "";
    private String userSno;
    private byte[] gestureKey;
    /**
     * Read from the intent extra and defaulting to 0. It picks where a correct pattern leads and,
     * when 2, switches the screen to the confirm-before-modify wording.
     */
    private int gestureType;
    private GestureStoreBase securityManager;
    GestureChecker gestureVerifier = new GestureChecker();

    @BindView(R.id.ll_fingerprint)
    LinearLayout llFingerPrint;

    @BindView(R.id.ll_gesture)
    LinearLayout llGesture;

    @BindView(R.id.gesture_lock_title)
    RelativeLayout inGestureTitle;
    @BindView(R.id.lockPatternView)
    LockPatternView lockPatternView;
    @BindView(R.id.gesture_login_title)
    TextView loginGestureTitle;
    @BindView(R.id.message)
    TextView messageTv;
    @BindView(R.id.bottombutton)
    LinearLayout gestureBottomButton;
    @BindView(R.id.avatar_image)
    ImageView avatarImage;

    @BindView(R.id.changeAccount)
    Button changeAccount;

    @BindView(R.id.forgetGesturePassWord)
    Button forgetGestureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);

        context = this;

        ButterKnife.bind(this);

        securityManager = new GestureStore(this);

        initViews();
        EventBus.getDefault().register(this);

        // Runs after initViews because it reads accountId and userSno, which initViews fills in.
        checkLoginMode();
    }

    private void checkLoginMode() {

        // Pref on and checker on shows both methods; pref on only shows the pattern; checker on
        // only shows the fingerprint. With both off, no branch runs and the panels keep their
        // layout visibility.
        if (Prefs.getBoolean("gesture_status") && gestureVerifier.isEnabled(accountId, userSno)) {
            showBothLogin();
        } else if (Prefs.getBoolean("gesture_status") && !gestureVerifier.isEnabled(accountId, userSno)) {
            showGestureLogin();
        } else if (!Prefs.getBoolean("gesture_status") && gestureVerifier.isEnabled(accountId, userSno)) {
            showFingerprintLogin();
        }

    }

    private void showFingerprintLogin() {

        Toast.makeText(context, "指纹", Toast.LENGTH_SHORT).show();
        llFingerPrint.setVisibility(View.VISIBLE);
        llGesture.setVisibility(View.GONE);

        showFingerPrintDialog();

    }

    private void showGestureLogin() {
        Toast.makeText(context, "手势", Toast.LENGTH_SHORT).show();
        llFingerPrint.setVisibility(View.GONE);
        llGesture.setVisibility(View.VISIBLE);

    }

    private void showBothLogin() {
        Toast.makeText(context, "全部", Toast.LENGTH_SHORT).show();
        // The pattern panel stays visible under the fingerprint dialog, so the user can still draw
        // a pattern after leaving the dialog.
        llFingerPrint.setVisibility(View.GONE);
        llGesture.setVisibility(View.VISIBLE);

        showFingerPrintDialog();
    }

    @OnClick(R.id.btn_sign_in)
    void showFingerPrint() {
        showFingerPrintDialog();
    }

    private void showFingerPrintDialog() {
        FingerprintDialogFragment dialogFragment = new FingerprintDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "lock_finger_print");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Cancels the 600 ms clear queued by a previous error so it cannot wipe the pattern
            // now being drawn.
            lockPatternView.removePendingClear();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> values) {
            // A null result is ignored and neither counts as an error nor changes the status.
            if (values == null) {
                return;
            }
            if (PatternUtil.matches(values, gestureKey)) {
                updateStatus(Status.CORRECT);
            } else {
                updateStatus(Status.ERROR);
            }
        }
    };

    private void initViews() {
        ViewConfig config = AppDataManager.getInstance().appConfig.getViewconfig();

        // An empty value keeps the layout's own background; a non-empty value must be a string
        // Color.parseColor accepts.
        if (config.getTitle_backgroundcolor().length() != 0) {
            inGestureTitle.setBackgroundColor(Color.parseColor(config.getTitle_backgroundcolor()));
        }

        gestureType = getIntent().getIntExtra("gesture_type", 0);

        if (gestureType == 2) {
            inGestureTitle.setVisibility(View.VISIBLE);
            loginGestureTitle.setText(R.string.setting_modify_gesture_confirm);
            gestureBottomButton.setVisibility(View.GONE);
            messageTv.setText(R.string.setting_modify_gesture_message);
        }

        String url = Prefs.getString("AvaUrl");
        if (!StringUtil.isEmpty(url)) {
            // The downloaded bytes are decoded with BitmapFactory; if they cannot be decoded, a
            // null bitmap is set and the view shows no image.
            avatarImage.setImageBitmap(decodeAvatar(ImageDownloader.loadBytes(url)));
        } else {
            avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.user_img));
        }

        userSno = UserManager.getInstance().getUserInfo().getUserSno();
        // the account id is fixed
        AppDataManager.getInstance().setAccountId("9911113");
        accountId = "9911113";
        // Must be loaded before the listener is attached, since every completed pattern is matched
        // against this key.
        gestureKey = securityManager.loadGesture(accountId, userSno);
        lockPatternView.setOnPatternListener(patternListener);
        // Shows the default message in grey and sets the pattern to its default display mode.
        updateStatus(Status.DEFAULT);
    }

    @OnClick(R.id.close_icon)
    void closePage() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void updateStatus(Status status) {

        // The error text is built from two strings around the remaining count, so ERROR's own
        // strId is not shown; only its red color is used.
        if (status.equals(Status.ERROR)) {
            if (errorCount == 1) {
                messageTv.setText(R.string.gesture_error_max);
                showForgetDialog(" ", getResources().getString(R.string.gesture_forget_alert));
            } else {
                errorCount--;
                messageTv.setText(String.format("%s%s%s", getString(R.string.gesture_error), String.valueOf(errorCount), getString(R.string.gesture_error_1)));
            }
        } else {
            messageTv.setText(status.strId);
        }

        // Applied for every status, so the red ERROR color stays until another status is set.
        messageTv.setTextColor(ContextCompat.getColor(this, status.colorId));
        // 根据不同状态做不同的显示操作
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // Clears the red pattern after 600 ms unless a new stroke starts first.
                lockPatternView.clearPatternDelayed(600L);
                break;
            case CORRECT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                navigateAfterLogin();
                break;

        }
    }

    private void navigateAfterLogin() {


        // Type 0 returns OK to the caller, 1 opens the main screen, and 2 moves on to creating a
        // new pattern; any other value does nothing and leaves this screen open.
        if (gestureType == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (gestureType == 1) {
            startActivity(MainActivity.class);
            finish();
        } else if (gestureType == 2) {
            Intent intent = new Intent(this, CreateGestureActivity.class);
            // Type 1 is passed on to CreateGestureActivity.
            intent.putExtra("gesture_type", 1);
            startActivity(intent);
            finish();
        }

    }

    @OnClick(R.id.forgetGesturePassWord)
    void forgetGesturePassWord() {


        showForgetDialog(" ", getResources().getString(R.string.gesture_forget_alert));
    }

    @OnClick(R.id.changeAccount)
    void changeAccount() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, R.string.err_network_unaviliable);
            return;
        }
        Intent intent = new Intent(this, WebMessageActivity.class);
        intent.putExtra("url", AuthState.getChangeAccountUrl());
        // Request code 10030 is matched in onActivityResult to finish or re-log in.
        startActivityForResult(intent, 10030);

    }

    @Override
    public void onFingerprintResult(boolean isSuccess) {
        if (isSuccess) {
            // Opens the MainActivity from the com.brameza.xuepay.ui.activity package, not the one
            // in this package. A failed match does nothing and leaves this screen open.
            startActivity(com.brameza.xuepay.ui.activity.MainActivity.class);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10030) {
            // Any result other than OK just closes this screen; OK re-logs in before opening the
            // main screen.
            if (resultCode != RESULT_OK) {
                finish();
            } else {
                DataManager.getInstance().onRelogin();
                startActivity(MainActivity.class);
                finish();
            }
        }
    }

    private Bitmap decodeAvatar(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private void showForgetDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener makes Cancel only dismiss the dialog.
        builder.setNegativeButton(R.string.app_cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a network, a toast is shown and nothing else happens.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, R.string.err_network_unaviliable);
                    return;
                }
                Intent intent = new Intent(context, WebMessageActivity.class);
                intent.putExtra("url", AuthState.getForgetGestureUrl());
                startActivity(intent);
                // Runs after the web page is started, so the forget handling begins while that
                // page opens.
                DataManager.getInstance().onForgetGesture();
                dialog.dismiss();

            }
        });

        builder.show();
    }

    /**
     * Delivered on the main thread, and only while this activity is registered, from onCreate
     * until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedEvent(LoginSuccessEvent event) {
        DataManager.getInstance().onRelogin();
        // Turns pattern login off and sets "do_not_show" before moving to the main screen.
        Prefs.putBoolean("gesture_status", false);
        Prefs.putBoolean("do_not_show", true);
        startActivity(MainActivity.class);
        finish();
    }


    public static class LoginSuccessEvent {
    }
    /**
     * Pairs each pattern status with a message string and a text color resource used by
     * updateStatus.
     */
    private enum Status {
        DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5), ERROR(R.string.gesture_error, R.color.red_f4333c), CORRECT(
                R.string.gesture_correct, R.color.grey_a5a5a5);

        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }
}
