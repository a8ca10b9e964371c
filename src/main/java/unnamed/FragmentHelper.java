package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions used by the screens.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * Shows the fragment in the container in place of whatever it shows now. The commit is allowed
     * after the state was saved, because results can arrive while the screen is in the background.
     */
    public static void replace(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }
}
