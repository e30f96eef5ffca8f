// Stand-in for xUtils 2's RequestParams: request headers, query string and form (body) parameters.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<String[]> headers = new ArrayList<String[]>();
    final List<String[]> params = new ArrayList<String[]>();
    final List<String[]> query = new ArrayList<String[]>();

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /**
     * Takes only string values, unlike xUtils 2, whose RequestParams also accepts a File here for
     * a multipart upload.
     */
    public void addBodyParameter(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[]{name, value});
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public List<String[]> getParams() {
        return params;
    }

    public List<String[]> getQueryStringParams() {
        return query;
    }
}
