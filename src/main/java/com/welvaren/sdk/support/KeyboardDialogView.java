/*
 * Builds a dialog whose content is a framed card, holding a title bar, divider lines and a page
 * stack, centred on the screen, and moves that card up when the soft keyboard covers a watched
 * input. The constructor creates the dialog first and then the view tree, with DialogRootLayout as
 * root; DialogCallbackForwarder relays dialog events to dismissCallback. KeyboardLayoutListener is
 * registered by watchEditTexts and reads this class's fields on every layout pass. It caches each
 * input's height and screen y in the input's tag, then calls applyKeyboardLayout or
 * createContentParams to shift the card or restore it. The focus listener picks the anchor input
 * that the shift is measured from.
 */
package com.welvaren.sdk.support;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.DisplayUtil;

import java.util.ArrayList;

public class KeyboardDialogView{

    /**
     * Must be an Activity while inputs are watched, because KeyboardLayoutListener casts it to
     * reach the window's decor view; release sets it to null.
     */
    Context context=null;
    /**
     * Created once, by the constructor; dismiss sets it to null, after which show and
     * setOnDismissListener do nothing, so an instance cannot be shown again.
     */
    Dialog dialog=null;

    //内容切面View
    RelativeLayout contentLayout;
    private TitleBarView titleBar;// 标题栏
    private SupportViewStack pageStack;// 下面的操作窗口

    private String title="";

    /**标示键盘是否显示*/
    boolean keyboardShown;
    /**
     * Full screen sizes the card to the whole screen, leaves the top strip with square corners and
     * omits the bottom strip.
     */
    private boolean fullScreen=false;
    /**
     * Adds a solid white band with a fading band above it at the bottom of the card.
     */
    private boolean showShadow=false;
    //键盘有改变的时候，重新调整窗口的坐标
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    //需要动态监控状态变化的输入框集合
    ArrayList editTexts = new ArrayList<EditText>();

    /**
     * Makes the focused input the anchor and clears its cached height and y, so the next layout
     * pass records fresh values; losing focus changes nothing, so the last focused input stays the
     * anchor.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange (View view,boolean hasFocus) {
            if(hasFocus){
                anchorView = view;
                //当输入框焦点变化时候给它的tag赋为null，方便键盘触发的时候给输入框tag重新赋值
                view.setTag(null);
            }
        }
    };


    /**
     * Fixed ids that the RelativeLayout BELOW and ABOVE rules in initLayout refer to; changing one
     * means changing every rule that names it.
     */
    public final int topBarId=100002;
    public final int titleBarId=100003;
    public final int dividerId=100005;
    public final int underlineId=100006;
    public final int bottomBarId=100004;
    public final int rootId=100001;

    //键盘弹起的时候，重新布局坐标的时候需要用到锚点控件，如果没有设置锚点，标题栏坐标不做调整。
    View anchorView;

    /**
     * Returns a top margin that keeps input v a gap above the keyboard edge bottom. With a cached
     * tag, height and y come from the tag and the gap equals the input's height; without one they
     * are measured now and the gap is 50dp. Example: bottom 1200 and cached height 100 give top
     * 1000; an input at y 1100 lies below that, so the margin drops by 100 and the card moves up
     * 100 px. If y is already above top, the margin comes back unchanged; a null input gives 0.
     */
    private int adjustTopMargin(int topMargin, int bottom, View v) {
        if (v == null) return  0;
        int height;
        int[] location;
        int y;
        int offset;
        if(v.getTag() != null){
            Object[] objects = (Object[]) v.getTag();
            height=(int)(objects[0]);
            y=(int)objects[1];
            offset=height;
        }else{
            height = v.getHeight();
            location = new int[2];
            v.getLocationOnScreen(location);
            y = location[1];
            offset = DisplayUtil.dipToPx(50);
        }
        int top = bottom - height - offset;
        if (top <= y) {
            topMargin -= (y - top);
        }
        return topMargin;
    }

    /**
     * Recomputes the horizontal centring margin the same way createContentParams does, and moves
     * the top margin up through adjustTopMargin, starting from the margin already in
     * frameLayoutParams. With no anchor the params are left untouched.
     */
    final void applyKeyboardLayout(FrameLayout.LayoutParams frameLayoutParams, int bottom){
        // Screen width in dp units: with screenWidth 1080 and density 480 this gives 360.
        int width=DisplayUtil.screenWidth*160/DisplayUtil.density;
        if(DisplayUtil.screenWidth>DisplayUtil.screenHeight){
            if(anchorView!=null) {
                int topMargin = adjustTopMargin(frameLayoutParams.topMargin,bottom, anchorView);
                frameLayoutParams.setMargins(DisplayUtil.dipToPx((width-wideDialogWidth)/2), topMargin, 0, 0);
            }
        }else{
            if(anchorView!=null) {
                int topMargin = adjustTopMargin(frameLayoutParams.topMargin,bottom, anchorView);
                frameLayoutParams.setMargins(DisplayUtil.dipToPx((width-narrowDialogWidth)/2), topMargin, 0, 0);
            }
        }
    }

    /**
     * Sets the stack listener.
     *
     * @param stackListener the stackListener to set
     */
    public void setStackListener(SupportViewStack.StackListener stackListener) {
        if(pageStack!=null){
            pageStack.setStackListener(stackListener);
        }
    }

    /**
     * Sets the title bar listener.
     *
     * @param titleBarListener the titleBarListener to set
     */
    public void setTitleBarListener(TitleBarView.TitleBarListener titleBarListener) {
        if(titleBar!=null){
            titleBar.setListener(titleBarListener);
        }
    }

    /**
     * 设置返回按钮是否可用
     *
     * @param enabled 是否可用
     */
    public void setBackEnabled(boolean enabled) {
        if(titleBar!=null) {
            titleBar.setBackEnabled(enabled);
        }
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        if(titleBar!=null) {
            this.titleBar.setTitle(title);
        }
    }

    /**
     * Card sizes in dp: the wide pair is used when the screen is wider than tall, the narrow pair
     * otherwise, including on a square screen.
     */
    private final int wideDialogWidth=420;
    private final int wideDialogHeight=280;
    private final int narrowDialogWidth=320;
    private final int narrowDialogHeight=420;

    /**
     * Builds fresh params for the card. In full screen they take the screen's pixel size with zero
     * margins; otherwise they use a fixed dp size, centred through the left and top margins.
     * Example in portrait with a 1080x1920 px screen and density 480: 360x640 dp, so the left
     * margin is dipToPx((360-320)/2)=dipToPx(20) and the top is dipToPx((640-420)/2)=dipToPx(110).
     * Integer division drops odd halves, and a screen smaller than the card gives a negative
     * margin.
     */
    final FrameLayout.LayoutParams createContentParams(){
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        if (this.fullScreen) {
            frameLayoutParams.width = DisplayUtil.screenWidth;
            frameLayoutParams.height = DisplayUtil.screenHeight;
        }else{
            int width=DisplayUtil.screenWidth*160/DisplayUtil.density;
            int height=DisplayUtil.screenHeight*160/DisplayUtil.density;
            if(DisplayUtil.screenWidth>DisplayUtil.screenHeight){
                frameLayoutParams.width = DisplayUtil.dipToPx(wideDialogWidth);
                frameLayoutParams.height =DisplayUtil.dipToPx(wideDialogHeight);
                frameLayoutParams.setMargins(DisplayUtil.dipToPx((width-wideDialogWidth)/2),DisplayUtil.dipToPx((height-wideDialogHeight)/2), 0, 0);
            }else{
                frameLayoutParams.width = DisplayUtil.dipToPx(narrowDialogWidth);
                frameLayoutParams.height =DisplayUtil.dipToPx(narrowDialogHeight);
                frameLayoutParams.setMargins(DisplayUtil.dipToPx((width-narrowDialogWidth)/2),DisplayUtil.dipToPx((height-narrowDialogHeight)/2), 0, 0);
            }
        }
        return frameLayoutParams;
    }

    FrameLayout rootFrame;
    /**
     * Written by KeyboardLayoutListener on each layout pass and compared with rootFrame's visible
     * bottom to tell whether the keyboard is up.
     */
    int windowBottom;// 保存窗口的底部位置

    /**
     * 创建窗口并初始化布局
     */
    public KeyboardDialogView(Context context, String title, boolean fullScreen, boolean showShadow) {
        this.context = context;
        this.title = title;
        this.fullScreen = fullScreen;
        this.showShadow = showShadow;

        initDialog();//先创建dialog
        initLayout();//再初始化布局
        // rootFrame is assigned only in initLayout, so this call must come after it.
        dialog.setContentView(rootFrame);
    }

    /**
     * DialogCallbackForwarder reads this field at event time, so the callback can be set or
     * replaced after the dialog exists; while it is null, events are dropped.
     */
    DialogFactory.DialogCallback dismissCallback;

    private void initDialog() {
        this.dismiss();//先关闭之前的窗口
        this.dialog = DialogFactory.createDialog(context, new DialogCallbackForwarder(this));
    }

    /**
     * The lint suppression covers setId with the literal ids declared above.
     */
    @SuppressLint("ResourceType")
    private void initLayout() {
        // Stacks these views inside contentLayout, top to bottom: a 3dp top strip, the title bar,
        // a 2.4dp white strip, a 0.6dp gray line, the page stack and a 5dp bottom strip.
        rootFrame = new DialogRootLayout(this, this.context);

        //内容切面View
        contentLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = createContentParams();
        rootFrame.addView(contentLayout, frameLayoutParams);

        GradientDrawable gradientDrawable;
        int cornerRadius = DisplayUtil.dipToPx(2.5f);
        // setCornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so topRadii rounds only the top two corners and bottomRadii only the bottom
        // two.
        final float[] topRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        final float[] bottomRadii = new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        TextView titleSpace = new TextView(context);
        titleSpace.setBackgroundColor(0xffffffff);

        // A two-stop gradient of the same white acts as a solid fill that can carry per-corner
        // radii.
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xffffffff, 0xffffffff});
        gradientDrawable.setCornerRadii(topRadii);
        // In full screen the strip keeps the plain white set above, with square corners.
        if (!this.fullScreen) {
            titleSpace.setBackgroundDrawable(gradientDrawable);
        }
        titleSpace.setId(topBarId);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(3));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        contentLayout.addView(titleSpace, relativeParams);

        // 标题栏
        titleBar = new TitleBarView(context);
        final View titleBarView=titleBar.getView();//这里采用组合的方式
        titleBarView.setId(titleBarId);
        titleBar.setTitle(this.title);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, topBarId);
        contentLayout.addView(titleBarView, relativeParams);

        TextView downLine = new TextView(context);
        downLine.setBackgroundColor(0xffffffff);
        downLine.setId(dividerId);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(2.4f));
        relativeParams.addRule(RelativeLayout.BELOW, titleBarId);
        contentLayout.addView(downLine, relativeParams);

        downLine = new TextView(context);
        downLine.setBackgroundColor(Color.GRAY);
        downLine.setId(underlineId);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(0.6f));
        relativeParams.addRule(RelativeLayout.BELOW, dividerId);
        contentLayout.addView(downLine, relativeParams);

        TextView actionBarSpace = new TextView(context);

        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xffffffff, 0xffffffff});
        gradientDrawable.setCornerRadii(bottomRadii);
        actionBarSpace.setBackgroundDrawable(gradientDrawable);
        actionBarSpace.setId(bottomBarId);
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(5));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The bottom strip is added only outside full screen.
        if (!this.fullScreen) {
            contentLayout.addView(actionBarSpace, relativeParams);
        }

        // 下面的操作窗口
        pageStack = new SupportViewStack(context);

        // The BELOW and ABOVE rules bound the MATCH_PARENT height, so the page stack fills the
        // space between the gray line and the bottom strip.
        relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.BELOW, underlineId);
        relativeParams.addRule(RelativeLayout.ABOVE, bottomBarId);
        contentLayout.addView(pageStack.getView(), relativeParams);

        //阴影条
        TextView shadowView = new TextView(this.context);
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffffffff, 0xffffffff});
        float[] noRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        gradientDrawable.setCornerRadii(noRadii);
        shadowView.setBackgroundDrawable(gradientDrawable);
        // 101001 is the id that the fading band's ABOVE rule refers to.
        shadowView.setId(101001);

        TextView shadowFadeView = new TextView(this.context);
        // Fades from transparent at the top to white, so this band blends into the solid white
        // band beneath it.
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00ffffff, 0xffffffff});
        shadowFadeView.setBackgroundDrawable(gradientDrawable);

        // Both bands are built every time but added only when showShadow is set. In full screen
        // the solid band is pinned to the bottom of the card; otherwise it sits just above the
        // bottom strip.
        if (this.showShadow) {
            if (this.fullScreen) {
                relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(8));
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentLayout.addView(shadowView, relativeParams);
                relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(20));
                relativeParams.addRule(RelativeLayout.ABOVE, 101001);
                contentLayout.addView(shadowFadeView, relativeParams);
            } else {
                relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(8));
                relativeParams.addRule(RelativeLayout.ABOVE, bottomBarId);
                contentLayout.addView(shadowView, relativeParams);
                relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(20));
                relativeParams.addRule(RelativeLayout.ABOVE, 101001);
                contentLayout.addView(shadowFadeView, relativeParams);
            }
        }
    }

    /**
     * Release.
     */
    public void release() {
        // Drops the references to the inputs, anchor, title bar, page stack, callback and context;
        // after this getTitle returns an empty string and the setters do nothing. Dismissing the
        // dialog and removing the layout listener are left to dismiss and unwatchEditTexts.
        editTexts.clear();
        anchorView=null;
        if(titleBar!=null){
            titleBar.release();
            titleBar=null;
        }
        if(pageStack!=null){
            pageStack.release();
            pageStack=null;
        }
        dismissCallback=null;
        context=null;
    }

    /**
     * 设置窗口消失的回调
     *
     * @param b the callback to set
     */
    public void setDismissCallback(DialogFactory.DialogCallback b) {
        this.dismissCallback = b;
    }

    /**
     * 设置窗口消失的消息
     * @param listener 窗口消失的监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        // Sets the listener directly on the dialog, alongside the forwarded dismissCallback; does
        // nothing once dismiss has cleared the dialog.
        if(dialog!=null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Shows the dialog view.
     */
    public void show() {
        // Calling this while the dialog is already visible does nothing.
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Dismiss.
     */
    public void dismiss() {

        // The field is cleared whether or not the dialog was showing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    /**
     * 输入框如果需要重新编辑，可以调用该函数，往这个Layout控制器里面装入输入框的引用
     *
     * @param ets 输入框集合
     */
    public void watchEditTexts(ArrayList ets) {
        // A null or empty list changes nothing. Each element must be an EditText or the cast below
        // throws, and inputs added by earlier calls stay watched.
        if (ets != null && ets.size() > 0) {
            this.editTexts.addAll(ets);
            // Setting this listener replaces any focus listener the input already had, so one set
            // elsewhere stops firing.
            for (Object et : ets) {
                ((EditText) et).setOnFocusChangeListener(focusListener);
            }
            contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 不需要再处理键盘的动态变化的时候，可以调用该函数停止监听和移除相关缓存的数据
     */
    public void unwatchEditTexts(){
        // Removes the focus listeners and stops keyboard tracking, but leaves keyboardShown,
        // anchorView and the card's current margins as they are, so a card that was moved up stays
        // where it is.
        for (Object et : editTexts) {
            ((EditText) et).setOnFocusChangeListener(null);
        }
        editTexts.clear();
        contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    /**
     * Gets the page stack.
     *
     * @return the page stack
     */
    public SupportViewStack getPageStack() {
        return this.pageStack;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return this.titleBar!=null ? this.titleBar.getTitle() : "";
    }
    /**
     * Gets the anchor view.
     *
     * @return the anchor view
     */
    public View getAnchorView() {
        // Returns the watched input that most recently gained focus, or null before any of them
        // has focus and after release.
        return this.anchorView;
    }
}
