// Stand-in for the LightCompressor library's VideoQuality (not served here). The stand-in
// compressor copies the file, so the quality changes nothing.
package com.abedelazizshe.lightcompressorlibrary;

public enum VideoQuality {
    /**
     * Only MEDIUM exists here, whereas the library's enum has more levels.
     */
    MEDIUM
}
