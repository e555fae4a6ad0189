/*
 * Parses text that holds only the initialization number, so " 2 " sets 2. Non-numeric or null text
 * returns false and leaves the value unchanged.
 */
package com.lanvelor.common.realname.core;

/**
 * 简单格式的实名制配置：文本只有登录时是否弹窗的值
 */
public class SimpleRealNameConfig extends RealNameConfig {

    @Override
    public boolean parse(String text) {
        try {
            this.initialization = Integer.parseInt(text.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
