/*
 * Row views come from the shared adepter_sort layout and are reused through a holder stored in the
 * view's tag. Each bind sets only the description text, passed to GlobalUtils.getText in English
 * and Thai, and recomputes the checkmark's visibility from the selected_id given to the
 * constructor.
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

import model.Reason;

import utils.GlobalUtils;

/**
 * Single-choice list of reasons; a checkmark marks the row whose reason_id equals selected_id.
 */
public class AdapterListViewResson extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<Reason> listData;
	/**
	 * Set only by the constructor; getView reads it on every bind.
	 */
	private String selected_id;
	public AdapterListViewResson(Context context, List<Reason> lisData,String selected_id) {
		super();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = lisData;
		this.selected_id = selected_id;
	}
	@Override
	public int getCount() {
		return listData.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the Reason.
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
			holderListAdapter.txtName.setTextColor(Color.BLACK);
			// The checkmark drawable is set once at inflation; only its visibility varies per row.
			holderListAdapter.imgSelect.setImageResource(R.drawable.checkmark);
			convertView.setTag(holderListAdapter);
		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}  
		final Reason obj = listData.get(position);
		if(obj!=null){ 
            holderListAdapter.txtName.setText(GlobalUtils.getText("" + obj.desc_en, "" + obj.desc_th));
			// Visibility is set in every branch because recycled rows keep the previous row's
			// checkmark. With no selection, meaning a null or blank selected_id, the first row is
			// checked.
			if(selected_id ==null && position ==0 ){
				holderListAdapter.imgSelect.setVisibility(View.VISIBLE);
			} else if (selected_id != null && selected_id.trim().length() ==0 && position ==0) {
				holderListAdapter.imgSelect.setVisibility(View.VISIBLE);
			} else if (obj.reason_id.equals(this.selected_id)) {
				holderListAdapter.imgSelect.setVisibility(View.VISIBLE);
			} else {
				holderListAdapter.imgSelect.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	public class HolderListAdapter {
		TextView txtName;
		ImageView imgSelect;
	}
}
