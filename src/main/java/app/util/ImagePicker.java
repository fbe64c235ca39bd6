/*
 * Turns an activity result from a gallery pick or a camera capture into a decoded Bitmap.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class ImagePicker {

    /**
     * The picture a gallery pick (the result's data) or the camera (the temp file) returned; null
     * when cancelled or unreadable.
     */
    public static Bitmap getImageFromResult(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return null;
        // A result that carries a URI is treated as a gallery pick. With no data, the camera is
        // assumed to have written the temp file from FileUtils.
        Uri uri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(FileUtils.getTempFile(context));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode, and that null is passed on.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
