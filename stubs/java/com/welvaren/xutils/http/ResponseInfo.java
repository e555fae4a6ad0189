// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): ResponseInfo, the answer.
package com.welvaren.xutils.http;

/**
 * Only the body here; xUtils' ResponseInfo also carries statusCode and the headers.
 */
public class ResponseInfo {

    /** The body: a String for a request, the File for a download. */
    public Object result;

    public ResponseInfo(Object result) {
        this.result = result;
    }
}
