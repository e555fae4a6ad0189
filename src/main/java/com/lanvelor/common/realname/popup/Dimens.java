/*
 * Holds public, non-final static sizing values. LoadingView passes the landscape and portrait
 * widths and heights through ScreenUtil.dp to size its root box.
 */
package com.lanvelor.common.realname.popup;

class Dimens extends BaseView {
    public static int bottomPadding = 15;
    public static int borderWidth = 3;
    public static int horizontalPadding = 24;
    public static int landscapeHeight = 280;
    public static int landscapeWidth = 380;
    public static int portraitHeight = 280;
    public static int portraitWidth = 340;
    public static int smallPadding = 20;
    public static int topPadding = 15;
    public static int windowFlags = 100663297;

    protected Dimens() {
        super(null);
    }
}
