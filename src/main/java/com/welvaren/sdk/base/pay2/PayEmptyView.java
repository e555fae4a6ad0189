/*
 * A content view that runs its base constructor and then an empty setup step, adding no views.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;

public class PayEmptyView extends PayBaseContentView
{
  PayEmptyView(Context context)
  {
    super(context);
    setupLayout(context);
  }

  private void setupLayout(Context context)
  {
  }
}
