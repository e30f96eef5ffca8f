// Stand-in for xUtils 2's BitmapUtils: loads images from a url into ImageViews, off the main
// thread, with a disk cache (one file per url hash in the given folder) and a shared memory cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The url each view should show last, so a late answer for a reused view is dropped. */
    private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

    private final File dir;
    private int loadingImage, failedImage;

    public BitmapUtils(Context context, String diskCachePath) {
        dir = new File(diskCachePath);
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
    }

    public void display(final ImageView view, final String url) {
        WANTED.put(view, url);
        Bitmap bmp = url == null ? null : MEMORY.get(url);
        if (bmp != null) {
            view.setImageBitmap(bmp);
            return;
        }
        if (loadingImage != 0) view.setImageResource(loadingImage);
        HttpUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                try {
                    b = load(url);
                } catch (Exception e) {
                    // shown as the failed image below
                }
                final Bitmap result = b;
                HttpUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!WANTED.containsKey(view) || !TextUtils.equals(url, WANTED.get(view))) return;
                        WANTED.remove(view);
                        if (result != null) view.setImageBitmap(result);
                        else if (failedImage != 0) view.setImageResource(failedImage);
                    }
                });
            }
        });
    }

    private Bitmap load(String url) throws Exception {
        File file = file(url);
        byte[] data;
        if (file.isFile()) {
            data = read(new FileInputStream(file));
        } else {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) return null;
            data = read(conn.getInputStream());
            conn.disconnect();
        }
        // Decodes the image at full size, unlike xUtils 2, which scales it down to a configured
        // maximum size (by default about the screen size).
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (b == null) return null;
        if (!file.isFile()) {
            // This disk cache has no size limit, so files stay until they are cleared, unlike
            // xUtils 2, which keeps its disk cache as an LRU cache bounded in size.
            dir.mkdirs();
            File tmp = new File(dir, file.getName() + ".tmp");
            try {
                FileOutputStream out = new FileOutputStream(tmp);
                out.write(data);
                out.close();
                tmp.renameTo(file);
            } catch (Exception e) {
                tmp.delete();
            }
        }
        MEMORY.put(url, b);
        return b;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }

    private File file(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8")))
            sb.append(String.format("%02x", x));
        return new File(dir, sb.toString());
    }

    public void clearCache() {
        clearDiskCache();
        clearMemoryCache();
    }

    public void clearCache(String url) {
        clearDiskCache(url);
        clearMemoryCache(url);
    }

    public void clearDiskCache() {
        File[] files = dir.listFiles();
        if (files != null)
            for (File f : files) f.delete();
    }

    public void clearDiskCache(String url) {
        try {
            file(url).delete();
        } catch (Exception e) {
            // no such entry
        }
    }

    public void clearMemoryCache() {
        MEMORY.evictAll();
    }

    public void clearMemoryCache(String url) {
        MEMORY.remove(url);
    }
}
