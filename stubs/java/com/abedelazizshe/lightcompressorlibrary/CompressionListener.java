// Stand-in for the LightCompressor library's CompressionListener (not served here).
package com.abedelazizshe.lightcompressorlibrary;

public interface CompressionListener {
    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    /** Called on the worker thread. */
    void onProgress(float percent);

    void onCancelled();
}
