package jp.fenvilix.lib.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.fenvilix.lib.Util;

/**
 * A screen inflated into a container. It keeps the bitmaps it decoded, by drawable id, and the
 * image views showing them, so destroy can release both and take its views out of the container.
 */
public abstract class ViewBase {

	protected Activity mActivity;
	protected IViewGroup mParent;
	protected ViewGroup mContainer;
	protected SparseArray<Bitmap> mBitmapList = new SparseArray<Bitmap>();
	protected List<ImageView> mImageViewList = new ArrayList<ImageView>();
	/**
	 * Set once destroy has run, so a second call does nothing.
	 */
	protected boolean mDestroyed = false;

	public abstract void setup(Activity act, IViewGroup parent, ViewGroup container);

	public void destroy() {
		if (mDestroyed) {
			return;
		}
		// Only the drawables are taken off; click listeners stay, unlike AdapterBase.destroy.
		for (ImageView v : mImageViewList) {
			v.setImageDrawable(null);
		}
		mImageViewList.clear();
		// Only the references are dropped; the bitmaps are not recycled here.
		mBitmapList.clear();
		// mContainer can be null; then no views are removed.
		if (mContainer != null) {
			mContainer.removeAllViews();
		}
		mDestroyed = true;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void notifyUpdate() {
	}

	/**
	 * Returns the live map, not a copy, so bitmaps callers add to it are cleared by destroy.
	 */
	public SparseArray<Bitmap> getBitmapList() {
		return mBitmapList;
	}

	/**
	 * Sizes the AdWebView viewId to width x height canvas units and loads the address held by the
	 * string urlStringId.
	 */
	protected void setWebView(int viewId, int urlStringId, int width, int height) {
		// The view must be an AdWebView: another type fails with ClassCastException, a missing one
		// with NullPointerException at init.
		final AdWebView webView = mActivity.findViewById(viewId);
		webView.init(mActivity, urlStringId, width);
		Util.setImageSize(mActivity, webView, width, height);
		webView.loadUrl(mActivity.getString(urlStringId));
	}

	/**
	 * These look names up through mActivity, so it must be set before they are used.
	 */
	protected int _layout(String name) {
		return _resource(name, "layout");
	}

	protected int _drawable(String name) {
		return Util.getDrawableId(mActivity, name);
	}

	protected int _id(String name) {
		return _resource(name, "id");
	}

	protected int _resource(String name, String type) {
		return Util.getId(mActivity, name, type);
	}

	protected int _string(String name) {
		return _resource(name, "string");
	}

	protected int _raw(String name) {
		return _resource(name, "raw");
	}

	protected int _integer(String name) {
		return _resource(name, "integer");
	}
}
