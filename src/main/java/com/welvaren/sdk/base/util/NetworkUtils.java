/*
 * Network helpers. They turn exception text into numeric error codes and user-facing messages,
 * detect the connection type and SIM operator, build and parse URL query strings, and start
 * background DNS lookups whose outcome is reported as events. getNetworkType produces the codes
 * that networkTypeToString, isNetworkAvailable and getNetworkErrorMessage read: -1 none, 0
 * unknown, ConnectivityManager.TYPE_WIFI, and 2, 4 or 8 for 2G, 3G or 4G. Error text passes
 * through parseErrorCode and then getNetworkErrorMessage via getErrorMessage or getErrorMessageOr.
 * resolveHostAndReport wraps the URL in a DnsReportCallback and starts a DnsResolveThread.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

public class NetworkUtils {

	static final String TAG = NetworkUtils.class.getSimpleName();

	private static long startTime = System.currentTimeMillis();
	private static int attempts = 0;


	/**
	 * Matches substrings case-insensitively and the first match wins, so order matters. Example:
	 * "java.net.SocketTimeoutException: timeout" contains none of the earlier keys (not even
	 * "socketexception"), so it reaches the timeout branch and returns 1009.
	 */
	public static int parseErrorCode(String exception) {
		// Concatenating with "" turns a null argument into the text "null", so null never throws
		// and ends at 0.
		exception = ("" + exception).toLowerCase();

		if (exception.contains("UnknownHostException".toLowerCase())) {
			return 1001;
		} else if (exception.contains("Bad Request".toLowerCase())) {
			return 1002;
		} else if (exception.contains("HttpHostConnectException".toLowerCase())) {
			return 1003;
		} else if (exception.contains("javax.net.ssl.SSLException".toLowerCase())) {
			return 1004;
		} else if (exception.contains("NoHttpResponseException".toLowerCase())) {
			return 1005;
		} else if (exception.contains("SocketException".toLowerCase())) {
			return 1006;
		} else if (exception.contains("ClientProtocolException".toLowerCase())) {
			return 1007;
		} else if (exception.contains("SSLHandshakeException".toLowerCase())) {
			return 1008;
		} else if (exception.contains("InterruptedIOException".toLowerCase()) ||
				exception.contains("SocketTimeoutException".toLowerCase())) {
			return 1009;
		} else if (exception.contains("Internal Server Error".toLowerCase())) {
			return 1010;
		} else if (exception.contains("Not Found".toLowerCase())) {
			return 1011;
		}

		// 0 means unrecognised; callers treat only positive codes as network errors.
		return 0;
	}

	/**
	 * Status is 1 for a resolved address and 0 for a failure, as sent by DnsResolveThread.
	 */
	interface DnsCallback {
		void onResult(int status, String ip);
	}

	/**
	 * Maps the codes from getNetworkType to labels; 0 and any unlisted value give "UNKNOWN".
	 */
	public static String networkTypeToString(int type) {
		String string = "UNKNOWN";
		switch (type) {
			case ConnectivityManager.TYPE_WIFI:
				string = "WIFI";
				break;

			case 1 << 1:
				string = "2G";
				break;

			case 1 << 2:
				string = "3G";
				break;

			case 1 << 3:
				string = "4G";
				break;

			case -1:
				string = "NO_NET";
				break;
		}

		return string;
	}

	public static String getNetworkTypeName(Context context) {
        return NetworkUtils.networkTypeToString(getNetworkType(context));
    }

	public static String getNetworkErrorMessage(Context context, int code) {
		// The default wording applies to any code without its own case below, and every result
		// ends with the code in parentheses, e.g. code 1006 on a live connection gives the default
		// text followed by " (错误码: 1006)".
		String msg = "您的网络不给力哦，请重新 打开网络或 换个网络试试！";
        // With no active connection, the offline wording wins whatever the code.
        if (!isNetworkAvailable(context)) {
            msg = "网络无连接，请重新 打开网络或 换个网络试试！";
        } else {
            switch (code) {
                case 1004:
                    msg = "网络认证失败，请重新 打开网络或 换个网络试试！";
                    int yearNow = Calendar.getInstance().get(Calendar.YEAR);
                    // For code 1004, a device year before 2015 gets the check-the-phone-time
                    // message. Otherwise Wi-Fi gets the check-Wi-Fi-authentication message, and
                    // other networks keep the generic authentication message.
                    if (yearNow < 2015) {
                        msg = "网络认证失败，请确认手机时间正确。";
                    } else {
                        if (getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
                            msg = "网络认证失败，请检查 Wifi是否认证。";
                        }
                    }
                    break;

                case 1009:
                    msg = "网络请求超时。您可以请重新 打开网络或 换个网络试试！";
                    break;

                case 1010:
                    msg = "服务器500错误 ";
                    break;

                case 1011:
                    msg = "服务器404错误 ";
                    break;
            }
        }

		msg = msg + " (错误码: " + code + ")";

		return msg;
	}

    /**
     * Returns "" when the text matches no known code, so callers can tell that no network message
     * applies.
     */
    public static String getErrorMessage(Context context, String error) {
        int errorCode = NetworkUtils.parseErrorCode(error);
        if (errorCode > 0) {
            return getNetworkErrorMessage(context, errorCode);
        }

        return "";
    }

    /**
     * Works like getErrorMessage but falls back to defaultMessage, or to "网络错误" when that is blank
     * or "null".
     */
    public static String getErrorMessageOr(Context context, String error, String defaultMessage) {
        if (StringUtils.isEmptyOrNull(defaultMessage))
            defaultMessage = "网络错误";

        int errorCode = NetworkUtils.parseErrorCode(error);
        if (errorCode > 0)
            return getNetworkErrorMessage(context, errorCode);

        return defaultMessage;
    }

	/**
	 * Joins every entry as key=value with "&", URL-encoding both sides, e.g. {a:"1 2"} gives
	 * "a=1+2". Order follows keySet iteration. Non-String values read back from getString as null
	 * and are sent as the text "null".
	 */
	public static String bundleToQuery(Bundle bundle) {
		if (bundle == null) {
			return "";
		}

		StringBuilder builder = new StringBuilder();

		boolean first = true;

		for (String key : bundle.keySet()) {
			if (first) {
				first = false;
			} else {
				builder.append("&");
			}

			builder
					.append(encodeParam(key + ""))
					.append("=")
					.append(encodeParam(bundle.getString(key) + ""));
		}

		return builder.toString();
	}

	/**
	 * Blank input becomes "" and a blank charset falls back to UTF-8; an unsupported charset is
	 * printed and yields "" rather than null.
	 */
	public static String urlEncode(String input, String charset) {
		if (TextUtils.isEmpty(input)) {
			input = "";
		}

		if (TextUtils.isEmpty(charset)) {
			charset = "UTF-8";
		}

		String result = null;

		try {
			result = URLEncoder.encode(input, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(result)) {
			result = "";
		}

		return result;
	}

    /**
     * Starts an asynchronous lookup of the URL's host and returns at once; a malformed URL, or one
     * without a host, reports nothing.
     */
    public static void resolveHostAndReport(final Context context, final String URL, final String path, final int attempts) {
        try {
            URL url = new URL(URL);
            String host = url.getHost();
            if (!TextUtils.isEmpty(host)) {
                resolveHost(host, new DnsReportCallback(URL, attempts, path, context));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private static void resolveHost(String host, DnsCallback callback) {
        new DnsResolveThread(host, callback).start();
    }

	/**
	 * Drops everything up to the first "?", so both a full URL and a bare query work. Pairs split
	 * on the first "=" only, so "a=b=c" gives a to "b=c". Pairs with no "=" or an empty value are
	 * skipped, and a later duplicate key overwrites an earlier one. Both parts are decoded with
	 * the platform default charset, and a bad % escape throws IllegalArgumentException. An empty
	 * query gives an empty bundle.
	 */
	public static Bundle parseQuery(String query) {
		Bundle bundle = new Bundle();

		if (query == null) return bundle;

		int separatorIndex = query.indexOf("?");
		if (separatorIndex >= 0) {
			query = query.substring(separatorIndex + 1);
		}

		for (String param : query.split("&")) {
			String[] kv = param.split("=", 2);

			if (kv.length < 2 || kv[1].length() == 0) {
				// Invalid parameter
				continue;
			}

			bundle.putString(URLDecoder.decode(kv[0]), URLDecoder.decode(kv[1]));
		}

		return bundle;
	}

    /**
     * 将运营商标志转换为名称
     *
     * @param simOperatorType 运营商标志
     * @return 运营商名称
     */
    public static String getOperatorName(int simOperatorType) {

        // Maps the codes from getOperatorType to fixed names; 0 and any unlisted value give the
        // unknown label.
        switch (simOperatorType) {
            case 0:
                return "未知";
            case 1:
                return "中国移动";
            case 2:
                return "中国联通";
            case 3:
                return "中国电信";
            case 4:
                return "中国铁通";
        }
        return "未知";
    }

    /**
     * 网络是否可用
     *
     * @param context 上下文
     * @return true 可用 / false 不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Only -1 (no active network, or one that is unavailable) counts as offline; if
        // getNetworkType fell into its catch it returns 0, which counts as available.
        int networkType = getNetworkType(context);

        return networkType != -1;
    }

    /**
     * Returns -1 with no usable active network and ConnectivityManager.TYPE_WIFI on Wi-Fi. On
     * mobile it returns 4 for 3G-class radios, 2 for 2G-class and 8 for LTE. Any other radio type,
     * other transport or exception (such as a refused permission) gives 0. These bit values match
     * the cases in networkTypeToString.
     */
    public static int getNetworkType(Context context) {
        int result = 0;

        try {
            ConnectivityManager connManager;
            connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = ConnectivityManager.TYPE_WIFI;
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int networkType = tm.getNetworkType();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            result = 1 << 2;
                            break;

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            result = 1 << 1;
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            result = 1 << 3;
                            break;
                    }
                }

            } else {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

	public static Bundle parseUrlParams(String url) {
		// 为了支持三种开头的url
		url = url.replaceFirst("^ssjjsyconnect", "http");
		url = url.replaceFirst("^ssjjsdk", "http");
		url = url.replaceFirst("^welvaren", "http");
		try {
			URL u = new URL(url);
			Bundle b = parseQuery(u.getQuery());
			b.putAll(parseQuery(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}

    /**
     * 获取运营商
     *
     * @param context 上下文
     * @return 运营商标志
     */
    public static int getOperatorType(Context context) {
        // Checks subscriber-ID prefixes first, then falls back to keywords in the SIM operator
        // name; 0 means neither matched, and the codes feed getOperatorName.
        int simOperatorType = 0;
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String line = "";
        try {
            line = manager.getSubscriberId();
            // A null ID, or an exception such as a refused permission, leaves the code at 0 so the
            // name check below runs.
            if (line != null) {
                if (line.startsWith("46000"))
                    simOperatorType = 1;
                else if (line.startsWith("46001"))
                    simOperatorType = 2;
                else if (line.startsWith("46002")) {
                    simOperatorType = 1;
                } else if (line.startsWith("46003"))
                    simOperatorType = 3;
                else if (line.startsWith("46005"))
                    simOperatorType = 3;
                else if (line.startsWith("46006"))
                    simOperatorType = 2;
                else if (line.startsWith("46007"))
                    simOperatorType = 1;
                else if (line.startsWith("46020"))
                    simOperatorType = 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (simOperatorType == 0) {
            String name = manager.getSimOperatorName();
            if (name != null && !"".equals(name)) {
                // Upper-casing lets the Latin abbreviations match whatever case the SIM reports;
                // the Chinese keywords are unaffected.
                name = name.toUpperCase();
                if (name.contains("移动") || name.contains("CMCC"))
                    simOperatorType = 1;
                else if (name.contains("联通") || name.contains("CUCC"))
                    simOperatorType = 2;
                else if (name.contains("电信") || name.contains("CTCC"))
                    simOperatorType = 3;
                else if (name.contains("铁通"))
                    simOperatorType = 4;
            }
        }

        return simOperatorType;
    }

	// 对参数进行URL编码
	public static String encodeParam(String param) {
		if (TextUtils.isEmpty(param)) {
			param = "";
		}
		return URLEncoder.encode(param);
	}
}
