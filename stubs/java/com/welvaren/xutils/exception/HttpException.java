// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): HttpException, a failed request.
package com.welvaren.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    /** A request the server answered with a non-2xx status: the status code and its reason phrase. */
    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** A request that failed before an answer (no connection, timeout, broken stream...). */
    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status, or 0 when no answer came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
