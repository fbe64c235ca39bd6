/*
 * Dialog button handler that opens the BuyTicket screen. The intent is built from the static
 * AlbumCrop.context and started through the AlbumCrop activity held by the upload task.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import net.meldenor.aos.a9.AlbumCrop;
import net.meldenor.aos.a9.BuyTicket;

public class AlbumCropBuyTicketListener implements DialogInterface.OnClickListener {
    public final AlbumCrop.UploadPhotoTask cropHolder;
    public AlbumCropBuyTicketListener(AlbumCrop.UploadPhotoTask uploadPhotoTask) {
        cropHolder = uploadPhotoTask;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(AlbumCrop.context, BuyTicket.class);
        cropHolder.albumCrop.startActivity(intent);
    }
}
