/*
 * Asks the media scanner to index one file. scanFile stores the path and opens a new connection,
 * the scan starts in onMediaScannerConnected, and onScanCompleted closes the connection.
 */
package app.core;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    Context context;
    MediaScannerConnection scanner;

    String path;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(String path) {
        this.path = path;

        // Closes any connection from an earlier call before replacing it.
        if (scanner != null) {
            scanner.disconnect();
        }

        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        try {
            // An IllegalStateException here is ignored, and the file is then not scanned.
            scanner.scanFile(path, "image/*");
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanner.disconnect();
    }
}
