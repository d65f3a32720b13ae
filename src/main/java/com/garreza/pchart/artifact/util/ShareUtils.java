/*
 * Sends one picture file to other apps through ACTION_SEND, with a temporary read grant.
 */
package com.garreza.pchart.artifact.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {

    /**
     * Shares the picture file through the system chooser; the file goes out as a content uri of
     * the app's FileProvider.
     */
    public static void sharePicture(Context context, String path) {
        // The authority must match the FileProvider the app declares; a path outside its
        // configured roots makes this call throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No new-task flag is set, so context should be an activity.
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
