/*
 * Every call returns the same path, so ImagePicker reads whatever the camera last wrote there.
 */
package app.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /** Where the camera writes the photo it takes (the cache dir, shared through the FileProvider). */
    public static File getTempFile(Context context) {
        return new File(context.getCacheDir(), "temp_photo.jpg");
    }
}
