/*
 * Hosts the home and services tabs in one container and switches between them by hiding and
 * showing fragments, so each tab keeps its state after it is first added. On creation it shows the
 * first tab and may then start the guide and the gesture unlock screen for results.
 * onActivityResult records that the guide was finished, and either marks DataManager unlocked or
 * closes this screen. Fragments ask for a tab switch through onFragmentInteraction with action 0,
 * and a back press goes to the visible tab before the activity.
 */
package brameza.commerce.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import brameza.commerce.R;
import brameza.commerce.app.DataManager;
import brameza.commerce.utils.Prefs;
import brameza.commerce.views.home.HomeFragment;

/** The launcher: the guide on the first run, then the home and services tabs. */
public class MainActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener {

    private static final int REQUEST_GUIDANCE = 1;
    private static final int REQUEST_UNLOCK = 2;

    private final BaseFragment[] tabs = {new HomeFragment(), new ServiceFragment()};
    /**
     * -1 means no tab is shown yet, so the first showTab call hides nothing.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tab_home).setOnClickListener(v -> showTab(0));
        findViewById(R.id.tab_service).setOnClickListener(v -> showTab(1));
        showTab(0);

        if (!Prefs.getBoolean("guidance_shown")) {
            startActivityForResult(new Intent(this, GuidanceActivity.class), REQUEST_GUIDANCE);
        }
        // unlock
        if (DataManager.getInstance().needsUnlock()) {
            startActivityForResult(new Intent(this, GestureLoginActivity.class).putExtra("gesture_type", 0), REQUEST_UNLOCK);
        }
    }

    /** Adds a tab the first time it is shown; a tab shown again reloads its content. */
    private void showTab(int index) {
        // Selecting the tab already shown does nothing, so it is not reloaded.
        if (index == currentTab) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) transaction.hide(tabs[currentTab]);
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
            tabs[index].reloadContent();
        } else {
            transaction.add(R.id.main_container, tabs[index]);
        }
        // commitNow applies the change at once, so isAdded is already true for the next call.
        transaction.commitNow();
        currentTab = index;
    }

    @Override
    public void onFragmentInteraction(int action, int index, String data) {
        if (action == 0) showTab(index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GUIDANCE && resultCode == RESULT_OK) {
            Prefs.putBoolean("guidance_shown", true);
        }
        if (requestCode == REQUEST_UNLOCK) {
            // Any result other than OK from the unlock screen, including backing out of it, closes
            // this activity.
            if (resultCode == RESULT_OK) DataManager.getInstance().unlocked = true;
            else finish();
        }
    }

    @Override
    public void onBackPressed() {
        // currentTab is at least 0 here because onCreate always shows tab 0.
        if (!tabs[currentTab].onBackPressed()) super.onBackPressed();
    }
}
