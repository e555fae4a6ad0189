// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): HttpRequest, holder of the method enum.
package com.welvaren.xutils.http.client;

public class HttpRequest {

    /**
     * This constructor is private, unlike xUtils, whose HttpRequest has public constructors.
     */
    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD
    }
}
