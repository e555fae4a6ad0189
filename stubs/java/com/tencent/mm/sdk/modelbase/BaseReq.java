// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry here): the members the SDK calls.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the WeChat SDK's BaseReq also has a transaction field.
 */
public abstract class BaseReq {
}
