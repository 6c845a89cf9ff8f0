package imaging.editor.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes the image file a Uri names (a file Uri or a bare path).
 */
public class UriBitmapDecoder {

    private final Uri uri;

    public UriBitmapDecoder(Uri uri) {
        this.uri = uri;
    }

    /** Decodes with the options given; with inJustDecodeBounds only the size is read. */
    public Bitmap decode(BitmapFactory.Options options) {
        String scheme = uri.getScheme();
        if (scheme != null && !"file".equals(scheme)) {
            return null;
        }
        String path = uri.getPath();
        return path == null ? null : BitmapFactory.decodeFile(path, options);
    }
}
