/*
 * Drives a two-step picture flow for a host activity. The first result, from the camera or the
 * gallery, starts a square crop; the crop result is then decoded into a bitmap for the registered
 * callback. The camera and the crop both write to the temp file through the URI built by tempUri.
 * The host must forward every onActivityResult call here and set the callback before results
 * arrive.
 */
package app.core.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import app.util.FileUtils;
import app.util.ImagePicker;

/**
 * Takes a photo with the camera (request code 1) or picks one from the gallery (code 2) for an
 * activity, then has it cropped (code 4); the activity hands each result back through
 * onActivityResult, and the cropped picture goes to the callback.
 */
public class MediaHelper {

    public interface MediaCallback {
        void onMediaSelected(Bitmap bitmap);
    }

    private final Activity activity;
    private MediaCallback callback;

    public MediaHelper(Activity activity) {
        this.activity = activity;
    }

    public void setMediaCallback(MediaCallback callback) {
        this.callback = callback;
    }

    public void getImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full photo into the temp file instead of
        // returning it in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri());
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    public void getMediaFromGallery() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result other than the crop's code 4 starts a crop. A non-OK result of any
        // code falls through to ImagePicker along with its result code.
        if (requestCode != 4 && resultCode == Activity.RESULT_OK) {
            // The picked or taken photo goes to the crop screen, which writes a square into the temp file.
            Uri picked = data != null && data.getData() != null ? data.getData() : tempUri();
            // A gallery pick supplies its URI in data. When data or its URI is missing, as after a
            // camera capture into EXTRA_OUTPUT, the temp file is cropped instead.
            Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(picked, "image/*");
            crop.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra(MediaStore.EXTRA_OUTPUT, tempUri());
            // Both grants let the crop app read the input and write the output through the content
            // URI.
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(crop, 4);
            // Returning here means the callback fires only when a later result reaches the decode
            // step.
            return;
        }
        // Decoding, and the handling of a non-OK result, are left to ImagePicker. A null bitmap is
        // ignored.
        Bitmap bitmap = ImagePicker.getImageFromResult(activity, resultCode, data);
        if (bitmap != null && callback != null) {
            callback.onMediaSelected(bitmap);
        }
    }

    private Uri tempUri() {
        // A new URI is built on every call from the file FileUtils returns.
        File file = FileUtils.getTempFile(activity);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, "net.meldenor.aos.provider", file) : Uri.fromFile(file);
    }
}
