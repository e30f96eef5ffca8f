// Stand-in for xUtils 2's HttpUtils: HTTP over HttpURLConnection on a background thread,
// callbacks posted to the main looper, GET answers cached for the configured time. Query string
// parameters go in the URL; body parameters go in a POST's body and are not sent with a GET.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

public class HttpUtils {
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private final int timeout;
    private long cacheExpiry;
    private final Map<String, Object[]> cache = new ConcurrentHashMap<String, Object[]>();

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public void configCurrentHttpCacheExpiry(long expiryMillis) {
        cacheExpiry = expiryMillis;
    }

    /**
     * Returns nothing, so a request cannot be cancelled, unlike xUtils 2, whose send returns an
     * HttpHandler that can cancel it.
     */
    public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
        final boolean post = method == HttpMethod.POST;
        final String form = encode(params == null ? null : params.getParams());
        final String query = encode(params == null ? null : params.getQueryStringParams());
        final String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Object[] hit = post ? null : cache.get(fullUrl);
                    String body;
                    if (hit != null && System.currentTimeMillis() - (Long) hit[0] < cacheExpiry) {
                        body = (String) hit[1];
                    } else {
                        HttpURLConnection conn = open(fullUrl, params);
                        if (post) {
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                            OutputStream out = conn.getOutputStream();
                            out.write(form.getBytes("UTF-8"));
                            out.close();
                        }
                        InputStream in = check(conn);
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        copy(in, buf, -1, null);
                        body = new String(buf.toByteArray(), charset(conn.getContentType()));
                        conn.disconnect();
                        if (!post && cacheExpiry > 0)
                            cache.put(fullUrl, new Object[]{System.currentTimeMillis(), body});
                    }
                    final ResponseInfo<String> info = new ResponseInfo<String>(body);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        });
    }

    /**
     * Returns nothing, so a download cannot be stopped, unlike xUtils 2, whose download returns an
     * HttpHandler that can cancel it.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename, final RequestCallBack<File> callBack) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(target);
                    long have = autoResume && file.exists() ? file.length() : 0;
                    HttpURLConnection conn = open(url, null);
                    if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
                    InputStream in = check(conn);
                    boolean append = have > 0 && conn.getResponseCode() == 206;
                    if (!append) have = 0;
                    long len = conn.getContentLengthLong();
                    long total = len < 0 ? -1 : len + have;
                    File parent = file.getAbsoluteFile().getParentFile();
                    if (parent != null) parent.mkdirs();
                    OutputStream out = new FileOutputStream(file, append);
                    copy(in, out, total, callBack);
                    out.close();
                    conn.disconnect();
                    String cd = conn.getHeaderField("Content-Disposition");
                    int i = cd == null ? -1 : cd.indexOf("filename=");
                    if (autoRename && i >= 0) {
                        String name = new File(cd.substring(i + 9).replace("\"", "").split(";")[0].trim()).getName();
                        File renamed = new File(parent, name);
                        if (!name.isEmpty() && file.renameTo(renamed)) file = renamed;
                    }
                    final ResponseInfo<File> info = new ResponseInfo<File>(file);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (Exception e) {
                    fail(callBack, e);
                }
            }
        });
    }

    private HttpURLConnection open(String url, RequestParams params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        if (params != null)
            for (String[] h : params.getHeaders())
                conn.setRequestProperty(h[0], h[1] == null ? "" : h[1]);
        return conn;
    }

    /** Fails on a non-2xx answer, else gives the body stream, unzipped when gzip-encoded. */
    private static InputStream check(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300)
            throw new HttpException(code + " " + conn.getResponseMessage(), null);
        InputStream in = conn.getInputStream();
        return "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }

    private static void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> cb) throws IOException {
        byte[] b = new byte[8192];
        long done = 0, last = 0;
        int n;
        while (true) {
            n = in.read(b);
            if (n > 0) {
                out.write(b, 0, n);
                done += n;
            }
            long now = System.currentTimeMillis();
            if (cb != null && (n < 0 || now - last >= 100)) {
                last = now;
                final long cur = done;
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onLoading(total < 0 ? cur : total, cur, false);
                    }
                });
            }
            if (n < 0) break;
        }
        in.close();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (String[] p : params) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                            .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static String charset(String contentType) {
        int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        return i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
    }

    private static void fail(final RequestCallBack<?> cb, Exception e) {
        final HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e.getMessage(), e);
        post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(he, he.getMessage());
            }
        });
    }
}
