/*
 * Eagerly created singleton that supplies the asset file name of the loading icon.
 */
package com.lanvelor.common.realname.popup;

/**
 * 弹窗使用的资源名
 */
class ResourceManager {
    private static final ResourceManager instance = new ResourceManager();

    static ResourceManager getInstance() {
        return instance;
    }

    String getIconName() {
        return "base_login_loading_icon.png";
    }
}
