/*
 * Adapts DialogFactory's PopupCallback so that onCallback invokes the owning popup's onShown.
 */
package com.lanvelor.common.realname.popup;

class PopupShowListener implements DialogFactory.PopupCallback {
    final PopupBase popup;

    PopupShowListener(PopupBase popupBase) {
        this.popup = popupBase;
    }

    @Override
    public void onCallback() {
        this.popup.onShown();
    }
}
