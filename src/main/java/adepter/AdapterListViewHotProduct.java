/*
 * Binds Product records to tiles that show the first image, the display name, three highlight
 * strings in a badge, and a price area. The badge is made invisible when all three highlight texts
 * are blank in the current language. A positive price is shown with thousands grouping and a ".-"
 * suffix, with display_price_th beside it in grey strike-through. Otherwise display_price_th alone
 * fills the price area, which is hidden when that text is blank too. Fixed styling is applied once
 * at inflation, and product content is rebound on every getView.
 */
package adepter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.text.DecimalFormat;
import java.util.List;

import model.Product;

import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewHotProduct extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<Product> listData = null;

	public AdapterListViewHotProduct(Context context, List<Product> listData) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Product.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class HolderListAdapter {
		TextView txtDesc;
		TextView txtPre;
		TextView txtHL;
		TextView txtPos;
		KcImageView img;

		FrameLayout flCircle;
		LinearLayout lnPrice;
		TextView txtPrice1;
		TextView txtPrice2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_main_list_product, null);

			holderListAdapter = new HolderListAdapter();
			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holderListAdapter.txtPre = (TextView) convertView.findViewById(R.id.txtPre);
			holderListAdapter.txtHL = (TextView) convertView.findViewById(R.id.txtHL);
			holderListAdapter.txtPos = (TextView) convertView.findViewById(R.id.txtPos);
			holderListAdapter.img = (KcImageView) convertView.findViewById(R.id.img);
			holderListAdapter.flCircle = (FrameLayout) convertView.findViewById(R.id.flCircle);

			holderListAdapter.lnPrice = (LinearLayout) convertView.findViewById(R.id.lnPrice);
			holderListAdapter.txtPrice1 = (TextView) convertView.findViewById(R.id.txtPrice1);
			holderListAdapter.txtPrice2 = (TextView) convertView.findViewById(R.id.txtPrice2);

			// Strike-through and colours never vary by product, so they are set only when the view
			// is first inflated.
			holderListAdapter.txtPrice2.setPaintFlags(holderListAdapter.txtPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holderListAdapter.txtPrice2.setTextColor(Color.GRAY);
			holderListAdapter.txtDesc.setTextColor(Color.BLACK);
			holderListAdapter.txtPrice1.setTextColor(context.getResources().getColor(R.color.textOrange));

			convertView.setTag(holderListAdapter);

		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}

		// A null entry binds nothing, so a recycled view keeps the previous product's content.
		final Product obj = listData.get(position);

		if (obj != null) {

			if (obj.images != null && obj.images.size() > 0) {
				holderListAdapter.img.loardUrlIamge(obj.images.get(0), R.drawable.ic_launcher, 0);
			} else {
				holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
			}

			// The "" + prefix turns a null field into "null", which also counts as non-blank in
			// the badge test below.
			holderListAdapter.txtPre.setText(GlobalUtils.getText("" + obj.hilight_pre_discount_en, "" + obj.hilight_pre_discount_th));
			holderListAdapter.txtHL.setText(GlobalUtils.getText("" + obj.hilight_discount_en, "" + obj.hilight_discount_th));
			holderListAdapter.txtPos.setText(GlobalUtils.getText("" + obj.hilight_pos_discount_en, "" + obj.hilight_pos_discount_th));

			holderListAdapter.txtDesc.setText(GlobalUtils.getText("" + obj.display_name_en, "" + obj.display_name_th));

			if (GlobalUtils.getText("" + obj.hilight_pre_discount_en, "" + obj.hilight_pre_discount_th).trim().length() == 0
					&& GlobalUtils.getText("" + obj.hilight_discount_en, "" + obj.hilight_discount_th).trim().length() == 0
					&& GlobalUtils.getText("" + obj.hilight_pos_discount_en, "" + obj.hilight_pos_discount_th).trim().length() == 0) {
				// INVISIBLE rather than GONE keeps the space the badge takes in the layout.
				holderListAdapter.flCircle.setVisibility(View.INVISIBLE);
			} else {
				holderListAdapter.flCircle.setVisibility(View.VISIBLE);
			}

			if (obj.price > 0) {

				// Groups digits in threes with no fraction digits: 1234567 formats as "1,234,567"
				// and, with the suffix, displays "1,234,567.-".
				String pattern = "###,###,###,###,###";

				DecimalFormat decimalFormat = new DecimalFormat(pattern);

				holderListAdapter.txtPrice1.setText(decimalFormat.format(obj.price) + ".-");

				// Both arguments are the Thai field, so this text does not switch with the
				// language.
				if (GlobalUtils.getText(obj.display_price_th, obj.display_price_th).trim().length() > 0) {

					try {
						// A whole-number string is regrouped, so "1500" shows as "1,500". Text
						// such as "1,500" or "1500.50" fails parseInt and is shown as stored.
						int num = Integer.parseInt(GlobalUtils.getText(obj.display_price_th, obj.display_price_th));

						holderListAdapter.txtPrice2.setText(decimalFormat.format(num));

					} catch (Exception e) {
						e.printStackTrace();

						holderListAdapter.txtPrice2.setText(GlobalUtils.getText(obj.display_price_th, obj.display_price_th));
					}

				} else {
					// Cleared because the view may be recycled from a product that had a second
					// price.
					holderListAdapter.txtPrice2.setText("");
				}

				holderListAdapter.lnPrice.setVisibility(View.VISIBLE);

			} else {
				// With no positive price, the display text takes the main price slot and the
				// struck second price is emptied.
				if (GlobalUtils.getText(obj.display_price_th, obj.display_price_th).trim().length() > 0) {
					holderListAdapter.txtPrice1.setText(GlobalUtils.getText(obj.display_price_th, obj.display_price_th));
					holderListAdapter.txtPrice2.setText("");
					holderListAdapter.lnPrice.setVisibility(View.VISIBLE);
				} else {
					// The whole price area is hidden when there is neither a price nor any display
					// text.
					holderListAdapter.lnPrice.setVisibility(View.GONE);
				}

			}

		}

		return convertView;
	}

}
