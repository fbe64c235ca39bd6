package app.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import net.meldenor.aos.R;

/**
 * Sets the list order code from the chosen menu item and reloads the current tab.
 */
public class ModeMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final UserListFragment3 context;
    public ModeMenuListener(UserListFragment3 context) {
        this.context = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu01:
                context.modeOrderCode = "R";
                break;

            case R.id.menu02:
                context.modeOrderCode = "P";
                break;

            case R.id.menu03:
                context.modeOrderCode = "D";
                break;

        }

        // Runs for any item. An unmatched id reloads with the previous order code.
        context.fragmentReplace(context.mCurrentFragmentIndex);
        return true;
    }
}
