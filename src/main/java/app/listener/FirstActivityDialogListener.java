/*
 * Dialog button handler that acts on FirstActivity.openApp. Only the exact value "Y" continues to
 * the next screen; any other value, such as "N" or "y", finishes the activity.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.FirstActivity;

public class FirstActivityDialogListener implements DialogInterface.OnClickListener {
    public final FirstActivity activity;
    public FirstActivityDialogListener(FirstActivity firstActivity) {
        activity = firstActivity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.openApp.equals("Y") == true) {
            // 계속 앱을 실행할 경우
            activity.startNextScreen();
        } else {
            // 앱을 종료해야 할 경우
            activity.finish();
        }
    }
}
