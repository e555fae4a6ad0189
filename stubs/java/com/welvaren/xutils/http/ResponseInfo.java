// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the plain name of d.f.
package com.welvaren.xutils.http;

public class ResponseInfo extends com.welvaren.xutils.d.f {

    /** The body; the inherited field a holds the same value. */
    public Object result;

    public ResponseInfo(Object result) {
        this.result = result;
        this.a = result;
    }
}
