// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): the plain name of c.b.
package com.welvaren.xutils.exception;

public class HttpException extends com.welvaren.xutils.c.b {

    public HttpException(int exceptionCode, String message) {
        super(exceptionCode, message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
