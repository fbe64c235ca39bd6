/*
 * Opens the BuyTicket screen when a dialog button raised during an album upload is clicked. The
 * intent is built from AlbumManager's static context but started from the upload task's activity.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.AlbumManager;
import net.meldenor.aos.a9.BuyTicket;

public class AlbumBuyTicketListener implements DialogInterface.OnClickListener {
    public final AlbumManager.UploadTask task;

    public AlbumBuyTicketListener(AlbumManager.UploadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent it = new Intent(AlbumManager.context, BuyTicket.class);
        task.activity.startActivity(it);
    }
}
