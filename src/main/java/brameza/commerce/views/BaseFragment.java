package brameza.commerce.views;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /** @return true when the fragment used the back press itself */
    public boolean onBackPressed() {
        return false;
    }

    public void reloadContent() {
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int action, int index, String data);
    }
}
