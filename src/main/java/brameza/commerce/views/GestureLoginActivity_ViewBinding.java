/*
 * Finds each view GestureLoginActivity needs by resource id, stores it in the activity's fields,
 * and connects four views' clicks to its methods; unbind undoes both steps. A view that is absent
 * or of the wrong type makes the constructor throw, with the field or method named in the message.
 * The source must already contain the layout.
 */
package brameza.commerce.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import brameza.commerce.R;
import brameza.commerce.views.widget.LockPatternView;

/**
 * Binds GestureLoginActivity's views and click handlers; every view is required.
 */
public final class GestureLoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind checks this and throws.
   */
  private GestureLoginActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners.
   */
  private View changeAccountClickView;

  private View forgetClickView;

  private View signInClickView;

  private View closeClickView;

  public GestureLoginActivity_ViewBinding(final GestureLoginActivity target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view: it is found once, then cast into its field and given a
    // listener.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.llFingerPrint = finder.findRequiredViewAsType(source, R.id.ll_fingerprint, "field 'llFingerPrint'", LinearLayout.class);
    target.llGesture = finder.findRequiredViewAsType(source, R.id.ll_gesture, "field 'llGesture'", LinearLayout.class);
    target.inGestureTitle = finder.findRequiredViewAsType(source, R.id.gesture_lock_title, "field 'inGestureTitle'", RelativeLayout.class);
    target.lockPatternView = finder.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    target.loginGestureTitle = finder.findRequiredViewAsType(source, R.id.gesture_login_title, "field 'loginGestureTitle'", TextView.class);
    target.messageTv = finder.findRequiredViewAsType(source, R.id.message, "field 'messageTv'", TextView.class);
    target.gestureBottomButton = finder.findRequiredViewAsType(source, R.id.bottombutton, "field 'gestureBottomButton'", LinearLayout.class);
    target.avatarImage = finder.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarImage'", ImageView.class);
    view = finder.findRequiredView(source, R.id.changeAccount, "field 'changeAccount' and method 'changeAccount'");
    target.changeAccount = finder.castView(view, R.id.changeAccount, "field 'changeAccount'", Button.class);
    changeAccountClickView = view;
    // A DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a double tap calls the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.forgetGesturePassWord, "field 'forgetGestureBtn' and method 'forgetGesturePassWord'");
    target.forgetGestureBtn = finder.castView(view, R.id.forgetGesturePassWord, "field 'forgetGestureBtn'", Button.class);
    forgetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetGesturePassWord();
      }
    });
    // This view and the close icon only call methods and fill no field, so there is no castView
    // step.
    view = finder.findRequiredView(source, R.id.btn_sign_in, "method 'showFingerPrint'");
    signInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFingerPrint();
      }
    });
    view = finder.findRequiredView(source, R.id.close_icon, "method 'closePage'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
  }

  @Override
  public void unbind() {
    GestureLoginActivity target = this.target;
    // Stops a second unbind, which would otherwise reach fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.llFingerPrint = null;
    target.llGesture = null;
    target.inGestureTitle = null;
    target.lockPatternView = null;
    target.loginGestureTitle = null;
    target.messageTv = null;
    target.gestureBottomButton = null;
    target.avatarImage = null;
    target.changeAccount = null;
    target.forgetGestureBtn = null;

    // Removing each listener stops a late click from calling into the unbound activity.
    changeAccountClickView.setOnClickListener(null);
    changeAccountClickView = null;
    forgetClickView.setOnClickListener(null);
    forgetClickView = null;
    signInClickView.setOnClickListener(null);
    signInClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;

    // Marks this binding as cleared for the check at the start of unbind.
    this.target = null;
  }
}
