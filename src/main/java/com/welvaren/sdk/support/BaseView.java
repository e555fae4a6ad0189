package com.welvaren.sdk.support;

/**
 * MVP中的View标记接口，各页面的Contract都继承它
 */
public interface BaseView {
}
