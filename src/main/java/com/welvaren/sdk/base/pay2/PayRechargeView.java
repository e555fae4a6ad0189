/*
 * Base recharge form. It builds a vertical layout of payment tabs, account and rule rows, amount
 * picker, other-amount box, card number and password row, coupon row, pay button and tip views.
 * Each widget is wired to a small listener class that reads and writes this view's package-private
 * fields. setPayOption fills the tabs and, through refreshAmounts, the picker, restoring the tab
 * and amount index saved for each payment type. computeAmount, submit and the coupon listener
 * resolve the amount in one order: a positive minimum, then the typed amount, then the picked one.
 * submit hands the result to OnPayActionListener.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.db.AccountInfo;
import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.UiHelper;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayChannelUtil;
import com.welvaren.sdk.pay.PayRequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付视图
 */
public abstract class PayRechargeView extends BaseItemView {

  /**
   * Log tag that the listener classes also use.
   */
  static String TAG = PayRechargeView.class.getSimpleName();

  protected PayTabBar tabBar; // 支付方式标签栏
  protected AccountItemView accountView; // 充值账号
  protected RuleItemView ruleView;
  protected AmountPicker amountPicker; // 金额选择器
  protected TipView rechargeHint; // 支付方式充值提示
  protected InputItemView otherAmountInput; // 其他金额输入框
  protected InputItemView cardNumberInput; // 充值卡号
  protected InputItemView cardPwdInput; // 充值卡密码
  protected CouponItemView couponView; // 代金卷张数、抵扣金额
  protected PayButton payButton; // 充值按钮
  protected PayInfoView infoView;
  protected TipView warnView; // 支付提示
  protected InputItemView focusedInput = null; // 当前焦点编辑框
  protected AccountInfo accountInfo;
  /**
   * Set by the coupon listener and updateAmount; showCouponDeduction subtracts the deduction from
   * it.
   */
  int payAmount; // 充值金额

  PayAmountInfo payLimit = null; // 最低充值金额限制
  /**
   * Starting point for change detection in the picker and input listeners. Because it starts at 0,
   * the first non-zero amount is reported.
   */
  int lastAmount = 0; // 上次计算的充值金额
  // === 页面变量 ===
  int otherAmountId = 500001; // 其他金额
  /**
   * These ids are set on the edit texts so PayEditorActionListener can tell them apart with
   * getId().
   */
  int cardNumberId = 500002; // 充值卡卡号
  private int cardPwdId = 500003; // 充值卡密码
  /**
   * 0 means no deduction is applied. The coupon listener passes couponAmount == 0 to its callback.
   */
  int couponAmount = 0; // 代金卷抵扣金额
  /**
   * Empty means no coupon is chosen, and submit then sends the picker balance instead of
   * couponAmount.
   */
  private String couponCode = ""; // 代金卷抵扣码
  PayRequestInfo payOption = null; // 支付选项

  private LinearLayout rootLayout;
  protected LinearLayout cardRow; // 充值卡行
  protected TextView amountLabel; // 充值金额
  private View maskView; // 界面提示盾层
  private TextView payTipView;

  /**
   * Listener fields are initialised before the constructor body runs, so buildViews can register
   * them with the widgets.
   */
  private PayTabBar.OnTabSelectedListener tabListener = new PayTabListener(this);
  private AmountPicker.OnSelectListener amountListener = new PayAmountListener(this);
  private PayButton.OnClickCallback payClickListener = new PayButtonListener(this);
  private InputItemView.OnInputListener inputListener = new PayInputListener(this);
  private TextView.OnEditorActionListener editorListener = new PayEditorActionListener(this);
  private View.OnClickListener couponClickListener = new CouponClickListener(this);
  /**
   * Stays null until setActionListener is called. submit and the listeners skip their callbacks
   * while it is null.
   */
  OnPayActionListener callback = null;

  PayRechargeView(Context context) {
    super(context);
    buildViews(context);
  }

  /**
   * Children are added to rootLayout from top to bottom in display order. The card row and the
   * button container each group their own children.
   */
  private void buildViews(Context context) {
    rootLayout = new LinearLayout(context);
    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);
    mainParams.width = LinearLayout.LayoutParams.FILL_PARENT;
    rootLayout.setLayoutParams(mainParams);
    rootLayout.setOrientation(LinearLayout.VERTICAL);

    // accountInfo.userName is read just below, so an account must be available when this view is
    // constructed.
    accountInfo = ApiConfig.getInstance().getAccountInfo();
    tabBar = new PayTabBar(context);
    tabBar.setTabListener(tabListener);
    rootLayout.addView(tabBar.getView());

    AccountItemView view = accountView = new AccountItemView(context);
    ((LinearLayout.LayoutParams) view.getView().getLayoutParams()).topMargin = dpToPx(15);
    accountView.setContent("充值帐号", accountInfo.userName);
    rootLayout.addView(accountView.getView());

    RuleItemView ruleView = this.ruleView = new RuleItemView(context);
    ((LinearLayout.LayoutParams) ruleView.getView().getLayoutParams()).topMargin = -dpToPx(padding);
    ruleView.setValue(30);
    rootLayout.addView(ruleView.getView());

    amountLabel = createTextView(labelSize, textColor);
    amountLabel.setText("充值金额");
    amountLabel.setPadding(0, dpToPx(15), 0, dpToPx(10));
    rootLayout.addView(amountLabel);

    amountPicker = new AmountPicker(context);
    List<String> defList = new ArrayList<String>();
    defList.add("10元");
    defList.add("20元");
    defList.add("30元");
    defList.add("50元");
    defList.add("100元");
    defList.add("1000元");
    defList.add("10000元");
    // Placeholder items, shown until refreshAmounts loads the selected channel's list.
    amountPicker.setItems(defList);
    amountPicker.setSelectionListener(amountListener);
    rootLayout.addView(amountPicker.getView());

    TipView hint = rechargeHint = new TipView(context);
    ((LinearLayout.LayoutParams) hint.getView().getLayoutParams()).topMargin = dpToPx(10);
    hint.setText("");
    hint.hide();
    hint.textView.setTextColor(accentColor);
    rootLayout.addView(hint.getView());

    // 其他金额
    InputItemView otherAmountInput = this.otherAmountInput = new InputItemView(context);
    ((LinearLayout.LayoutParams) otherAmountInput.getView().getLayoutParams()).topMargin = dpToPx(15);
    otherAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER); // 纯数字
    otherAmountInput.setHint("其他金额");
    otherAmountInput.setListener(inputListener);
    otherAmountInput.editText.setOnEditorActionListener(editorListener);
    otherAmountInput.editText.setId(otherAmountId);
    // Four digits limit a typed amount to 9999, the same cap used by submit and the coupon
    // listener.
    otherAmountInput.setMaxLength(4);
    otherAmountInput.setLines(1);
    rootLayout.addView(otherAmountInput.getView());

    // 充值卡行
    LinearLayout cardRow = this.cardRow = new LinearLayout(context);
    LinearLayout.LayoutParams cardRowParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    cardRowParams.topMargin = dpToPx(15);
    cardRow.setLayoutParams(cardRowParams);
    cardRow.setGravity(Gravity.CENTER);
    // In landscape the card number and password sit side by side; in portrait they stack. The
    // margins below space them for each layout.
    cardRow.setOrientation(isLandscape() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    rootLayout.addView(cardRow);

    // 充值--卡号
    InputItemView cardNumberInput = this.cardNumberInput = new InputItemView(context);
    LinearLayout.LayoutParams cardParams =
        (LinearLayout.LayoutParams) cardNumberInput.getView().getLayoutParams();
    // Weight 1 on both card boxes splits the row equally when it is horizontal.
    cardParams.weight = 1;
    if (isLandscape()) {
      cardParams.rightMargin = dpToPx(5);
    }
    cardNumberInput.setMaxLength(20);
    cardNumberInput.setLines(1);
    cardNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
    cardNumberInput.editText.setId(cardNumberId);
    cardNumberInput.editText.setOnEditorActionListener(editorListener);
    cardNumberInput.setListener(inputListener);
    cardNumberInput.setLabel("充值卡号");
    cardNumberInput.setHint("点击输入卡号");
    cardRow.addView(cardNumberInput.getView());

    // 充值--密码
    InputItemView cardPwdInput = this.cardPwdInput = new InputItemView(context);
    LinearLayout.LayoutParams pwdParams =
        (LinearLayout.LayoutParams) cardPwdInput.getView().getLayoutParams();
    pwdParams.weight = 1;
    if (isLandscape()) {
      pwdParams.leftMargin = dpToPx(5);
    } else {
      pwdParams.topMargin = dpToPx(10);
    }

    cardPwdInput.setMaxLength(20);
    cardPwdInput.setLines(1);
    cardPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
    cardPwdInput.setListener(inputListener);
    cardPwdInput.editText.setId(cardPwdId);
    cardPwdInput.editText.setOnEditorActionListener(editorListener);
    cardPwdInput.setLabel("充值卡密码");
    cardPwdInput.setHint("点击输入密码");
    cardRow.addView(cardPwdInput.getView());

    // 代金券
    CouponItemView couponView = this.couponView = new CouponItemView(context);
    ((LinearLayout.LayoutParams) couponView.getView().getLayoutParams()).topMargin = dpToPx(15);
    couponView.setTitle("可用代金券");
    couponView.setDescription(" ");
    couponView.setClickListener(couponClickListener);
    rootLayout.addView(couponView.getView());

    LinearLayout buttonContainer = new LinearLayout(context);
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    containerParams.topMargin = dpToPx(15);
    buttonContainer.setLayoutParams(containerParams);
    buttonContainer.setOrientation(LinearLayout.VERTICAL);

    // 代金券面额提示
    payTipView = createTextView(tipSize, textColor);
    payTipView.setVisibility(View.GONE);
    buttonContainer.addView(payTipView);

    // 充值按钮
    PayButton payButton = this.payButton = new PayButton(context);
    ((LinearLayout.LayoutParams) payButton.getView().getLayoutParams()).topMargin = dpToPx(6);
    payButton.setText("立即充值");
    payButton.setOnClickCallback(payClickListener);
    buttonContainer.addView(payButton.getView());

    rootLayout.addView(buttonContainer);

    PayInfoView infoView = this.infoView = new VoucherItemView(context);
    ((LinearLayout.LayoutParams) infoView.getView().getLayoutParams()).topMargin = dpToPx(10);
    infoView.getView().setVisibility(View.GONE); // 选中代金券后显示
    rootLayout.addView(infoView.getView());

    // 支付提示
    TipView warnView = this.warnView = new TipView(context);
    ((LinearLayout.LayoutParams) warnView.getView().getLayoutParams()).topMargin = dpToPx(10);
    warnView.setText("");
    rootLayout.addView(warnView.getView());

    View dummyView = new View(context);
    LinearLayout.LayoutParams dummyParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);
    // Fixed 15dp spacer; setting height here overrides the FILL_PARENT passed to the constructor.
    dummyParams.height = dpToPx(15);
    dummyView.setLayoutParams(dummyParams);
    rootLayout.addView(dummyView);

    // 固定高度，用以显示盾层
    maskView = new View(context);
    LinearLayout.LayoutParams maskParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.FILL_PARENT);
    // The mask is 100dp tall. setClickable shows it as INVISIBLE, so it takes up space without
    // drawing.
    maskParams.height = dpToPx(100);
    maskView.setLayoutParams(maskParams);
    maskView.setVisibility(View.GONE);
    rootLayout.addView(maskView);

    // 重置输入框状态
    otherAmountInput.resetInput();
    cardNumberInput.resetInput();
    cardPwdInput.resetInput();
  }

  /**
   * 更新金额选择器数据
   */
  void refreshAmounts(PayRequestInfo payOption, int channelIndex) {
    if (payOption == null) {
      return;
    }
    // channelIndex must lie within payOption.channels, and each channel must be a PayChannel.
    PayChannel payChannel = (PayChannel) payOption.channels.get(channelIndex);
    List<String> itemList = payChannel.getAmountList();
    amountPicker.setItems(itemList);

    // This check reads the field this.payOption, not the parameter. Type "20" hides the label, and
    // so does an empty or null list; buildHintText handles type "20" as card recharge.
    if (("20".equals(this.payOption.type)) || (itemList == null) || itemList.size() == 0) {
      amountLabel.setVisibility(View.GONE);
    } else if (amountPicker.isVisible()) {
      amountLabel.setVisibility(View.VISIBLE);
    }
    if (itemList == null) {
      return;
    }

    // Returns -1 when nothing is saved or the saved text is not a number.
    int position = getLastMoney(payOption.type); // 上一次选择的索引

    // 选中的索引超出范围
    if (position < 0 || position > itemList.size() - 1) {
      position = itemList.size() / 2; // 默认中间项
      // 寻找 >= 30 的项索引
      for (int j = 0; j < itemList.size(); j++) {
        String itemAmount = itemList.get(j);
        String digitsOnly = StringUtils.extractDigits(itemAmount); // 数字
        int lastAmount = StringUtils.parseIntOrDefault(digitsOnly, 0); // 金额
        if (lastAmount >= 30) { // 金额 >= 30
          position = j;
          break;
        }
      }
    }

    // A positive minimum overrides even a saved index. The first item at or above it is chosen,
    // otherwise the last item. Example: a minimum of 40 with items 10, 20, 30, 50 selects index 3,
    // and a minimum of 200 also ends on index 3.
    if (payLimit != null && payLimit.minAmount > 0) { // 选中不小于最低限额的项
      position = itemList.size() - 1;
      for (int j = 0; j < itemList.size(); j++) {
        String itemAmount = itemList.get(j);
        String digitsOnly = StringUtils.extractDigits(itemAmount); // 数字
        int lastAmount = StringUtils.parseIntOrDefault(digitsOnly, 0); // 金额
        if (lastAmount >= payLimit.minAmount) { // 大于最低支付金额的最近项
          position = j;
          break;
        }
      }
    }

    // 输入金额时不选择金额选择器
    if (!otherAmountInput.hasInput()) {
      amountPicker.selectIndex(position);
    }

    refreshWarning(); // 更新温馨提示
    refreshHint(); // 更新支付提示
  }

  /**
   * 读设定
   */
  private String readSetting(String key) {
    // A missing key reads as an empty string, which getLastMoney and getLastTab turn into their
    // defaults.
    SharedPreferences settings = getContext().getSharedPreferences("ssjjsysdkpay", Context.MODE_PRIVATE);
    return settings.getString(key, "");
  }

  /**
   * 保存设定
   */
  private void saveSetting(String key, String value) {
    SharedPreferences settings = getContext().getSharedPreferences("ssjjsysdkpay", Context.MODE_PRIVATE);
    // commit writes to storage synchronously on the calling thread.
    settings.edit().putString(key, value).commit();
  }


  /**
   * 获取最后一次选择的金额索引
   */
  protected int getLastMoney(String key) {
    // The key ends with the payment type, so each type keeps its own index.
    String idx = readSetting("last_money_idx" + key);
    // Integer.valueOf throws NumberFormatException on empty or non-numeric text, and the method
    // then returns -1.
    try {
      return Integer.valueOf(idx);
    } catch (NumberFormatException ignored) {
    }
    return -1;
  }

  /**
   * 保存最后一次选择的金额索引
   */
  protected void saveLastMoney(String key, int index) {
    saveSetting("last_money_idx" + key, "" + index);
  }

  /**
   * 获取最后一次打开的标签
   */
  protected int getLastTab(String key) {
    String idx = readSetting("last_tab" + key);
    try {
      return Integer.valueOf(idx);
    } catch (NumberFormatException ignored) {
    }
    // Defaults to the first tab. setPayOption also checks the result against the number of
    // channels.
    return 0;
  }

  /**
   * 保存最后一次打开的标签
   */
  protected void saveLastTab(String key, int index) {
    saveSetting("last_tab" + key, "" + index);
  }

  /**
   * 显示代金券提示文本
   */
  protected void showCouponDeduction(int amount, String couponCode) {
    couponAmount = amount;
    this.couponCode = couponCode;

    couponView.setDisplayText("已抵用" + amount + "元");

    SpannableStringBuilder builder = new SpannableStringBuilder();
    // Example: payAmount 50 with a 20 deduction shows "还需支付：30 元", with 30 enlarged, orange and
    // bold. A deduction larger than payAmount gives a negative figure.
    int leftAmount = payAmount - amount;
    CharSequence leftText = "" + leftAmount;
    String text = "还需支付：";
    builder.append(text);
    builder.append(leftText);
    // The spans cover only the number, which sits between the prefix and the unit appended
    // afterwards.
    int start = text.length();
    int end = start + leftText.length();
    builder.setSpan(new AbsoluteSizeSpan(dpToPx((float) (tipSize * 1.5))), start, end,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    builder.setSpan(new ForegroundColorSpan(0xFFFF6F00), start, end,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    builder.append(" 元");
    payTipView.setText(builder);
    payTipView.setVisibility(View.VISIBLE);
    // The info view is visible only while a coupon is applied; clearCoupon hides it again.
    infoView.getView().setVisibility(View.VISIBLE);
  }

  /**
   * Clears the coupon state. submit then sends the picker balance, and the coupon listener reports
   * that no deduction applies.
   */
  protected void clearCoupon() {
    couponCode = "";
    couponAmount = 0;
    payTipView.setVisibility(View.GONE);
    infoView.getView().setVisibility(View.GONE);
  }

  /**
   * 检查渠道支付状态
   *
   * @param channelCode 渠道编号
   * @return true 可支付, false不可支付
   */
  protected boolean canPay(String channelCode) {
    // Every channel passes here. When an override returns false, submit stops without showing a
    // message.
    return true;
  }

  /**
   * 设置是否显示盾层
   */
  public void setClickable(boolean visible) {
    // true shows the mask as INVISIBLE, keeping its 100dp of space without drawing; false removes
    // it with GONE.
    if (maskView != null) {
      maskView.setVisibility(visible ? View.INVISIBLE : View.GONE);
    }
  }

  /**
   * 选择项时刷新提示
   */
  void refreshHint() {
    // A null or empty text hides the hint row.
    String hint = buildHintText();
    if (StringUtils.isNotEmpty(hint)) {
      rechargeHint.setText(hint);
      rechargeHint.show();
    } else {
      rechargeHint.setText("");
      rechargeHint.hide();
    }
  }

  private String buildHintText() {
    String itemText = null;
    // payOption must already be set, because its type is read here.
    if ("20".equals(payOption.type)) { // 充值卡-充值提示
      itemText = getCardHintText();
    } else if (payLimit != null && payLimit.minAmount > 0) { // 其他
      // Only the picked item is compared with the minimum; a typed amount is not considered. Types
      // "28_30_41" and "31" get the card-value wording, "32_33_34" gets the payment wording, and
      // other types or an equal amount get no hint. Example: minimum 30 with 50 picked gives the
      // "larger" text.
      int itemAmount = StringUtils.parseIntOrDefault(amountPicker.getSelectedValue(), 0);
      int minAmount = payLimit.minAmount;
      if ("28_30_41".equals(payOption.type) || "31".equals(payOption.type)) {
        if (itemAmount > minAmount) { // 大于最低支付金额
          itemText = "您的充值卡面额 大于 充值金额，超出部分将充入您的Acme游币。";
        } else if (itemAmount < minAmount) { // 小于最低支付金额
          itemText = "您的充值卡面额 小于 充值金额，本次充值将充入您的Acme游币。"
              + "您可以分批充入游币，再通过手游币兑换的方式完成大额充值。";
        }
      } else if ("32_33_34".equals(payOption.type)) {
        if (itemAmount > minAmount) { // 大于最低支付金额
          itemText = "您支付的金额 大于 充值金额，超出部分将充入您的Acme游币。";
        } else if (itemAmount < minAmount) { // 小于最低支付金额
          itemText = "您支付的金额 小于 充值金额，本次充值将充入您的Acme游币。"
              + "您可以分批充入游币，再通过手游币兑换的方式完成大额充值。";
        }
      }
    }
    // The prefix is added only when some hint was chosen, so null still means no hint.
    if (itemText != null) {
      itemText = "充值提示：\n" + itemText;
    }
    return itemText;
  }

  private String getCardHintText() {
    return "    " +
        "1.如果您的充值卡面额 大于 待充值金额，" +
        "超出部分将充入您的Acme游币。\n" +
        "    " +
        "2.如果您的充值卡面额 小于 待充值金额，" +
        "本次充值将充入您的Acme游币。" +
        "您可以分批充入游币，再通过手游币兑换的方式完成游戏充值。";
  }

  /************************** 根据支付方式，显示温馨提示 *********************************/
  private void refreshWarning() {
    String warn = null;
    // The channel comes from the tab bar's selection, so the warning always matches the current
    // tab.
    PayChannel item = getSelectedItem();
    if (item != null) {
      warn = PayChannelUtil.getWarnTip(item.code);
    }
    if (StringUtils.isNotEmpty(warn)) {
      warnView.show();
      warnView.setText("温馨提示：\n" + warn);
    } else {
      warnView.hide();
    }
  }

  /**
   * 当前选择的选择项
   */
  PayChannel getSelectedItem() {
    int selected = tabBar.getSelectedIndex();
    // An index outside the channel list returns null instead of throwing.
    if (selected >= 0 && selected < payOption.channels.size()) {
      return (PayChannel) payOption.channels.get(selected);
    }
    return null;
  }

  /**
   * 重置金额
   */
  void resetState() {
    otherAmountInput.resetInput();
    amountPicker.restoreSelection();
  }

  /**
   * 开启充值
   */
  void submit() {
    if (callback != null) {
      PayChannel payChannel = (PayChannel) payOption.channels.get(tabBar.getSelectedIndex());
      // balance is the picked value. It is sent as the coupon value when no coupon code is set.
      int balance = StringUtils.parseIntOrDefault(amountPicker.getSelectedValue(), 0);
      String toastMsg = null;
      int payMinAmount = payLimit == null ? 0 : payLimit.minAmount; // 最低支付金额

      // Resolution order: a positive minimum is used as is. Otherwise the typed amount is used if
      // the box is visible. If that is not positive and the picker is hidden or text was typed,
      // the text is parsed again and reports an error if still not positive. Otherwise the picked
      // value is used, with an error when it gives nothing.
      int payAmount = payMinAmount;
      if (payMinAmount <= 0) {
        if (otherAmountInput.isVisible()) {
          payAmount = StringUtils.parseIntOrDefault(otherAmountInput.getText(), 0);
        }
        if (payAmount <= 0) {
          if (!amountPicker.isVisible() || otherAmountInput.hasInput()) {
            payAmount = StringUtils.parseIntOrDefault(otherAmountInput.getText(), 0);
            if (payAmount <= 0 && otherAmountInput.isVisible()) {
              toastMsg = "请输入正确金额！";
              otherAmountInput.requestFocus();
            }
          } else {
            String value = amountPicker.getSelectedValue();
            if (StringUtils.isNotEmpty(value)) {
              payAmount = StringUtils.parseIntOrDefault(value, 0);
            }
            if (payAmount <= 0) {
              toastMsg = "请选择金额！";
            }
          }
        } else {
          // A positive typed amount also moves focus to the other-amount box.
          otherAmountInput.requestFocus();
        }
      }

      // Any error shows a toast and returns before canPay and the callback run.
      if (toastMsg != null) {
        UiHelper.showToast(getContext(), toastMsg);
        return;
      }
      if (!canPay(payChannel.code)) {
        return;
      }
      // payAmount is clamped to 1..9999 and balance to 0..10000. Example: a minimum of 20000 is
      // sent as 9999.
      if (payAmount < 1) {
        payAmount = 1;
      }
      if (payAmount > 9999) {
        payAmount = 9999;
      }
      if (balance < 0) {
        balance = 0;
      } else if (balance > 10000) {
        balance = 10000;
      }
      // With no coupon code the picker balance is sent; otherwise the coupon deduction amount is
      // sent.
      int couponValue = StringUtils.isEmptyOrNull(couponCode) ? balance : couponAmount;

      callback.onSubmit(this, payChannel, payAmount, couponValue, couponCode);
    }
  }

  /**
   * 计算支付金额
   */
  protected int computeAmount() {
    // Follows submit's order, without errors or focus changes. A positive minimum is capped at
    // 9999. Otherwise it returns the typed amount, else the picked value, else the minimum as
    // given, which is 0 when there is no limit.
    int amount = payLimit == null ? 0 : payLimit.minAmount;
    if (amount > 0) {
      if (amount < 1) {
        amount = 1;
      }
      if (amount > 9999) {
        amount = 9999;
      }
    } else {
      int aMoney = amount;
      if (otherAmountInput.isVisible()) {
        aMoney = StringUtils.parseIntOrDefault(otherAmountInput.getText(), 0);
      }
      // Unlike submit, the picker is read whenever the typed amount is not positive, even if text
      // was entered.
      if (aMoney <= 0 && amountPicker.isVisible()) {
        final String aValue = amountPicker.getSelectedValue();
        if (StringUtils.isNotEmpty(aValue)) {
          aMoney = StringUtils.parseIntOrDefault(aValue, 0);
        }
      }
      amount = aMoney;
    }
    return amount;
  }

  /**
   * 显示正在拉取优惠券
   */
  public void onPollModeStart() {
    couponView.setDisplayText("加载中...");
  }

  /**
   * 拉取完优惠券隐藏提示
   */
  public void hideLoading() {
    couponView.setDisplayText("");
  }

  /**
   * 代金券栏是否可见
   */
  protected boolean isPollSupported() {
    // True only when the coupon row exists and is VISIBLE; GONE and INVISIBLE both give false.
    return couponView != null && couponView.getView().getVisibility() == View.VISIBLE;
  }

  /**
   * 获取视图
   */
  @Override
  View getView() {
    return rootLayout;
  }

  /**
   * 显示时重置充值卡输入框状态
   */
  @Override
  void show() {
    super.show();
    // The card boxes are reset each time the form is shown, after the base show.
    cardNumberInput.resetState();
    cardPwdInput.resetState();
  }

  protected abstract void onPayOptionChanged(PayRequestInfo payOption, PayAmountInfo limit);

  /**
   * 切换支付方式标签时调用
   */
  protected abstract void onAmountChanged(int index);

  /**
   * 设置回调
   */
  void setActionListener(OnPayActionListener callback) {
    this.callback = callback;
  }

  /**
   * 设置支付方式列表
   */
  void setPayOption(PayRequestInfo payOption) {
    // The field is set even when payOption is null, so later readers see the null.
    this.payOption = payOption; // 当前支付方式
    if (payOption == null || payOption.channels == null) {
      return;
    }
    int lastIndex = getLastTab(payOption.type); // 上次选择的索引
    // A saved tab outside the current channel list falls back to the first tab.
    if (lastIndex < 0 || lastIndex > payOption.channels.size() - 1) {
      lastIndex = 0;
    }
    // The tab listener is detached while tabs are rebuilt, so selectTab does not fire
    // PayTabListener. Otherwise the tab would be saved and the amounts reloaded a second time.
    tabBar.setTabListener(null);
    tabBar.setTabs(payOption.channels);
    tabBar.selectTab(lastIndex);
    tabBar.setTabListener(tabListener);
    // With only one channel, the tab bar is hidden.
    if (payOption.channels.size() < 2) {
      tabBar.hide();
    } else {
      tabBar.show();
    }

    // Typed text is cleared first so refreshAmounts is allowed to select a picker item.
    otherAmountInput.resetInput();
    refreshAmounts(payOption, lastIndex); // 重新加载金额选择器
  }

  /**
   * 设置支付金额限制
   */
  void setLimit(PayAmountInfo limit) {
    // Only stores the limit. It takes effect the next time refreshAmounts, computeAmount,
    // buildHintText, submit or the coupon listener reads it.
    this.payLimit = limit;
  }

  /**
   * 显示优惠券个数或代金券抵扣
   */
  public void setCouponCount(int count) {
    couponView.setDisplayText(count + "张");
  }

  /**
   * 从网页返回时刷新支付提示
   */
  void refresh() {
    refreshHint();
  }

  /**
   * 重新查询代金券时清除已选的代金券
   */
  void refreshPollState() {
    clearCoupon();
  }

  /**
   * 更新充值金额
   */
  void updateAmount(int amount, String selectMoney) {
    // Stores the amount that showCouponDeduction subtracts from, then refreshes the hint.
    payAmount = amount;
    refreshHint();
  }

  /**
   * Callbacks from the form to its host. onAmountChanged fires only when the amount really
   * changes, and onSubmit only after the amount is checked and clamped.
   */
  interface OnPayActionListener {

    /**
     * 当金额变更
     */
    void onAmountChanged(int oldAmount, int newAmount);

    /**
     * 开始支付
     */
    void onSubmit(
        PayRechargeView sender,
        PayChannel method,
        int amount,
        int balance,
        String couponCode
    );

    /**
     * 当优惠券查询
     */
    void onCouponChanged(int amount, boolean isShowNow);
  }
}
