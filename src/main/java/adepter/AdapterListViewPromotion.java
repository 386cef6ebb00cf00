/*
 * Binds Promotion items to image-only rows that use the same row layout as the main news list.
 * Each row shows its promotion's first image or the launcher drawable. The text view is hidden
 * once when the row is inflated and stays hidden through recycling.
 */
package adepter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.Promotion;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewPromotion extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<Promotion> listData;
	public AdapterListViewPromotion(Context context, List<Promotion> lisData) {
		super();
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.listData = lisData;
	}
	@Override
	public int getCount() {
		return listData.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the Promotion.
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
			convertView = mInflater.inflate(R.layout.adepter_main_list_news, null);
			holderListAdapter = new HolderListAdapter();

			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holderListAdapter.img = (KcImageView) convertView.findViewById(R.id.img);
			// Hidden only at inflation; since nothing makes it visible again, every reused row
			// keeps it hidden.
			holderListAdapter.txtDesc.setVisibility(View.GONE);
			
			convertView.setTag(holderListAdapter);
		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		final Promotion obj = listData.get(position);
		if(obj!=null){
			if (obj.images != null && obj.images.size()> 0) {
				holderListAdapter.img.loardUrlIamge( obj.images.get(0),
						R.drawable.ic_launcher, 0);
			} else {
				holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
			}
			// The title is still written into the hidden view, passed to GlobalUtils.getText in
			// English and Thai.
			holderListAdapter.txtDesc.setText(GlobalUtils.getText( ""+obj.title_en,""+obj.title_th));
		}
		return convertView;
	}
	public class HolderListAdapter {
		KcImageView img;
		TextView txtDesc;
	}
}
