/*
 * A base for feedback pages that adds two lazily built busy overlays and a fading status banner to
 * the page's root layout. On first use, showLoading and showLoadingView each create an indicator
 * plus a full-size touch-blocking view. hideSubmitView and hideLoadingView remove and null these
 * views, so the next show rebuilds them; one boolean per overlay stops repeated shows. A
 * FeedbackController is created on demand, attached in the constructor and detached in release.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.login.ProgressLayout;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.AnimUtils;
import com.welvaren.sdk.base.util.StringUtils;

public abstract class FeedbackPage extends PageView implements FeedbackView, FeedbackUi {
	
	public FeedbackPage(Context context) {
		super(context);
		initController();
	}
	
	/**
	 * Asks the input method manager to close any soft keyboard shown for the window that holds v.
	 */
	private void hideKeyboard(Context c, View v) {
		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
	}

	/**
	 * getController creates the controller on its first call, so attach goes to the same instance
	 * that release later detaches.
	 */
	private void initController() {
		getController().attach();
	}
	
	private void initSubmitView() {
		loadingLayout = new ProgressLayout(context);
		loadingLayout.setup();
		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		submitParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rootLayout.addView(loadingLayout.getView(), submitParams);
		
		// This view is added after the indicator, so the full-size block view sits on top and
		// swallows touches aimed at the form beneath while submitting.
		submitView = new BlockTouchView(context);
		RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(submitView.getView(), actionParams);
	}
	
	private void initLoadingView() {
		loadingView = new LoadingView(context);
		RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		loadingViewParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rootLayout.addView(loadingView.getView(), loadingViewParams);
		
		resultView = new BlockTouchView(context);
		RelativeLayout.LayoutParams blockParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(resultView.getView(), blockParams);
	}
	
	private void initTipView() {
		tipView = new TextView(context);
		// A placeholder colour; each showSuccessTip or showErrorTip call replaces it.
		tipView.setBackgroundColor(0xff008f69);
		tipView.setGravity(Gravity.CENTER);
		tipView.setText("您的反馈已经提交成功");
		tipView.setTextColor(0xffffffff);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(16));
		tipView.setPadding(0, DisplayUtil.dp(8), 0, DisplayUtil.dp(8));
		tipView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		rootLayout.addView(tipView, tp);
	}
	
	@Override
	public void setListener(FeedbackListener listener) {
		this.listener = listener;
	}
	
	private ProgressLayout loadingLayout = null;
	private boolean submitting = false;
	private BlockTouchView submitView = null;
	/**
	 * Hides the keyboard first. A second call while submitting is still true changes nothing, not
	 * even the text, until hideSubmitView resets the flag.
	 */
	public void showLoading(String message) {
		hideKeyboard(context, rootLayout);
		if(StringUtils.isEmptyOrNull(message)) {
			message = "请稍候...";
		}
		if(loadingLayout == null) {
			initSubmitView();
		}
		if(!submitting) {
			loadingLayout.show(message);
			submitting = true;
		}
	}
	
	/**
	 * These are the same hues as the initial banner but with partial alpha, so the banner is
	 * slightly see-through.
	 */
	private int successColor = 0xe5008f69;
	private int errorColor = 0xe5ff415c;
	private TextView tipView;
	public static int fadeInTime = 750;
	public static int holdTime = 1500;
	public static int fadeOutTime = 500;
	/**
	 * Computed once at class load as 750 + 1500 + 500 = 2750 ms; later changes to the three parts
	 * don't update it.
	 */
	public static int totalTime = fadeInTime + holdTime + fadeOutTime;
	/**
	 * Creates the banner on the first call even when message is empty; empty or null messages then
	 * show nothing.
	 */
	public void showSuccessTip(String message)
	{
		if(tipView == null) {//懒加载
			initTipView();
		}
		if(!StringUtils.isEmptyOrNull(message)) {
			tipView.setText(message);
			tipView.setBackgroundColor(successColor);
			AnimUtils.fadeInOut(tipView, fadeInTime, holdTime, fadeOutTime);
		}
	}
	
	public void showErrorTip(String message)
	{
		if(tipView == null) {//懒加载
			initTipView();
		}
		if(!StringUtils.isEmptyOrNull(message)) {
			tipView.setText(message);
			tipView.setBackgroundColor(errorColor);
			AnimUtils.fadeInOut(tipView, fadeInTime, holdTime, fadeOutTime);
		}
	}
	
	@Override
	public FeedbackListener getListener() {
		return listener;
	}

	private LoadingView loadingView;
	private boolean loading;
	@Override
	public void release() {
		// Dismisses the submit indicator before the base release, then detaches the controller
		// last.
		if(loadingLayout != null) {
			loadingLayout.dismiss();
			loadingLayout = null;
		}
		super.release();
		getController().detach();
	}
	
	@Override
	public FeedbackUi getUi() {
		return this;
	}

	protected FeedbackController controller;
	protected FeedbackListener listener;
	protected FeedbackController getController() {
		if(controller == null) {
			controller = new FeedbackController(this);
		}
		return controller;
	}
	
	private BlockTouchView resultView = null;
	/**
	 * Keyed on loadingLayout; submitView is always created alongside it in initSubmitView, so it
	 * is non-null here too.
	 */
	public void hideSubmitView() {
		if(loadingLayout != null) {
			loadingLayout.dismiss();
			submitView.release();
			rootLayout.removeView(loadingLayout.getView());
			rootLayout.removeView(submitView.getView());
			submitting = false;
			loadingLayout = null;
			submitView = null;
		}
	}

	/**
	 * Mirrors showLoading for the LoadingView overlay, guarded by the loading flag instead of
	 * submitting.
	 */
	public void showLoadingView() {
		hideKeyboard(context, rootLayout);
		if(loadingView == null) {
			initLoadingView();
		}
		if(!loading) {
			loadingView.show();
			loading = true;
		}
	}
	
	public void hideLoadingView() {
		if(loadingView != null) {
			loadingView.hide();
			resultView.release();
			rootLayout.removeView(loadingView.getView());
			rootLayout.removeView(resultView.getView());
			loading = false;
			loadingView = null;
			resultView = null;
		}
	}
}
