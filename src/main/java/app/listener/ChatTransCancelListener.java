/*
 * Click handler on a plain view inside the translation dialog, not a dialog button, so it has to
 * close the dialog itself through the owner's dialog field.
 */
package app.listener;

import android.view.View;

import net.meldenor.aos.a9.ChatDAactivity;

/**
 * Cancel button of the translation settings dialog: closes the dialog without saving.
 */
public class ChatTransCancelListener implements View.OnClickListener {
    public final ChatDAactivity owner;
    public ChatTransCancelListener(ChatDAactivity owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        // If the owner holds no dialog, the click does nothing.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
