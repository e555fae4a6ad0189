/*
 * Keeps the title bar and keyboard watching in step with the page stack; push and pop run the same
 * three steps.
 */
package com.welvaren.sdk.support;

class StackEventHandler implements SupportViewStack.StackListener {
	final BaseSupportPage page;
	
	StackEventHandler(BaseSupportPage page) {
		this.page = page;
	}
	
	@Override
	public void onSwipeStart() {
		//栈中只剩两页时禁用返回按钮
		if(page.stack.size() == 2) {
			// A swipe from two pages leaves one, so back is shown disabled early; the title then
			// takes the revealed parent page's tag.
			page.controller.setBackEnabled(false);
		}
		//设置标题
		if(page.stack != null && page.stack.getCurrent() != null && 
		   page.stack.getCurrent().getParentPage() != null &&
		   page.stack.getCurrent().getParentPage().getTag() != null) {
			page.controller.setTitle((String)page.stack.getCurrent().getParentPage().getTag());
		}
	}
	
	@Override
	public void onPush(PageView view) {
		page.updateTitleBar();
		page.refreshTitle();
		page.loadPage(view);
	}

	@Override
	public void onPop(PageView view) {
		page.updateTitleBar();
		page.refreshTitle();
		page.loadPage(view);
	}
}
