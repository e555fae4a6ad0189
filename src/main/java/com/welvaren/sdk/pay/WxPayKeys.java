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
            cachedKeyA = decodeKey("");
        }
        return cachedKeyA;
    }

    public static String getWxKeyB() {
        if (TextUtils.isEmpty(cachedKeyB)) {
            cachedKeyB = decodeKey("");
        }
        return cachedKeyB;
    }

    protected static String getWxKeyC() {
        return decodeKey("");
    }

    public static String getWxKeyD() {
        if (TextUtils.isEmpty(cachedKeyD)) {
            cachedKeyD = decodeKey("");
        }
        return cachedKeyD;
    }

    public static String getWxKeyE() {
        return decodeKey("");
    }

    public static String getWxKeyF() {
        if (TextUtils.isEmpty(cachedKeyC)) {
            cachedKeyC = decodeKey("");
        }
        return cachedKeyC;
    }

    public static String getWxKeyG() {
        return decodeKey("");
    }

    public static String getWxKeyH() {
        return decodeKey("");
    }

    public static String getWxKeyI() {
        return decodeKey("");
    }

    public static String getWxKeyJ() {
        return decodeKey("");
    }

    public static String getWxKeyK() {
        return decodeKey("");
    }

    public static String getWxKeyL() {
        return decodeKey("");
    }

    public static String getWxKeyM() {
        return decodeKey("");
    }

    public static String getWxKeyN() {
        return decodeKey("");
    }

    public static String getWxKeyO() {
        return decodeKey("");
    }

    public static String getWxKeyP() {
        return decodeKey("");
    }


    private static String decodeKey(String encoded){
        return CodecUtils.base64Decode(CodecUtils.base64Decode(encoded));
    }

}
