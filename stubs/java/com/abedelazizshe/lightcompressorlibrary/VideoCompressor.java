// Stand-in for the LightCompressor library's VideoCompressor (not served here; real compression
// needs the device's MediaCodec). It copies the source file to the destination on a worker
// thread, reporting start, progress (from the worker) and then success, failure (a missing or
// unreadable source) or cancellation on the main Looper.
package com.abedelazizshe.lightcompressorlibrary;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompressor {
    private static volatile boolean cancelled;

    private VideoCompressor() {
    }

    /**
     * The quality and both flags are ignored here, so every call makes a plain byte copy, whereas
     * the library uses them to pick the output's bitrate and resolution.
     */
    public static void start(final String srcPath, final String destPath, final CompressionListener listener,
                             VideoQuality quality, boolean isMinBitRateEnabled, boolean keepOriginalResolution) {
        cancelled = false;
        listener.onStart();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String failure = copy(srcPath, destPath, listener);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            new File(destPath).delete();
                            listener.onCancelled();
                        } else if (failure != null) {
                            listener.onFailure(failure);
                        } else {
                            listener.onSuccess();
                        }
                    }
                });
            }
        }).start();
    }

    public static void cancel() {
        cancelled = true;
    }

    /** Returns null when copied (or cancelled), else the failure message. */
    private static String copy(String srcPath, String destPath, CompressionListener listener) {
        File source = new File(srcPath);
        if (!source.isFile()) {
            return "source not found: " + srcPath;
        }
        long total = source.length();
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destPath)) {
            int read;
            while (!cancelled && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                listener.onProgress(done * 100f / total);
            }
        } catch (IOException e) {
            return e.getMessage();
        }
        return null;
    }
}
