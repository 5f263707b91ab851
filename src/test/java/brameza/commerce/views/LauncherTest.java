/*
 * Robolectric tests for the first launch. MainActivity opens the guide until the guide has been
 * finished. The guide shows one page and one dot per picture and highlights the current dot. The
 * camera-permission check reads the permissions requested by the app's own package.
 */
package brameza.commerce.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import brameza.commerce.R;
import brameza.commerce.utils.PermissionChecker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstRunShowsTheGuideOnce() {
        // On a fresh start the guide has not been seen, so the first started activity is
        // GuidanceActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuidanceActivity.class.getName(), guide.getComponent().getClassName());

        GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class, guide).setup().get();
        guidance.findViewById(R.id.guide_ib_start).performClick();
        assertTrue(guidance.isFinishing());
        // Returns the guide's result code to MainActivity; after this, a new MainActivity starts
        // nothing.
        shadowOf(main).receiveResult(guide, shadowOf(guidance).getResultCode(), null);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void guideHasOnePageAndDotPerPictureAndTheOldUserButtonOnTheLast() {
        GuidanceActivity guidance = Robolectric.buildActivity(GuidanceActivity.class).setup().get();
        ViewPager pager = guidance.findViewById(R.id.viewpager);
        ViewGroup dots = guidance.findViewById(R.id.guide_ll_point);
        View old = guidance.findViewById(R.id.guide_btn_old);
        // Five pictures give five pages and five dots, and the first dot starts as spot1.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        assertEquals(R.drawable.spot1, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Selecting page 2 moves spot1 to dot 2 and leaves spot2 on every other dot.
        pager.setCurrentItem(2);
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 2 ? R.drawable.spot1 : R.drawable.spot2,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
        assertEquals(View.GONE, old.getVisibility());
        // The old-user button shows only on the last page, index 4, and hides again on leaving it.
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, old.getVisibility());
        old.performClick();
        // The old-user button also ends the guide with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(guidance).getResultCode());
        pager.setCurrentItem(3);
        assertEquals(View.GONE, old.getVisibility());
    }

    @Test
    public void cameraPermissionIsReadForTheAppsOwnPackage() {
        // Passes with the package as Robolectric sets it up here.
        assertTrue(PermissionChecker.hasCameraPermission());
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.brameza.xuepay.szpc");
        // Replacing the package's requested permissions with INTERNET alone makes the same check
        // fail, so it reads this package's list.
        app.requestedPermissions = new String[] {Manifest.permission.INTERNET};
        assertFalse(PermissionChecker.hasCameraPermission());
    }
}
