package com.welvaren.sdk.pay;

import android.text.TextUtils;

import com.welvaren.sdk.base.util.CodecUtils;

/**
 * Encoded names used by the pay SDKs, decoded on demand.
 */
public class WxPayKeys {
    private static String cachedWeChatClassName;
    private static String cachedKeyF;
    private static String cachedUnionPayClassName;
    private static String cachedAlipayClassName;

    public static String getAlipayClassName() {
        if (TextUtils.isEmpty(cachedAlipayClassName)) {
            cachedAlipayClassName = decodeKey("WTI5dExtRnNhWEJoZVM1elpHc3VZWEJ3TGxCaGVWUmhjMnM9");
        }
        return cachedAlipayClassName;
    }

    public static String getUnionPayClassName() {
        if (TextUtils.isEmpty(cachedUnionPayClassName)) {
            cachedUnionPayClassName = decodeKey("WTI5dExuVnVhVzl1Y0dGNUxsVlFVR0Y1UVhOemFYTjBSWGc9");
        }
        return cachedUnionPayClassName;
    }

    protected static String getWxKeyC() {
        return decodeKey("");
    }

    public static String getWeChatClassName() {
        if (TextUtils.isEmpty(cachedWeChatClassName)) {
            cachedWeChatClassName = decodeKey("WTI5dExuUmxibU5sYm5RdWJXMHVjMlJyTG05d1pXNWhjR2t1VjFoQlVFbEdZV04wYjNKNQ==");
        }
        return cachedWeChatClassName;
    }

    public static String getPayReqClassName() {
        return decodeKey("WTI5dExuUmxibU5sYm5RdWJXMHVjMlJyTG0xdlpHVnNjR0Y1TGxCaGVWSmxjUT09");
    }

    public static String getWxKeyF() {
        if (TextUtils.isEmpty(cachedKeyF)) {
            cachedKeyF = decodeKey("");
        }
        return cachedKeyF;
    }

    public static String getCallbackActivitySuffix() {
        return decodeKey("TG5kNFlYQnBMbGRZVUdGNVJXNTBjbmxCWTNScGRtbDBlUT09");
    }

    public static String getOrderIdKey() {
        return decodeKey("Y0hKbGNHRjVhV1E9");
    }

    public static String getOrderIdField() {
        return decodeKey("Y0hKbGNHRjVTV1E9");
    }

    public static String getWxKeyJ() {
        return decodeKey("Y0dGeWRHNWxjbWxr");
    }

    public static String getWxKeyK() {
        return decodeKey("Y0dGeWRHNWxja2xr");
    }

    public static String getWxKeyL() {
        return decodeKey("Ym05dVkyVnpkSEk9");
    }

    public static String getWxKeyM() {
        return decodeKey("Ym05dVkyVlRkSEk9");
    }

    public static String getWxKeyN() {
        return decodeKey("ZEdsdFpYTjBZVzF3");
    }

    public static String getWxKeyO() {
        return decodeKey("ZEdsdFpWTjBZVzF3");
    }

    public static String getWxKeyP() {
        return decodeKey("Y0dGamEyRm5aVlpoYkhWbA==");
    }


    private static String decodeKey(String encoded){
        return CodecUtils.base64Decode(CodecUtils.base64Decode(encoded));
    }

}
