package jp.fenvilix.lib.view;

import android.view.View;

/**
 * Told of a tap on a list row's control, with the row's item.
 */
public interface IListViewClickListener {

	/**
	 * item is typed Object so one listener can serve adapters of any item type.
	 */
	void onClickListView(View v, Object item);
}
