/*
 * Turns a uri into a decoded bitmap through the context's content resolver, opening one stream and
 * always closing it once decoding ends, whether decoding worked or not.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Reads the picture behind a content:// or file:// uri. A uri that can't be read or decoded
     * throws IOException.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A null stream becomes an IOException, so callers handle one kind of failure.
        if (in == null) {
            throw new IOException("No stream for " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not a picture: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
