package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinTerm;

// 확인버튼 클릭 시 약관 항목으로 포커스 이동
public class JoinTermFocusSecondListener implements DialogInterface.OnClickListener {
    public final JoinTerm owner;

    public JoinTermFocusSecondListener(JoinTerm owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // privacyCheck must be set before this dialog shows, or onClick throws
        // NullPointerException.
        owner.privacyCheck.requestFocus();
    }
}
