/*
 * Hands one file path and its MIME type to the system media scanner, without waiting for or
 * receiving any result.
 */
package com.garreza.pchart.artifact.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store about a new file, so galleries show it.
 */
public class MediaScanner {

    private final Context mContext;

    public MediaScanner(Context context) {
        // The application context is kept so the scanner never holds on to an activity after it
        // ends.
        mContext = context.getApplicationContext();
    }

    public void scanFile(String path, String mimeType) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, new String[]{mimeType}, null);
    }
}
