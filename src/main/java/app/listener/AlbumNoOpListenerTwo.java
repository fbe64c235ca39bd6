package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.AlbumManager;

/**
 * Button handler that does nothing beyond the dialog's own dismissal; the manager is not kept.
 */
public class AlbumNoOpListenerTwo implements DialogInterface.OnClickListener {
    public AlbumNoOpListenerTwo(AlbumManager manager) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
