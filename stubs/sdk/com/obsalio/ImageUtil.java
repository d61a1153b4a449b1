// Stand-in for the push SDK's image helper: downloads an image into the cache directory and decodes it from there.
package com.obsalio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageUtil {
    private ImageUtil() {
    }

    /** HTTP GET of url into its cache file; a failure is logged and leaves no image to load. */
    public static void downloadImage(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(cacheFile(context, url))) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Obsalio.logger().d("Image download failed: %s (%s)", url, e);
        }
    }

    /** The image downloadImage stored for url, or null when there is none. */
    public static Bitmap loadImage(Context context, String url) {
        return BitmapFactory.decodeFile(cacheFile(context, url).getPath());
    }

    private static File cacheFile(Context context, String url) {
        return new File(context.getCacheDir(), "obsalio_image_" + Integer.toHexString(url.hashCode()));
    }
}
