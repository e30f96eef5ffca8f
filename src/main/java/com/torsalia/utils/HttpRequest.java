/*
 * Sends GET and POST requests through one shared xUtils HttpUtils and passes the results to a
 * ResponseCallBack. The public post and get overloads all go through sendRequest. It resolves the
 * URL, adds the device headers and, for user requests, the local user's id and code, then places
 * the parameters in the body or in the query string. The response is expected as a JSON envelope
 * with code, msg and data. The envelope is unwrapped and callBack.success receives the code, the
 * message and the data text together with a tag; network or parse errors reach callBack.fail
 * instead.
 */
package com.torsalia.utils;

import android.os.Bundle;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.torsalia.BaseApplication;
import com.torsalia.bean.AppData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpRequest {
    public static String ENCODING = HTTP.UTF_8;
    /**
     * These codes are not final. The nested class copies its values when it is first loaded, so a
     * later change to them is not seen through it.
     */
    public static int CODE_SUCCESS = 0,
            CODE_USER_UNREGISTER = 110, CODE_SMSCODE_ERR = 112,
            CODE_SESSION_EXPIRE = 113, CODE_SMSCODE_EXPIRE = 106,
            CODE_NOT_DRIVER = 120;
    /** The same codes under the names some callers use. */
    public static class code {
        public static final int SUCCESS = CODE_SUCCESS, SESSION_EXPIRE = CODE_SESSION_EXPIRE, NOT_DRIVER = CODE_NOT_DRIVER;
    }
    /**
     * Timeout in milliseconds, passed to the shared HttpUtils when it is created.
     */
    public static final int REQUEST_TIME_OUT = 15000;
    /**
     * Cache expiry in milliseconds, set once on the shared HttpUtils.
     */
    public static final int CACHE_TIME_OUT = 1000;
    private static HttpUtils httpUtils = new HttpUtils(REQUEST_TIME_OUT);

    static {
        httpUtils.configCurrentHttpCacheExpiry(CACHE_TIME_OUT);
    }

    private static void sendRequest(final ResponseCallBack callBack, final String url, final List<BasicNameValuePair> pValues, final boolean isUserOnly, boolean isPost, final String strTag) {
        String strUrl;
        // Any URL starting with "http", including "https", is used as given; every other URL is
        // treated as a path under the server address.
        if (url.startsWith("http"))
            strUrl = url;
        else
            strUrl = BaseApplication.getInstance().getXAddr() + url;
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        addDefaultHeader(params, isUserOnly);
        if (pValues != null && pValues.size() > 0) {
            for (BasicNameValuePair data : pValues) {
                // A GET has no body, so its parameters go in the query string.
                if (isPost)
                    params.addBodyParameter(data.getName(), data.getValue());
                else
                    params.addQueryStringParameter(data.getName(), data.getValue());
                // Only parameter names are logged, never their values.
                XLog.e("HttpRequest - " + data.getName());
            }
        }
        com.lidroid.xutils.http.client.HttpRequest.HttpMethod method = com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET;
        if (isPost) method = com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST;
        com.lidroid.xutils.http.callback.RequestCallBack<String> cb = new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (callBack != null)
                    callBack.start(strTag);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String sData = responseInfo.result;
                    JSONObject jsonObj = new JSONObject(sData);
                    // When the envelope has no "code" field the code stays -1, and without "msg"
                    // the message stays empty.
                    int code = -1;
                    String msg = "";
                    if (jsonObj.has("code")) {
                        code = jsonObj.getInt("code");
                    }
                    if (jsonObj.has("msg")) {
                        msg = jsonObj.getString("msg");
                    }
                    // Without a "data" field the whole response body is passed on. Example:
                    // {"code":0,"data":[1,2]} reaches success as {"items":[1,2]}.
                    if (jsonObj.has("data")) {
                        sData = jsonObj.getString("data");
                        // wrap a bare array so callers always receive a JSON object
                        if (sData.trim().startsWith("["))
                            sData = "{\"items\":" + sData + "}";
                    }

                    // If the body is not JSON, or success itself throws, fail is called with the
                    // error.
                    if (callBack != null)
                        callBack.success(code, msg, sData, strTag);

                } catch (Exception ex) {
                    XLog.e("HttpRequest", ex + "; Could not parse JSON: \"" + responseInfo.result + "\";");
                    if (callBack != null)
                        callBack.fail(ex.getMessage(), strTag);
                }
            }

            @Override
            public void onFailure(HttpException ex, String s) {
                // Transport failures call fail with the exception message. The response text in s
                // is only logged.
                if (callBack != null)
                    callBack.fail(ex.getMessage(), strTag);
                XLog.e("HttpRequest", "HttpRequest post fail <<<<<<" + s);

            }
        };

        httpUtils.send(method, strUrl, params, cb);

    }

    public static void post(ResponseCallBack callBack, String url, List<BasicNameValuePair> pValues, boolean isUserOnly) {
        // With no explicit tag the URL itself serves as the tag, so callers can tell replies apart
        // by URL.
        sendRequest(callBack, url, pValues, isUserOnly, true, url);
    }

    public static void post(ResponseCallBack callBack, String url, List<BasicNameValuePair> pValues, boolean isUserOnly, String tag) {
        sendRequest(callBack, url, pValues, isUserOnly, true, tag);
    }

    /**
     * Posts a Bundle's fields; an optional tag as with the List form. Variable arity keeps a bare
     * null resolving to the List form.
     */
    public static void post(ResponseCallBack callBack, String url, Bundle fields, boolean isUserOnly, String... tag) {
        List<BasicNameValuePair> pValues = new ArrayList<BasicNameValuePair>();
        if (fields != null)
            for (String key : fields.keySet()) {
                Object value = fields.get(key);
                // Each Bundle value is sent as its toString() text; null values stay null.
                pValues.add(new BasicNameValuePair(key, value == null ? null : value.toString()));
            }
        // Only the first tag is used, and any further tags are ignored.
        post(callBack, url, pValues, isUserOnly, tag.length > 0 ? tag[0] : url);
    }

    public static void get(ResponseCallBack callBack, String url, List<BasicNameValuePair> pValues, boolean isUserOnly) {
        sendRequest(callBack, url, pValues, isUserOnly, false, url);
    }

    public static void get(ResponseCallBack callBack, String url, List<BasicNameValuePair> pValues, boolean isUserOnly, String tag) {
        sendRequest(callBack, url, pValues, isUserOnly, false, tag);
    }

    /**
     * Every request carries the package, app, API and OS versions and the device model from the
     * app data. User-only requests also carry the local user's code and id.
     */
    private static void addDefaultHeader(com.lidroid.xutils.http.RequestParams params, boolean user) {
        AppData appData = BaseApplication.getInstance().getAppData();

        params.addHeader(CST.KEY_PACKAGE, appData.ApplicationId);
        params.addHeader(CST.KEY_APPVER, appData.AppVersion);
        params.addHeader(CST.KEY_APIVER, appData.ApiVersion);
        params.addHeader(CST.KEY_OS, appData.OS);
        params.addHeader("osver", appData.OSVersion);
        params.addHeader("model", appData.Model);
        params.addHeader("Accept-Encoding", "gzip");
        if (user) {
            XLog.e("id:" + UserUtils.LocalUser().Id);
            params.addHeader("code", UserUtils.LocalUser().Code);
            params.addHeader("id", UserUtils.LocalUser().Id);
        }
    }
}
