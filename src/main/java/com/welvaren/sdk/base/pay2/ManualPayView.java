/*
 * Hosts the manual bank transfer flow under a two-tab bar. The first tab shows either the bank
 * account page or the editable payment form, and the second shows the transfer history. setPayData
 * should run first, since it parses the bank list that the show methods hand to their pages; until
 * then the list is null. showTransferView, showManualEdit and showManualList each report an event
 * and set manualListMode. Each creates its page on first use and reuses it afterwards, replaces
 * everything in rootLayout with the tab bar and that page, then scrolls the outer container to the
 * top.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welvaren.sdk.base.event.EventReporter;
import com.welvaren.sdk.pay.PayAmountInfo;
import com.welvaren.sdk.pay.PayRequestInfo;

public class ManualPayView extends BaseItemView {

    private LinearLayout rootLayout;
    TabBar tabs = null;

    PayStepsView bankTabs = null;//人工充值步骤导航

    BankAccountView transferView = null;//人工充值下默认的汇款信息页（显示银行账号）
    PayInputView manualEditView = null;//人工充值下可编辑的充值界面
    BillListView bankListView = null;//汇款查询列表

    ManualPayView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootLp);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // tabCallback is a field initializer, so it is already built when the constructor runs
        // initView and the listener set here is not null.
        tabs = new ManualPayTabs(this, context);
        tabs.setOnTabChangeListener(tabCallback);
        // Index 0 is the transfer tab and index 1 the query tab, matching the cases in
        // ManualPayTabCallback.
        List<PayChannel> list = new ArrayList<PayChannel>();
        PayChannel chnl = new PayChannel();
        chnl.name = "我要汇款";
        list.add(chnl);
        chnl = new PayChannel();
        chnl.name = "汇款查询";
        list.add(chnl);
        tabs.setItems(list);
        manualListMode = false;
    }

    final void showTransferView() {
        EventReporter.report(getContext(), "pay", "s_manual_bank", "");
        manualListMode = false;
        if (transferView == null) {
            transferView = new BankTransferStepView(this, getContext());
        }
        // The rows are rebuilt from bankList on every visit, so a later setPayData call shows up
        // the next time the page opens.
        transferView.setBanks(bankList);
        rootLayout.removeAllViews();
        tabs.selectTab(0);
        rootLayout.addView(tabs.getView());
        rootLayout.addView(transferView.getView());

        scrollToTop();
    }

    @Override
    View getView() {
        return rootLayout;
    }

    private PayRequestInfo payOrder;
    private PayAmountInfo payChannel;
    List bankList = null;
    /**
     * Banks are read only for a request of type "104" with at least one channel, from the JSON
     * array text in the first channel's extra field; otherwise this returns null. The local list
     * shadows the field, which setPayData assigns.
     */
    List parseBankList(PayRequestInfo requestInfo) {
        List bankList = null;
        if (requestInfo != null && "104".equals(requestInfo.type)
                && requestInfo.channels != null && requestInfo.channels.size() > 0) {
                PayChannel payCh = (PayChannel) requestInfo.channels.get(0);
            try {
                // If this text is not a JSON array, the exception comes before the list exists and
                // null is returned. A bank missing any of the five keys throws mid-loop, so only
                // the banks before it are returned.
                JSONArray bankArray = new JSONArray(payCh.extra);
                bankList = new ArrayList();
                for (int i = 0; i < bankArray.length(); i++) {
                    JSONObject jsonobject = bankArray.getJSONObject(i);
                    BankInfo bank = new BankInfo();
                    bank.tag = jsonobject.getString("tag");
                    bank.name = jsonobject.getString("name");
                    bank.card = jsonobject.getString("card");
                    bank.icon = jsonobject.getString("icon");
                    bank.address = jsonobject.getString("address");
                    bankList.add(bank);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bankList;
    }



    void setManualEditCallback(PayInputView.PaymentListener manualEditCallback) {
        this.manualEditCallback = manualEditCallback;
    }

    void setPayData(PayRequestInfo payTypeResult, PayAmountInfo manualChannel) {
        this.payOrder = payTypeResult;
        this.payChannel = manualChannel;
        bankList = parseBankList(payTypeResult);
    }

    private TabBar.OnTabChangeListener tabCallback = new ManualPayTabCallback(this);

    /**
     * True only while the history list is shown; every other show method sets it back to false.
     */
    private boolean manualListMode = false;
    boolean isManualListMode() {
        return manualListMode;
    }

    /**
     * Shows the step navigation bar alone, without the tab bar or a page below it, and reports no
     * event.
     */
    protected void showBankList() {
        manualListMode = false;
        if (bankTabs == null) {
            bankTabs = new ManualPayNavBar(this, getContext());
        }
        rootLayout.removeAllViews();
        rootLayout.addView(bankTabs.getView());

        scrollToTop();
    }

    private PayInputView.PaymentListener manualEditCallback = null;
    void showManualEdit() {
        EventReporter.report(getContext(), "pay", "s_manual_edit", "");
        manualListMode = false;
        if (manualEditView == null) {
            manualEditView = new PayInputView(getContext());
        }
        manualEditView.setBankList(bankList);
        manualEditView.setPaymentListener(manualEditCallback);
        rootLayout.removeAllViews();
        // The form is a step of the transfer tab, so tab 0 stays selected.
        tabs.selectTab(0);
        rootLayout.addView(tabs.getView());
        rootLayout.addView(manualEditView.getView());
        // Focus is requested once the form is attached, and reset runs on every visit, not only
        // the first.
        manualEditView.amountInput.requestInputFocus();
        resetManualEdit();

        scrollToTop();
    }

    void resetManualEdit() {
        if (manualEditView != null) {
            manualEditView.reset();
        }
    }

    void showManualList() {
        EventReporter.report(getContext(), "pay", "s_manual_list", "");
        manualListMode = true;
        if (bankListView == null) {
            bankListView = new BillListView(getContext());
        }
        rootLayout.removeAllViews();
        tabs.selectTab(1);
        bankListView.showEmptyMessage();
        bankListView.refresh();
        rootLayout.addView(tabs.getView());
        rootLayout.addView(bankListView.getView());

        scrollToTop();
    }

    // 向上三层找到外层滚动容器并滚回顶部
    void scrollToTop() {
        // getParent returns null until rootLayout is attached; each null check stops the climb,
        // and nothing scrolls if the third ancestor is not a PayView.PayScrollView.
        ViewGroup parent = (ViewGroup) rootLayout.getParent();
        if (parent != null) {
            parent = (ViewGroup) parent.getParent();
        }
        if (parent != null) {
            parent = (ViewGroup) parent.getParent();
        }
        if (parent != null && parent instanceof PayView.PayScrollView) {
            ((PayView.PayScrollView) parent).scrollTo(0, 0);
        }
    }

    /**
     * One bank entry parsed from the channel JSON; setBanks uses tag to pick the icon and name and
     * card as the row text.
     */
    class BankInfo {
        String tag;
        String name;
        String card;
        String icon;
        String address;
    }


}
