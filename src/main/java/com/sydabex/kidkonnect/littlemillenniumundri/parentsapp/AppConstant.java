package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class AppConstant {

    /**
     * Asks the media scanner to index a downloaded file, so it shows in the gallery.
     */
    public static void showFilesInGallery(Context context, File file) {
        // Null MIME types let the scanner judge by extension; with no callback, nothing reports
        // when it finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
