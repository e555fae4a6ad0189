// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): RequestParams, the query parameters.
package com.welvaren.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> params = new ArrayList<String[]>();

    /** Adds name=value, kept in the order added. */
    public void addQueryStringParameter(String name, String value) {
        params.add(new String[]{name, value});
    }

    /** The parameters as {name, value} pairs, in the order added. */
    public List<String[]> getQueryStringParams() {
        // xUtils returns NameValuePair objects here, not String arrays.
        return params;
    }

    /** The parameters URL-encoded in UTF-8 as name=value&amp;name=value ("" when there are none). */
    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : params) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param[0] == null ? "" : param[0], "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
        return builder.toString();
    }
}
