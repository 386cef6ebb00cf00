/*
 * Binds News items to rows of the news menu list, reusing row views through a holder kept in each
 * row's tag. Each row shows the item's first image, or gets a null URL and the launcher drawable
 * when it has none. It also shows a title and a description, each passed to GlobalUtils.getText in
 * English and Thai versions.
 */
package adepter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.News;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewMenuNews extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<News> listData;
	public AdapterListViewMenuNews(Context context, List<News> lisData) {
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
		// Returns the position as a boxed Integer rather than the News element.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter = null;
		// Only new rows are inflated and searched for subviews; the grey description colour is set
		// here once because it never changes per row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_menu_list_news, null);
			holderListAdapter = new HolderListAdapter();

			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holderListAdapter.fl = (KcImageView) convertView.findViewById(R.id.fl);
			holderListAdapter.txtDesc.setTextColor(Color.GRAY);	

			convertView.setTag(holderListAdapter);
		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		final News obj = listData.get(position);
		// A null entry skips all binding for that row.
		if(obj!=null){
			if (obj.images != null && obj.images.size()> 0) {
				holderListAdapter.fl.loardUrlIamge( obj.images.get(0),
						R.drawable.ic_launcher, 0);
			} else {
				holderListAdapter.fl.loardUrlIamge(null, R.drawable.ic_launcher, 0);
			}
			holderListAdapter.txtName.setText(GlobalUtils.getText( ""+obj.title_en, ""+obj.title_th));
			holderListAdapter.txtDesc.setText( GlobalUtils.getText( ""+obj.desc_en, ""+obj.desc_th));

		}
		return convertView;
	}
	public class HolderListAdapter {
		KcImageView fl;
		TextView txtName;
		TextView txtDesc;
		TextView txtPromotion;
	}
}
