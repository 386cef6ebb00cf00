/*
 * Shows the options of several Filter groups as one flat list. Each row is a SubFilter, with a
 * check mark when its isSelect is set. The first row of each group also shows a header with the
 * group title and a button. The constructor picks the button's pixel size and text size from the
 * screen density and precomputes the row count. Pressing the button while it reads Reset clears
 * every option in its group and sets isClickAll, after which it reads Select all; pressing it in
 * that state only redraws. Selection state lives on the Filter and SubFilter objects passed in, so
 * the caller reads the choices from its own list.
 */
package adepter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.Filter;
import model.SubFilter;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewFilter extends BaseAdapter {
	/**
	 * Total of all sub_items sizes, fixed in the constructor. Options added or removed later are
	 * not reflected in getCount.
	 */
	private int size = 0;
	/**
	 * Text size for every header button, chosen per density below.
	 */
	private int text_size = 0;

	private Context context;
	private LayoutInflater mInflater;
	private List<Filter> listData = null;
	/**
	 * A single LayoutParams instance shared by every row's button.
	 */
	private LinearLayout.LayoutParams lp;
	public AdapterListViewFilter(Context context, List<Filter> listData) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.listData = listData;

		// Width, height and right margin are raw pixels. For example, an XHIGH screen gets a
		// 150×60 button with a 20 margin and text size 14. Any density not listed, such as
		// XXXHIGH, falls to the 350×150 default.
		switch (context.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			lp = new LinearLayout.LayoutParams(100,40);
			lp.setMargins(0, 0, 10, 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			text_size = 8;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			lp = new LinearLayout.LayoutParams(100,40);
			lp.setMargins(0, 0, 10, 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			text_size = 8;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			lp = new LinearLayout.LayoutParams(100,40);
			lp.setMargins(0, 0, 10, 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			text_size = 12;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			lp = new LinearLayout.LayoutParams(150,60);
			lp.setMargins(0, 0, 20, 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			text_size = 14;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			lp = new LinearLayout.LayoutParams(250,100);
			lp.setMargins(0, 0, 20, 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			text_size = 16;
			break;
		default:
			lp = new LinearLayout.LayoutParams(350,150);
			lp.setMargins(0, 0, 20, 0);
			lp.gravity = Gravity.CENTER_VERTICAL;
			text_size = 16;
			break;
		}

		for (int i = 0; i < listData.size(); i++) {
			this.size += listData.get(i).sub_items.size();
		}
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class HolderListAdapter {
		TextView txtDesc;
		TextView txtHeader;

		ImageView imgSelect;
		KcImageView imgLogo;

		LinearLayout flHeader;
		
		Button btnAll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_filter, null);

			holderListAdapter = new HolderListAdapter();

			holderListAdapter.txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);

			holderListAdapter.flHeader = (LinearLayout) convertView.findViewById(R.id.flHeader);

			holderListAdapter.imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
			// The check mark image never changes, so it is set only at inflation and shown or
			// hidden later.
			holderListAdapter.imgSelect.setImageResource(R.drawable.checkmark);

			holderListAdapter.imgLogo = (KcImageView) convertView.findViewById(R.id.imgLogo);
			
			holderListAdapter.btnAll = (Button) convertView.findViewById(R.id.btnAll);
			
			convertView.setTag(holderListAdapter);

		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		int index_temp = position;

		SubFilter obj = null;
		Filter objParent = null;

		// Finds the first group whose option count exceeds the remaining index. For example, with
		// group sizes 2 and 3, position 3 becomes 3 - 2 = 1, the second option of the second
		// group. index_temp keeps that in-group index for the header test below.
		for (int i = 0; i < listData.size(); i++) {
			if (listData.get(i).sub_items.size() > index_temp) {
				obj = listData.get(i).sub_items.get(index_temp);
				objParent = listData.get(i);
				break;
			} else {
				index_temp -= listData.get(i).sub_items.size();
			}
		}

		
		// A position past the total binds nothing, and the recycled row keeps its old content.
		if (obj != null && objParent != null) {

			holderListAdapter.txtDesc.setText(GlobalUtils.getText("" + obj.title_en, "" + obj.title_th));
			holderListAdapter.txtHeader.setText(GlobalUtils.getText("" + objParent.title_en, "" + objParent.title_th));

			// set check icon
			if (obj.isSelect) {
				if (holderListAdapter.imgSelect.getVisibility() != View.VISIBLE) {
					holderListAdapter.imgSelect.setVisibility(View.VISIBLE);
				}
			} else {
				if (holderListAdapter.imgSelect.getVisibility() == View.VISIBLE) {
					holderListAdapter.imgSelect.setVisibility(View.GONE);
				}
			}
			
			// Label, background and text colour all switch together on isClickAll, so a recycled
			// button never mixes the two states.
			if(!objParent.isClickAll)
			{
				holderListAdapter.btnAll.setText(GlobalUtils.getText("Reset", "คืนค่า"));
				holderListAdapter.btnAll.setBackgroundResource(R.drawable.bg_button3);
				holderListAdapter.btnAll.setTextColor(context.getResources().getColor(R.color.textOrange));
			}
			else
			{
				holderListAdapter.btnAll.setText(GlobalUtils.getText("Select all", "เลือกทั้งหมด"));
				holderListAdapter.btnAll.setBackgroundResource(R.drawable.bg_button2);
				holderListAdapter.btnAll.setTextColor(context.getResources().getColor(R.color.white));
			}
			holderListAdapter.btnAll.setTextSize(text_size);
			// Applies the density-based pixel size from the constructor to this row's button.
			holderListAdapter.btnAll.setLayoutParams(lp);
			
			// The listener changes the shared Filter model. notifyDataSetChanged then reruns
			// getView, so every row of the group drops its check mark and the button label flips.
			final Filter objParentTemp = objParent;
			holderListAdapter.btnAll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!objParentTemp.isClickAll)
					{
						objParentTemp.isClickAll = true;
						for(int i=0;i<objParentTemp.sub_items.size(); i++)
						{
							objParentTemp.sub_items.get(i).isSelect=false;
						}
					}
					notifyDataSetChanged();
				}
			});

			// set logo
			holderListAdapter.txtDesc.setVisibility(View.VISIBLE);
			// Resets to text only first, because a recycled row may still be showing a logo.
			holderListAdapter.imgLogo.setVisibility(View.GONE);

			// The logo replaces the title only when is_display_image is 1 and image_logo is
			// non-blank.
			if (obj.is_display_image == 1 && obj.image_logo != null && obj.image_logo.trim().length() > 0) {
				holderListAdapter.txtDesc.setVisibility(View.GONE);
				holderListAdapter.imgLogo.setVisibility(View.VISIBLE);
				holderListAdapter.imgLogo.loardUrlIamge(obj.image_logo, 0, 1);
			}

			// set header
			if (index_temp == 0) {
				if (holderListAdapter.flHeader.getVisibility() != View.VISIBLE) {
					holderListAdapter.flHeader.setVisibility(View.VISIBLE);
				}
			} else {
				if (holderListAdapter.flHeader.getVisibility() == View.VISIBLE) {
					holderListAdapter.flHeader.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

}
