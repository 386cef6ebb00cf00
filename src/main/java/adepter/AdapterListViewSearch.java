/*
 * Shows a list of strings as the platform's single-text rows, one row per item in list order.
 */
package adepter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Plain rows of search texts: the suggestions, or the recent searches.
 */
public class AdapterListViewSearch extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> listData;

	public AdapterListViewSearch(Context context, List<String> listData) {
		this.mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false gives the row the ListView's layout params without
			// attaching it. The colour is set only here because recycled rows keep it.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			((TextView) convertView).setTextColor(Color.BLACK);
		}
		((TextView) convertView).setText(listData.get(position));
		return convertView;
	}
}
