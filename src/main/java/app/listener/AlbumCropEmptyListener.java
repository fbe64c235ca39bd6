/*
 * No-op dialog button handler; the upload task given to the constructor is neither stored nor
 * used.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.AlbumCrop;

public class AlbumCropEmptyListener implements DialogInterface.OnClickListener {
    public AlbumCropEmptyListener(AlbumCrop.UploadPhotoTask uploadPhotoTask) {}
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Do nothing
    }
}
