/*
 * Binds News items to a compact main-screen list whose rows show only an image and the item's Thai
 * title. Rows are reused through a holder in the view's tag, so views are inflated and searched
 * only when the list supplies no convertView.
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

import model.News;

import view.KcImageView;

public class AdapterListViewNews extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<News> listData;
	public AdapterListViewNews(Context context, List<News> lisData) {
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
		// Returns the position as a boxed Integer, not the News item.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter = null;
		// Inflation and the two findViewById lookups run only for new rows; reused rows get the
		// same views back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_main_list_news, null);
			holderListAdapter = new HolderListAdapter();

			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holderListAdapter.img = (KcImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holderListAdapter);
		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		final News obj = listData.get(position);
		if(obj!=null){
			// The first image is used when present; otherwise the image view is given a null URL
			// and the launcher drawable.
			if (obj.images != null && obj.images.size()> 0) {
				holderListAdapter.img.loardUrlIamge( obj.images.get(0),
						R.drawable.ic_launcher, 0);
			} else {
				holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
			}
			// The Thai title is shown whatever language is active.
			holderListAdapter.txtDesc.setText(""+obj.title_th);
		}
		return convertView;
	}
	public class HolderListAdapter {
		KcImageView img;
		TextView txtDesc;
	}
}
