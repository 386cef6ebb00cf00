/*
 * Backs a ListView with a list of Cat, showing each name in a one-line row. The list is kept by
 * reference, not copied, so changes to it appear once the adapter is notified.
 */
package test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One plain row per category, showing its name.
 */
public class AdapterListViewTest extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Cat> listData;

	public AdapterListViewTest(Context context, List<Cat> listData) {
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is passed. The cast below relies on
		// simple_list_item_1's root being a TextView.
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(listData.get(position).name);
		return convertView;
	}
}
