// Stand-in for the xUtils 2 HTTP client (renamed copy com.welvaren.xutils): d.f = ResponseInfo, the answer.
package com.welvaren.xutils.d;

public class f {

    /** The body: a String for a request, the File for a download. Same value as ResponseInfo.result. */
    public Object a;
}
