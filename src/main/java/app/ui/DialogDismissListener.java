package app.ui;

import android.app.Dialog;
import android.view.View;

// DialogDismissListener.java - 다이얼로그 닫기 리스너
public class DialogDismissListener implements View.OnClickListener {
    /**
     * The fragment whose talk dialog this listener closes.
     */
    public final UserListFragment2 fragment;

    @Override
    public void onClick(View v) {
        Dialog dialog = fragment.talkDialog;
        // The dialog may not have been created yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DialogDismissListener(UserListFragment2 fragment) {
        this.fragment = fragment;
    }
}
