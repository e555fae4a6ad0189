/*
 * Handles clicks on the FAQ title by extracting the digits from the title's current text and
 * dialing them, so a number exists only when showFaq put one there.
 */
package com.welvaren.sdk.base.pay2;

import android.view.View;

import com.welvaren.sdk.base.util.PhoneUtils;
import com.welvaren.sdk.base.util.StringUtils;

class FaqPhoneClickListener implements View.OnClickListener {
    final RechargeFaqView owner;

    FaqPhoneClickListener(RechargeFaqView owner)
    {
        this.owner = owner;
    }


    @Override
    public void onClick(View view)
    {
        String phoneNumber = StringUtils.extractDigits(owner.questionTitle.getText().toString());
        PhoneUtils.dialPhone(owner.getContext(), phoneNumber);
    }
}
