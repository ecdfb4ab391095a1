/*
 * Base list adapter holding its item list, a bitmap cache keyed by drawable id, the image views it
 * has filled, and one listener for taps on row controls. destroy releases all of these together.
 */
package jp.fenvilix.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that caches its decoded bitmaps by drawable id and reports taps on its rows'
 * controls to one listener.
 */
public abstract class AdapterBase<T> extends ArrayAdapter<T> implements IListViewClickListenerSetter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mItems;
	protected SparseArray<Bitmap> mBitmapList = new SparseArray<Bitmap>();
	protected List<ImageView> mImageViewList = new ArrayList<ImageView>();
	protected IListViewClickListener mListener;

	public AdapterBase(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItems = objects;
	}

	@Override
	public void setOnListViewClickListener(IListViewClickListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
		for (ImageView v : mImageViewList) {
			v.setImageDrawable(null);
			v.setOnClickListener(null);
		}
		mImageViewList.clear();
		mBitmapList.clear();
		// mItems is the list given to the constructor, not a copy, so this also empties the
		// caller's list and the adapter's contents.
		mItems.clear();
	}
}
