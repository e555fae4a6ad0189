/*
 * Posted by SupportViewStack.pop to detach the popped page's view on a later pass, then clear the
 * removing flag that blocks push and pop.
 */
package com.welvaren.sdk.support;

class RemoveViewTask implements Runnable
{
    final PageView view;
    final SupportViewStack stack;

    RemoveViewTask(SupportViewStack stack, PageView view) {
        this.stack = stack;
        this.view = view;
    }

    @Override
    public void run() {
        stack.container.removeView(view.getView());
        stack.removing = false;
    }
}
