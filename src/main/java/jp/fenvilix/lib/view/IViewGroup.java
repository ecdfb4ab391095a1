package jp.fenvilix.lib.view;

import android.view.ViewGroup;

/**
 * A parent that switches its scenes and hands out the containers its child views are put in.
 */
public interface IViewGroup {

	void changeToView(int scene, ViewBase fromView);

	ViewGroup getChildContainer();

	/**
	 * Views put here show over the current child; RecipeTest expects it empty again once such a
	 * view closes.
	 */
	ViewGroup getFrontContainer();
}
