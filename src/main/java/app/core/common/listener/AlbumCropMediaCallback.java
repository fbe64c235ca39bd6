/*
 * Connects MediaHelper to AlbumCrop: the delivered bitmap is stored on the album screen, and an
 * upload task is started from that screen.
 */
package app.core.common.listener;

import android.graphics.Bitmap;

import app.core.common.util.MediaHelper;
import net.meldenor.aos.a9.AlbumCrop;

/**
 * Takes the picture MediaHelper delivers and uploads it as a new album photo.
 */
public class AlbumCropMediaCallback implements MediaHelper.MediaCallback {
    public final AlbumCrop albumCrop;

    public AlbumCropMediaCallback(AlbumCrop albumCrop) {
        this.albumCrop = albumCrop;
    }

    @Override
    public void onMediaSelected(Bitmap bitmap) {
        // The field is set before the task starts, so it is already in place when the upload
        // begins.
        albumCrop.bitmap = bitmap;
        albumCrop.new UploadPhotoTask().execute();
    }
}
