/*
 * Binds Promotion items to rows of the promotion menu list with the view-holder pattern. A row is
 * inflated only when none can be reused, and its image and two text views are cached in a holder
 * set as the row's tag. Each row gets the item's first image, stretched with FIT_XY, or the
 * launcher drawable as a fallback. It also gets a title and description passed to
 * GlobalUtils.getText in English and Thai.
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

import model.Promotion;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewMenuPromotion extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<Promotion> listData;
	public AdapterListViewMenuPromotion(Context context, List<Promotion> lisData) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter = null;
		// Lookups and the grey description colour happen once per inflated row; recycled rows
		// reach them again through the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_menu_list_promotion, null);
			holderListAdapter = new HolderListAdapter();

			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holderListAdapter.img = (KcImageView) convertView.findViewById(R.id.img);

			holderListAdapter.txtDesc.setTextColor(Color.GRAY);	

			convertView.setTag(holderListAdapter);
		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		final Promotion obj = listData.get(position);
		if(obj!=null){

			// Only the first image is shown; a null or empty list passes a null URL with the
			// launcher drawable.
			if (obj.images != null && obj.images.size()> 0) {
				holderListAdapter.img.loardUrlIamge( obj.images.get(0),
						R.drawable.ic_launcher, 0);
				holderListAdapter.img.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
			}

			holderListAdapter.txtName.setText( GlobalUtils.getText(""+obj.title_en,""+obj.title_th));
			holderListAdapter.txtDesc.setText(GlobalUtils.getText( ""+obj.desc_en, ""+obj.desc_th));

			
		}

		return convertView;
	}
	public class HolderListAdapter {
		KcImageView img;
		TextView txtName;
		TextView txtDesc; 
	}

}
