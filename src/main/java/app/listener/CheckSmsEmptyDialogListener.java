/*
 * Dialog button handler with an empty body, so pressing the button only closes the dialog; the
 * task argument is ignored.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.CheckSMS;

public class CheckSmsEmptyDialogListener implements DialogInterface.OnClickListener {
    // Dialog Empty 콜백
    public CheckSmsEmptyDialogListener(CheckSMS.SmsCallTask owner) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {}
}
