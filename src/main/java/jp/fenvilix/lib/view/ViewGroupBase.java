/*
 * View group that forwards destroy, resume and pause to its current child and front view.
 */
package jp.fenvilix.lib.view;

/**
 * A view that holds a current child view and, over it, at most one front view.
 */
public abstract class ViewGroupBase extends ViewBase implements IViewGroup {

	protected ViewBase mCurrentView;
	protected ViewBase mFrontView;
	protected int mCurrentScene;

	public int getCurrentScene() {
		return mCurrentScene;
	}

	@Override
	public void destroy() {
		// Children are destroyed first because super.destroy then empties mContainer. The front
		// view goes before the current view.
		if (mFrontView != null) {
			mFrontView.destroy();
			mFrontView = null;
		}
		if (mCurrentView != null) {
			mCurrentView.destroy();
			mCurrentView = null;
		}
		super.destroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume goes to the current view first and then to the front view. onPause below keeps
		// the same order.
		if (mCurrentView != null) {
			mCurrentView.onResume();
		}
		if (mFrontView != null) {
			mFrontView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCurrentView != null) {
			mCurrentView.onPause();
		}
		if (mFrontView != null) {
			mFrontView.onPause();
		}
	}
}
