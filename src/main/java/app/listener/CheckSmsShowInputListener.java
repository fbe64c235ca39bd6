/*
 * Dialog confirm handler for the SMS call task that reveals the verification input area on the
 * owning screen.
 */
package app.listener;

import android.content.DialogInterface;
import android.view.View;

import net.meldenor.aos.a9.CheckSMS;

public class CheckSmsShowInputListener implements DialogInterface.OnClickListener {
    // Dialog 확인 버튼을 눌렀을 때 인증정보 입력폼을 보여줌
    public final CheckSMS.SmsCallTask owner;

    public CheckSmsShowInputListener(CheckSMS.SmsCallTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.outer.authLayout.setVisibility(View.VISIBLE);
        // Focus moves into the code field right after it appears, so the user can type without
        // tapping it first.
        owner.outer.authEdit.requestFocus();
    }

}
