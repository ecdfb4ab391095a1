/*
 * Base for controllers that wire a view's controls. Subclasses store the activity, parent and view
 * in setup, and the id helpers look up resources by name through Util against mActivity.
 */
package jp.fenvilix.lib.controller;

import android.app.Activity;

import jp.fenvilix.lib.Util;
import jp.fenvilix.lib.view.IViewGroup;
import jp.fenvilix.lib.view.ViewBase;

/**
 * Binds a view's controls to what they do.
 */
public abstract class ControllerBase {

	protected Activity mActivity;
	protected IViewGroup mParent;
	protected ViewBase mView;

	public abstract void setup(Activity act, IViewGroup parent, ViewBase view);

	/**
	 * Once this has run, mActivity is null, so the resource helpers below work only between setup
	 * and destroy.
	 */
	public void destroy() {
		mActivity = null;
		mParent = null;
		mView = null;
	}

	protected int _id(String name) {
		return _resource(name, "id");
	}

	protected int _drawable(String name) {
		return Util.getDrawableId(mActivity, name);
	}

	protected int _resource(String name, String type) {
		return Util.getId(mActivity, name, type);
	}
}
