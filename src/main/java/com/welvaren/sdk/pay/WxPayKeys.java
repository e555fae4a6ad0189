package com.welvaren.sdk.pay;

import android.text.TextUtils;

import com.welvaren.sdk.base.util.CodecUtils;

/**
 * Encoded names used by WeChat pay, decoded on demand.
 */
public class WxPayKeys {
    private static String cachedKeyD;
    private static String cachedKeyC;
    private static String cachedKeyB;
    private static String cachedKeyA;

    public static String getWxKeyA() {
        if (TextUtils.isEmpty(cachedKeyA)) {
            cachedKeyA = decodeKey("WTI5dExtRnNhWEJoZVM1elpHc3VZWEJ3TGxCaGVWUmhjMnM9");
        }
        return cachedKeyA;
    }

    public static String getWxKeyB() {
        if (TextUtils.isEmpty(cachedKeyB)) {
            cachedKeyB = decodeKey("WTI5dExuVnVhVzl1Y0dGNUxsVlFVR0Y1UVhOemFYTjBSWGc9");
        }
        return cachedKeyB;
    }

    protected static String getWxKeyC() {
        return decodeKey("");
    }

    public static String getWxKeyD() {
        if (TextUtils.isEmpty(cachedKeyD)) {
            cachedKeyD = decodeKey("WTI5dExuUmxibU5sYm5RdWJXMHVjMlJyTG05d1pXNWhjR2t1VjFoQlVFbEdZV04wYjNKNQ==");
        }
        return cachedKeyD;
    }

    public static String getWxKeyE() {
        return decodeKey("WTI5dExuUmxibU5sYm5RdWJXMHVjMlJyTG0xdlpHVnNjR0Y1TGxCaGVWSmxjUT09");
    }

    public static String getWxKeyF() {
        if (TextUtils.isEmpty(cachedKeyC)) {
            cachedKeyC = decodeKey("");
        }
        return cachedKeyC;
    }

    public static String getWxKeyG() {
        return decodeKey("TG5kNFlYQnBMbGRZVUdGNVJXNTBjbmxCWTNScGRtbDBlUT09");
    }

    public static String getWxKeyH() {
        return decodeKey("Y0hKbGNHRjVhV1E9");
    }

    public static String getWxKeyI() {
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
