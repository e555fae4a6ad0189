/*
 * A base page for the support stack: a RelativeLayout root that starts hidden and is toggled by
 * show and hide, a link to a parent page, and empty hooks for subclasses.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class PageView extends BaseSupportView {
	
	protected RelativeLayout rootLayout = null; 
	private PageView parentPage = null;
	
	public PageView(Context context) {
		super(context);
		initLayout();
	}
	
	private void initLayout() {
		rootLayout = new SildingFinishLayout(context);
		rootLayout = new RelativeLayout(context);
		rootLayout.setVisibility(View.GONE);
	}
	
	public void setFinishListener(SildingFinishLayout.OnSildingFinishListener listener){
	}
	
	/**
	 * LoadingAnimationListener hides this parent when this page's transition animation starts.
	 */
	public void setParentPage(PageView page) {
		parentPage = page;
	}
	
	@Override
	public void release() {
		parentPage = null;
		super.release();
	}
	
	public void hide() {
		rootLayout.setVisibility(View.GONE);
	}
	
	protected void onShow() {
		
	}

	protected void onHide() {
		
	}
	
	protected void onDismiss() {
		
	}

	@Override
	public View getView() {
		return rootLayout;
	}

	public PageView getParentPage() {
		return parentPage;
	}

	public void show() {
		rootLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns null by default; loadPage passes this list to the controller's watchEditTexts.
	 */
	protected ArrayList getInputViews() {
		return null;
	}

	protected void onPause() {
	}

	protected void onResume() {
	}

	protected void onStop() {
	}

	public void setSwipeListener(SildingFinishLayout.OnSwipeListener listener) {
	}
}
