/*
 * Popup menu handler that sets UserListFragment3's modeOrderCode to R, P or D for menu01, menu02
 * or menu03, then reloads the current page through fragmentReplace.
 */
package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import net.meldenor.aos.R;

public class ModeMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final UserListFragment3 fragment;
    public ModeMenuListener(UserListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu01:
                fragment.modeOrderCode = "R";
                break;

            case R.id.menu02:
                fragment.modeOrderCode = "P";
                break;

            case R.id.menu03:
                fragment.modeOrderCode = "D";
                break;

        }

        // This runs for any item, including one that matches no case above, and in that case the
        // previous order code is kept.
        fragment.fragmentReplace(fragment.mCurrentFragmentIndex);
        return true;
    }
}
