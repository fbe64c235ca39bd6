package app.listener;

import android.content.DialogInterface;

import net.meldenor.aos.a9.AlbumCrop;

/**
 * Dialog click handler with an empty body; the crop screen passed in is not kept.
 */
public class AlbumCropClickListener implements DialogInterface.OnClickListener {
    public AlbumCropClickListener(AlbumCrop albumCrop) {}
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
