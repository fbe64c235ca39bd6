/*
 * Passes the choice from the photo source dialog to AlbumCrop.addNewPhoto, together with the
 * matching permission constant.
 */
package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.AlbumCrop;

/**
 * Photo source picker: item 0 opens the gallery, item 1 the camera.
 */
public class AlbumCropClickListener implements DialogInterface.OnClickListener {
    public final AlbumCrop albumCrop;
    public AlbumCropClickListener(AlbumCrop albumCrop) {this.albumCrop = albumCrop;}
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any index other than 1, including 0, maps to the gallery constant, so an extra list item
        // would also open the gallery.
        AlbumCrop.addNewPhoto(albumCrop, i == 1 ? AlbumCrop.PERM_CAMERA : AlbumCrop.PERM_GALLERY);
    }
}
