// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the plain name of d.e.
package com.welvaren.xutils.http;

public class RequestParams extends com.welvaren.xutils.d.e {

    public void addQueryStringParameter(String name, String value) {
        b(name, value);
    }
}
