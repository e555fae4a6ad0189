// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the plain name of d.b.c_2.
package com.welvaren.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
