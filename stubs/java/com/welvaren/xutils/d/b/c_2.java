// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): c_2 = HttpRequest, holder of the method enum.
package com.welvaren.xutils.d.b;

public class c_2 {

    private c_2() {
    }

    /** HttpRequest.HttpMethod. */
    public enum a {
        GET, POST, PUT, DELETE, HEAD
    }
}
