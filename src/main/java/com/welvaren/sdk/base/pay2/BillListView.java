/*
 * Shows a list of remittance records: the list is fetched over HTTP, parsed from a JSON array into
 * BillRecord objects and drawn as a vertical timeline of item views. queryBills throttles calls,
 * cancels any earlier request and sends a GET. Its BillQueryCallback then either passes the parsed
 * list to setBills or passes an error text to showMessage. showMessage rebuilds the root layout on
 * each call. With no bills it puts a centred message above a hidden list; otherwise it shows the
 * list and refreshes the adapter. The adapter reads the bills field directly, so replacing that
 * field and then calling showMessage is what updates the rows. The three status icons are static,
 * so every instance shares them.
 */
package com.welvaren.sdk.base.pay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaren.sdk.base.login.ApiConfig;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.NetworkUtils;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇款记录列表页
 */
public class BillListView extends BaseItemView {

    /**
     * Root container returned by getView; showMessage empties and refills it on every call.
     */
    private LinearLayout rootLayout;

    private ListView listView;

    private BillAdapter adapter = null;
    /**
     * Raw list of BillRecord read directly by BillAdapter; it starts as an empty list and is
     * replaced on each successful parse, and a null value counts as zero rows.
     */
    private List bills = null;

    /**
     * Callback of the request in flight, or null; a new query cancels it, and a callback clears it
     * only while it is still the current one.
     */
    private BillQueryCallback currentQuery = null;
    /**
     * Time in milliseconds of the last query actually sent; starting at 0 lets the first query
     * through.
     */
    private long lastQueryTime = 0;

    BillListView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        rootLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.width = LayoutParams.FILL_PARENT;
        rootLayout.setLayoutParams(params);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(context);
        LayoutParams listParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        listParams.width = LayoutParams.FILL_PARENT;
        // Replaces the FILL_PARENT height with an explicit pixel height from computeListHeight;
        // updateListHeight recomputes it later.
        listParams.height = computeListHeight();
        listView.setLayoutParams(listParams);
        rootLayout.addView(listView);

        // Removes the list's own fading edge, scrollbar, selector highlight and divider, because
        // each BillItemView draws its own dashed separator and timeline.
        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);

        adapter = new BillAdapter();
        listView.setAdapter(adapter);

        // The icons are stored in static fields, so the drawables loaded by the most recently
        // built instance are the ones BillRecord.getStatusIcon returns.
        unknownIcon = getDrawable("pay2_ic_bill_unknown.png");
        succeedIcon = getDrawable("pay2_ic_bill_succeed.png");
        errorIcon = getDrawable("pay2_ic_bill_error.png");

        // Starting with an empty list makes setBills show the no-records message before any query
        // has run.
        setBills(new ArrayList());
    }

    /**
     * Converts the summed dp sizes to pixels and subtracts them from the screen height.
     * labelHeight counts only in portrait, and the extra itemHeight - 2 applies only when
     * PayHelper.hasTopBar() is true. For example, in landscape with no top bar the result is
     * screenHeight - dpToPx(buttonWidth + buttonHeight).
     */
    private int computeListHeight() {
        int height = 0;
        if (PayHelper.hasTopBar()) {
            height = DisplayUtil.screenHeight
                    - dpToPx(itemHeight - 2)
                    - dpToPx(buttonWidth + buttonHeight + (isLandscape() ? 0 : labelHeight));
        } else {
            height = DisplayUtil.screenHeight
                    - dpToPx(buttonWidth + buttonHeight + (isLandscape() ? 0 : labelHeight));
        }
        return height;
    }

    @Override
    View getView() {
        return rootLayout;
    }

    private static Drawable unknownIcon = null;
    private static Drawable succeedIcon = null;
    private static Drawable errorIcon = null;

    /**
     * One remittance row parsed from JSON; a key that is absent leaves its field null, or leaves
     * payStatus at 0.
     */
    static class BillRecord {
        String orderId = null;
        String payMoney = null;
        String payBank = null;
        String updateMsg = null;
        int payStatus = 0;
        String payTime = null;

        /**
         * Reads each key only when it is present. A present value of the wrong kind, such as a
         * pay_status that org.json cannot turn into an int, throws JSONException; the exception is
         * logged and null is returned, so parseList drops that one element.
         */
        static BillRecord fromJson(JSONObject object) {
            BillRecord record = new BillRecord();
            try {
                if (object.has("pay_money")) {
                    record.payMoney = object.getString("pay_money");
                }
                if (object.has("order_id")) {
                    record.orderId = object.getString("order_id");
                }
                if (object.has("pay_bank")) {
                    record.payBank = object.getString("pay_bank");
                }
                if (object.has("pay_status")) {
                    record.payStatus = object.getInt("pay_status");
                }
                if (object.has("update_msg")) {
                    record.updateMsg = object.getString("update_msg");
                }
                if (object.has("pay_time")) {
                    record.payTime = object.getString("pay_time");
                }
                return record;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Returns null when the text is not a JSON array or when any element is not an object,
         * which rejects the whole list. Elements that fromJson rejects are dropped one by one
         * instead. For example, "[]" yields an empty list rather than null, so the caller shows
         * the no-records message, not the failure text.
         */
        static List parseList(String json) {
            ArrayList list = new ArrayList();
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.getJSONObject(i);
                    BillRecord record = BillRecord.fromJson(element);
                    if (record != null) {
                        list.add(record);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Maps -1 to the failed label and 1 to the approved label; any other value, including the
         * default 0, gives the in-review label.
         */
        String getStatusText() {
            switch (payStatus) {
                case -1: return "审核失败";
                case 1: return "审核通过";
            }
            return "审核中";
        }
        /**
         * Uses the same mapping as getStatusText; the result is null if no icon was loaded, and
         * onDraw then draws an oval instead.
         */
        Drawable getStatusIcon() {
            switch (payStatus) {
                case -1: return errorIcon;
                case 1: return succeedIcon;
            }
            return unknownIcon;
        }
    }

    /**
     * Uses the message only when the adapter has no rows; with rows it ignores the text and shows
     * the list, so the loading text appears only while the list is empty. removeAllViews must run
     * first, because it detaches listView; adding a view that still has a parent throws
     * IllegalStateException.
     */
    void showMessage(String message) {
        rootLayout.removeAllViews();

        if (adapter.getCount() == 0) {
            TextView messageView = createTextView(normalTextSize, titleTextColor);
            LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.height = dpToPx(120);
            messageView.setLayoutParams(params);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            rootLayout.addView(messageView);

            listView.setVisibility(View.GONE);
            rootLayout.addView(listView);
        } else {
            listView.setVisibility(View.VISIBLE);
            // Recomputes the height before showing the list, because computeListHeight depends on
            // isLandscape().
            updateListHeight();
            rootLayout.addView(listView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Swapping the reference is enough for the adapter, which reads this field on each call; the
     * display is then rebuilt.
     */
    void setBills(List bills) {
        this.bills = bills;
        showEmptyMessage();
    }

    void updateListHeight() {
        if (listView != null) {
            // The cast holds because initViews gave the list LinearLayout.LayoutParams; params are
            // only set again when the height actually differs, which avoids a needless relayout.
            LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
            int height = computeListHeight();
            if (layoutParams.height != height) {
                layoutParams.height = height;
                listView.setLayoutParams(layoutParams);
            }
        }
    }

    void refresh() {
        // Goes through queryBills, so the same 1500 ms throttle applies.
        queryBills();
    }

    /**
     * One instance is created per query. Both result paths clear currentQuery only if it still
     * points to this instance, and they touch the UI only when the request was not cancelled.
     */
    private class BillQueryCallback extends PendingRequest {

        public BillQueryCallback() {
            super();
        }

        @Override
        public void onFailure(com.welvaren.xutils.exception.HttpException exception, String strMsg) {
            super.onFailure(exception, strMsg);
            onRequestFailed("pay", exception, strMsg);

            if (currentQuery == this) { // 已被新的查询取代时不清除
                currentQuery = null;
            }

            // A cancelled callback, which a newer queryBills call has replaced, shows nothing, so
            // a stale failure cannot overwrite the newer state.
            if (!isCancelRequested()) {
                // Appends the network error detail on its own line when NetworkUtils returns a
                // non-empty one.
                String message = NetworkUtils.getErrorMessage(BillListView.this.getContext(), strMsg);
                if (StringUtils.isNotEmpty(message)) {
                    message = "获取列表失败，请稍后重试。\n" + message;
                } else {
                    message = "获取列表失败，请稍后重试。";
                }
                showMessage(message);
            }
        }

        @Override
        void onResult(Object result) {
        }

        @Override
        void onError(int errorCode, String errMsg) {

        }

        @Override
        public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {

            super.onSuccess(response);
            onRequestSucceeded("pay", response);

            if (currentQuery == this) { // 已被新的查询取代时不清除
                currentQuery = null;
            }

            if (!isCancelRequested()) {
                // The body is treated as a String. A null from parseList, meaning malformed JSON,
                // shows the failure text; any valid list, even an empty one, goes to setBills.
                List bills = BillRecord.parseList((String)response.result);
                if (bills == null) {
                    String message = "获取列表失败，请稍后重试。";
                    showMessage(message);
                } else {
                    setBills(bills);

                    showEmptyMessage();
                }
            }
        }
    };
    /**
     * The no-records text appears only when the adapter count is 0; otherwise the list is simply
     * shown.
     */
    void showEmptyMessage() {
        showMessage("您最近无汇款记录...");
    }

    void queryBills() {
        long now = System.currentTimeMillis();
        // For example, calls at 10000 and 11000 ms let only the first through, since 1000 < 1500,
        // while a call at 11600 passes. lastQueryTime moves only when a call passes.
        if (now - lastQueryTime < 1500) {
            return;
        }
        lastQueryTime = now;

        // Cancelling makes the old callback see isCancelRequested() and leave the UI alone. The
        // new callback is stored before send, so its currentQuery == this checks match.
        if (currentQuery != null) {
            currentQuery.cancel();
        }
        currentQuery = new BillQueryCallback();

        String url = ApiConfig.baseUrl + "service/pay/query_order/";
        com.welvaren.xutils.http.RequestParams httpRequest = new com.welvaren.xutils.http.RequestParams();
        PayParams.addCommonParams(getContext(), httpRequest);

        HttpUtils client = new HttpUtils();
        client.configCurrentHttpCacheExpiry(100L);

        // Shown before the request goes out; it is visible only if there are no rows yet.
        showMessage("正在获取列表...");

        client.send(HttpRequest.HttpMethod.GET, url, httpRequest, currentQuery);
    }

    /**
     * One record row: five text lines plus a timeline drawn in onDraw, made of a vertical
     * connector, a status icon or dot, and a dashed bottom separator. bind supplies position and
     * count, which decide where the connector starts and ends.
     */
    private class BillItemView extends LinearLayout {

        BillRecord bill = null;

        int leftPadding = 0;

        int position = 0;
        int count = 0;

        public BillItemView(Context context) {
            super(context);
            initViews(context);
        }

        TextView titleView = null;
        TextView orderIdView = null;
        TextView statusView = null;
        TextView amountView = null;
        TextView remarkView = null;

        /**
         * Runs on every getView, including for recycled views; a null record leaves the previous
         * texts in place. In portrait the order id goes on its own line below its label.
         */
        void bind(BillRecord record, int position, int count) {
            this.bill = record;
            this.position = position;
            this.count = count;

            if (record != null) {
                titleView.setText(record.payTime + "");
                orderIdView.setText("订单号：" + (isLandscape() ? "" : "\n") + record.orderId);
                statusView.setText("状态：" + record.getStatusText());
                amountView.setText("金额：" + record.payMoney + "元");

                // Visibility is set in both branches because the view may be recycled from a row
                // that had a remark.
                if (StringUtils.isEmptyOrNull(record.updateMsg)) {
                    remarkView.setVisibility(View.GONE);
                } else {
                    remarkView.setVisibility(View.VISIBLE);
                    remarkView.setText("备注：" + record.updateMsg);
                }
            }
        }

        void initViews(Context context) {
            setOrientation(LinearLayout.VERTICAL);
            // Setting any background makes the LinearLayout run onDraw, which a ViewGroup with no
            // background skips, and onDraw is where the timeline is drawn.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            titleView = createTextView(normalTextSize, titleTextColor);
            orderIdView = createTextView(normalTextSize, contentTextColor);
            statusView = createTextView(normalTextSize, contentTextColor);
            amountView = createTextView(normalTextSize, contentTextColor);
            remarkView = createTextView(normalTextSize, contentTextColor);

            LayoutParams params = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(params);

            params = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = dpToPx(5);
            orderIdView.setLayoutParams(params);

            params = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            amountView.setLayoutParams(params);

            params = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            remarkView.setLayoutParams(params);

            params = new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            statusView.setLayoutParams(params);

            // The 30 dp left padding keeps the text clear of the dot and connector drawn from x 0;
            // the dashed separator also starts at this x.
            leftPadding = dpToPx(30);
            setPadding(leftPadding, dpToPx(15), 0, dpToPx(15));

            // The addView order sets the visual order, so status shows before amount whatever
            // order the params were built in.
            addView(titleView);

            addView(orderIdView);
            addView(statusView);
            addView(amountView);

            addView(remarkView);
        }

        int topGap = 12;
        int dotDp = 28;
        Paint paint = new Paint();
        Rect bitmapRect = new Rect();
        RectF circleRect = new RectF();
        RectF destRect = new RectF();
        /**
         * Field initializers run after super(context) and before initViews, in textual order, so
         * dotDp is already 28 here.
         */
        int dotSize = dpToPx(dotDp);

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Paint state is reset on each draw, because the previous draw of a non-last row left
            // the paint in stroke style with a dash effect.
            int color = 0xffd7d7d7;
            paint.setColor(color);

            int width = 0;
            int height = 0;
            // For example, with dotSize at 84 px: circleHeight = 72, circleMarginTop = 12 * 2.5 =
            // 30, so the circle spans x 0..72 and y 30..102, cx = 36, and the connector is
            // strokeWidth wide, centred on x 36.
            int circleHeight = dotSize - topGap;
            float circleMarginTop = topGap*2.5f;
            int strokeWidth = dpToPx(padding);
            width = getWidth();
            height = getHeight();
            circleRect.left = 0;
            circleRect.right = circleHeight;
            circleRect.top = circleMarginTop;
            circleRect.bottom = circleMarginTop + circleHeight;

            int cx = (int)((circleRect.left + circleRect.right)/2);
            destRect.left = cx - strokeWidth/2;
            destRect.right = cx + strokeWidth/2;
            // The first row's connector starts at the circle centre, the last row's ends there,
            // and middle rows span the full height, so adjacent rows join into one line. With
            // count 1, top and bottom are both the centre, so no connector is visible.
            destRect.top = (position == 0) ? ((circleRect.bottom + circleRect.top)/2) : 0;
            destRect.bottom = position == count - 1 ? ((circleRect.bottom + circleRect.top)/2) : height;

            paint.setAntiAlias(true);
            paint.setStyle(Style.FILL);
            paint.setPathEffect(null);
            paint.setStrokeWidth(0);
            canvas.drawRect(destRect, paint);
            // Every row except the last gets a dashed line strokeWidth above its bottom edge,
            // running from leftPadding to the full width, with dash and gap each 2 * strokeWidth
            // long.
            if (position != count-1) {
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                DashPathEffect dashEffect = new DashPathEffect(
                        new float[] {2*strokeWidth, 2*strokeWidth}, 1);
                paint.setPathEffect(dashEffect);
                canvas.drawLine(leftPadding, height - strokeWidth, width, height - strokeWidth, paint);
            }
            // The status bitmap is scaled into circleRect; when the icon is missing or not a
            // BitmapDrawable, a grey oval is drawn with the current paint instead.
            Drawable drawable = bill == null ? null : bill.getStatusIcon();
            Bitmap bitmap = drawable != null && drawable instanceof BitmapDrawable
                    ? ((BitmapDrawable)drawable).getBitmap() : null;
            if (bitmap != null) {
                bitmapRect.left = 0;
                bitmapRect.right = bitmap.getWidth();
                bitmapRect.top = 0;
                bitmapRect.bottom = bitmap.getHeight();
                canvas.drawBitmap(bitmap, bitmapRect, circleRect, paint);
            } else {
                paint.setAntiAlias(true);
                canvas.drawOval(circleRect, paint);
            }
        }
    }

    /**
     * getCount reads the outer bills field; getItem and getItemId both return the position itself.
     */
    private class BillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bills == null ? 0 : bills.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled view; the cast holds because this adapter only ever creates
            // BillItemView rows.
            BillItemView itemView = (BillItemView)view;
            if (itemView == null) {
                itemView = new BillItemView(getContext());
            }
            BillRecord record = (BillRecord)bills.get(position);
            itemView.bind(record, position, getCount());
            return itemView;
        }
    }
}
