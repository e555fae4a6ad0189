package com.welvaren.sdk.support;

/**
 * MVP中的数据模型基类（请求服务器的部分）
 */
public class BaseModel {
}
