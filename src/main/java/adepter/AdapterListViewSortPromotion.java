/*
 * Multi-choice list of sort options: every row whose sort_id appears in the array given to the
 * constructor shows a checkmark. Rows use the adepter_sort layout and are reused through a holder
 * in the tag, with titles passed to GlobalUtils.getText in English and Thai. Unlike the
 * single-choice adapters, no row is checked by default.
 */
package adepter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.Sort;

import utils.GlobalUtils;

public class AdapterListViewSortPromotion extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<Sort> listData;
	/**
	 * Selected ids; null or empty leaves every row unchecked.
	 */
	private String[] sort_id;
	public AdapterListViewSortPromotion(Context context, List<Sort> lisData,String[] sort_id) {
		super();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = lisData;
		this.sort_id = sort_id;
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
		HolderListAdapter holderListAdapter = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_sort, null);
			holderListAdapter = new HolderListAdapter(); 
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holderListAdapter.imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
			holderListAdapter.imgSelect.setImageResource(R.drawable.checkmark_);
			holderListAdapter.txtName.setTextColor(Color.BLACK);
			convertView.setTag(holderListAdapter);
		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}  
		final Sort obj = listData.get(position);
		if(obj!=null){
			holderListAdapter.txtName.setText(GlobalUtils.getText( ""+obj.title_en, ""+obj.title_th));
			// Hiding first and showing only on a match resets whatever state a recycled row
			// carried.
			holderListAdapter.imgSelect.setVisibility(View.GONE);  
			if(sort_id != null){
				// Linear scan that stops at the first match; e.g. with {"2","5"} the rows whose
				// sort_id is "2" or "5" are checked. Duplicates in the array change nothing.
				for (int i =0 ;i< sort_id.length ;i++) {
				if (obj.sort_id.equals(sort_id[i])) {
					holderListAdapter.imgSelect.setVisibility(View.VISIBLE);
					break;
					}
				}
			}
		}
		return convertView;
	}
	public class HolderListAdapter {
		TextView txtName;
		ImageView imgSelect;
	}
}
