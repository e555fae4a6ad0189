/*
 * Creates its model lazily; createModel() runs again on the next call only if it returned null.
 */
package com.welvaren.sdk.support;

/**
 * 带数据模型的Presenter，模型在第一次使用时创建
 */
public abstract class ModelPresenter extends BasePresenter {
	private BaseModel model;

	public BaseModel getModel() {
		if (model == null) {
			model = createModel();
		}
		return model;
	}

	public abstract BaseModel createModel();
}
