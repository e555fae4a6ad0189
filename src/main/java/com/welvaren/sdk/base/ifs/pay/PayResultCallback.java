/*
 * Marker type that lets the pay layer's PayResultListener be used as this package's callback.
 */
package com.welvaren.sdk.base.ifs.pay;

import com.welvaren.sdk.pay.PayResultListener;

public interface PayResultCallback extends PayResultListener {
}
