/*
 * Drives a dialog-hosted stack of pages through a KeyboardDialogView controller. The constructor
 * registers three handler objects with the controller, so title-bar clicks, stack push and pop,
 * and back presses all come back to this class; the stack is read from the controller once and
 * shared with those handlers. On back, a web page first goes back in its own history, then an open
 * keyboard is hidden, and only then is the stack popped.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.util.KeyboardUtils;

public abstract class BaseSupportPage {

	protected Context context = null;
	protected KeyboardDialogView controller = null;
	protected SupportViewStack stack = null;
	/**
	 * These are created during field initialization with this page, before the constructor body
	 * runs, so bindListeners can register them at once.
	 */
	private TitleBarView.TitleBarListener titleListener = new TitleBarEventHandler(this);
	private SupportViewStack.StackListener stackListener = new StackEventHandler(this);
	private DialogFactory.DialogCallback backListener = new BackPressHandler(this);
	/**
	 * This value is shared by all pages: the milliseconds to wait after hiding the keyboard before
	 * the BackPressTask runs.
	 */
	public static int keyboardHideDelay = 200;
	View.OnClickListener closeListener;
	
	public BaseSupportPage(
			Context ctx, 
			KeyboardDialogView controller, 
			DialogInterface.OnDismissListener listener) {
		context = ctx;
		this.controller = controller;
		bindListeners(listener);
	}

	/**
	 * With a null controller nothing is registered and stack stays null, which turns the
	 * stack-based methods into no-ops.
	 */
	private void bindListeners(DialogInterface.OnDismissListener dismissListener) {
		if(controller != null) {
			stack = controller.getPageStack();
			//监听标题栏和事件栈事件
			controller.setTitleBarListener(titleListener);
			controller.setStackListener(stackListener);
			//监听返回键
			controller.setDismissCallback(backListener);
			//监听窗口关闭
			controller.setOnDismissListener(dismissListener);
		}
	}
	
	/**
	 * Moves keyboard watching to the given page: the previous set of edit texts is dropped before
	 * the page's input views are watched.
	 */
	void loadPage(PageView page) {
    	if(controller == null || page == null)
    		return;
    	controller.unwatchEditTexts();
    	controller.watchEditTexts(page.getInputViews());
	}
	
	/**
	 * Shows the current page's tag as the title; a page without a tag leaves the existing title in
	 * place.
	 */
	void refreshTitle() {
		if(controller != null && stack.getCurrent() != null) {
			String tag = (String)stack.getCurrent().getTag();
			if(tag != null) {
				controller.setTitle(tag);
			}
		}
	}
	
	public void release() {
		stack = null;
		context = null;
		if(controller != null) {
			controller.release();
			controller = null;
		}
	}
	
	public void setCloseClickListener(View.OnClickListener listener) {
		closeListener = listener;
	}
	
	//外部接口
	public void pushPage(PageView page, boolean hasAnimation) {
		if(stack != null) {
			stack.push(page, hasAnimation);
		}
	}
	
	public void setTitle(String title) {
		if(controller != null) {
			controller.setTitle(title);
		}
	}
	
	public String getTitle() {
		if(controller != null) {
			return controller.getTitle();
		}
		return "";
	}
	
	/**
	 * For example, a web page with history goes back one entry and keeps its place on the stack.
	 * Otherwise, with an anchored edit text, the keyboard is hidden and a BackPressTask is posted
	 * after keyboardHideDelay. The page is popped only when there is no anchor.
	 */
	public void onBackPressed(){
		if(controller == null || controller.getPageStack() == null)
			return;
		//处理Web的返回
		if(stack.getCurrent() != null && stack.getCurrent() instanceof FrameWebView) {
			FrameWebView web = (FrameWebView)stack.getCurrent();
			if(web.canGoBack()) {
				web.goBack();
				refreshTitle();
				return;
			}
		}
		//如果有编辑框就只是关闭键盘，不进行退出
		if(controller.getAnchorView() != null){
			// The anchor view is cast to EditText, so any other view type here throws
			// ClassCastException.
			KeyboardUtils.setSoftInputVisible(context, (EditText)controller.getAnchorView(), false);
			//延迟执行，等待键盘收起
			stack.getView().postDelayed(new BackPressTask(this), keyboardHideDelay);
		}
		else{
			//出栈
			stack.pop();
		}
	}
	
	/**
	 * For example, a single non-web page on the stack returns false, so BackPressHandler dismisses
	 * the dialog; two pages return true.
	 */
	public boolean canGoBack() {
		if(controller == null || controller.getPageStack() == null)
			return false;
		//Web页面的默认处理逻辑
		if(stack.getCurrent() != null && stack.getCurrent() instanceof FrameWebView) {
			FrameWebView web = (FrameWebView)stack.getCurrent();
			if(web.canGoBack()) {
				return true;
			}
		}
		if(stack.size() > 1) {
			return true;
		}
		return false;
	}

	public void updateTitleBar() {
		if(controller == null)
			return;
		if(canGoBack()) {
			controller.setBackEnabled(true);
		}else {
			controller.setBackEnabled(false);
		}
	}
	
	public void show() {
		if(controller != null) {
			controller.show();
		}
	}
	
	public void dismiss() {
		if(controller != null) {
			controller.dismiss();
		}
	}
	
	public void refreshCurrentPage() {
		if(stack != null) {
			stack.stopCurrent();
		}
	}
	
	public PageView currentPage() {
		if(stack != null)
			return stack.getCurrent();
		return null;
	}
	
	public void onPageDismissed() {
		//会检查编辑框是否可见再做返回处理
		onBackPressed();
	}
	
}
