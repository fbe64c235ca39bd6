/*
 * Tied to AlbumManager.ChangeTask only by its constructor type; the click leaves both the album
 * and the task untouched.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.AlbumManager;

/**
 * Button handler that does nothing beyond the dialog's own dismissal; the task is not kept.
 */
public class AlbumChangeNoOpListener implements DialogInterface.OnClickListener {
    public AlbumChangeNoOpListener(AlbumManager.ChangeTask task) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
