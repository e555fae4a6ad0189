/*
 * Pops the owner's page stack when run, doing nothing if the stack is null.
 */
package com.welvaren.sdk.support;

/**
 * 键盘收起之后再出栈
 */
class BackPressTask implements Runnable {
	final BaseSupportPage owner;

	BackPressTask(BaseSupportPage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.stack != null) {
			owner.stack.pop();
		}
	}
}
