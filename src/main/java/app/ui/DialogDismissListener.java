/*
 * Click listener that closes the talkDialog of the UserListFragment2 it was built with, and does
 * nothing while that dialog field is null.
 */
package app.ui;

import android.view.View;

// DialogDismissListener.java - 다이얼로그 닫기 리스너
public class DialogDismissListener implements View.OnClickListener {
    public final UserListFragment2 fragment;

    @Override
    public void onClick(View v) {
        if (fragment.talkDialog != null) {
            fragment.talkDialog.dismiss();
        }
    }

    public DialogDismissListener(UserListFragment2 fragment) {
        this.fragment = fragment;
    }
}
