/*
 * Dialog button listener that moves input focus to JoinProfileAge's yearSpinner, so that field
 * holds focus once the dialog is gone.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.JoinProfileAge;

public class JoinProfileFocusListener implements DialogInterface.OnClickListener {
    public final JoinProfileAge age;

    public JoinProfileFocusListener(JoinProfileAge age) {
        this.age = age;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        age.yearSpinner.requestFocus();
    }
}
