/*
 * Lets a caller register the single listener for row control taps.
 */
package jp.fenvilix.lib.view;

public interface IListViewClickListenerSetter {

	void setOnListViewClickListener(IListViewClickListener listener);
}
