/*
 * Shows one row per Coupon by joining it to the Promotion with the same promotion_id. The row
 * shows that promotion's first image, Thai title and description, plus a status line built from
 * coupon_status. A coupon with no matching promotion still counts as a position, but its row is
 * hidden. The info button opens DetailPromotionActivity with the matched promotion and an
 * end_promotion flag, which is true only for status 2. The isMyCoupon flag only decides whether
 * descriptions are shown.
 */
package adepter;

import activity.DetailPromotionActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.teegee.R;

import java.util.List;

import model.Coupon;
import model.Promotion;

import utils.DisplyTime;
import utils.GlobalUtils;

import view.KcImageView;

public class AdapterListViewCoupon extends BaseAdapter {

	private Activity context;
	private LayoutInflater mInflater;
	private List<Promotion> listPromotion = null;
	private List<Coupon> listCoupon = null;
	
	/**
	 * When true, the description is hidden on every row.
	 */
	private boolean isMyCoupon = false;

	public AdapterListViewCoupon(Activity context, List<Promotion> listPromotion, List<Coupon> listCoupon, boolean isMyCoupon) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.listPromotion = listPromotion;
		this.listCoupon = listCoupon;
		
		this.isMyCoupon = isMyCoupon;
	}

	@Override
	public int getCount() {
		// The count follows the coupons, so a promotion appears once per coupon that references it
		// and never when none does.
		return listCoupon.size();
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
		TextView txtName;
		
		Button btnInfo;
		
		KcImageView img;
		TextView txtStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderListAdapter holderListAdapter;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adepter_menu_list_coupon, null);

			holderListAdapter = new HolderListAdapter();
			holderListAdapter.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			holderListAdapter.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holderListAdapter.img = (KcImageView) convertView.findViewById(R.id.img);
			
			holderListAdapter.btnInfo = (Button) convertView.findViewById(R.id.btnInfo);
			
			holderListAdapter.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			

			convertView.setTag(holderListAdapter);

		} else {
			holderListAdapter = (HolderListAdapter) convertView.getTag();
		}
		
		Coupon coupon = listCoupon.get(position);
		
		// Linear search for the first promotion whose promotion_id equals the coupon's. Ids on the
		// promotion side must be non-null, because equals is called on them. With n coupons and m
		// promotions, a full scroll costs up to n·m comparisons.
		Promotion obj = null;
		for(int i=0; i<listPromotion.size();i++)
		{
			if(listPromotion.get(i).promotion_id.equals(coupon.promotion_id))
			{
				obj = listPromotion.get(i);
				break;
			}
		}
		
		
		
		

		if (obj != null) {
			
		
			// Only the first image is used; with no images, null is passed along with the launcher
			// icon resource.
			if (obj.images != null && obj.images.size() > 0) {
				holderListAdapter.img.loardUrlIamge(obj.images.get(0), R.drawable.ic_launcher,0);
				holderListAdapter.img.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				holderListAdapter.img.loardUrlIamge(null, R.drawable.ic_launcher, 0);
			}


			// Always uses the Thai fields, unlike the status text. The "" + prefix turns a null
			// field into the text "null".
			holderListAdapter.txtName.setText(""+obj.title_th);
			
			holderListAdapter.txtDesc.setText(""+obj.desc_th);
			
			
			String text_status = "";
			// Resets the status line to VISIBLE first so that a recycled row hidden for status 0
			// shows again. A status other than 0, 1 or 2 leaves it visible but empty.
			holderListAdapter.txtStatus.setVisibility(View.VISIBLE);
			if(coupon.coupon_status == 0)//hide
			{
				holderListAdapter.txtStatus.setVisibility(View.GONE);
			}
			else if(coupon.coupon_status == 1) //Coupon Already Use
			{
				// Status 1 shows when the coupon was used and status 2 shows when it expired, both
				// as text formatted by DisplyTime.getTime.
				String time = DisplyTime.getTime(context, coupon.using_datetime_1970, 2);
				text_status = GlobalUtils.getText("Coupon Already Use "+time, "คูปองถูกใช้แล้ว เมื่อ "+time);
			}
			else if(coupon.coupon_status == 2) //Coupon Expired
			{
				String time = DisplyTime.getTime(context, coupon.expire_date_1970, 2);
				text_status = GlobalUtils.getText("Coupon Expired "+time, "คูปองหมดอายุแล้ว เมื่อ "+time);
			}
			
			holderListAdapter.txtStatus.setText(text_status);
			
			
			// Visibility is set in both branches because a recycled view may come from a hidden
			// row.
			convertView.setVisibility(View.VISIBLE);
		}
		else
		{
			convertView.setVisibility(View.GONE);
		}
		

		// Final copies let the listener capture this row's promotion and status. The listener is
		// replaced on each bind, so a recycled button never opens an earlier coupon.
		final Promotion tempPromotion = obj;

		final int status = coupon.coupon_status;
		
		holderListAdapter.btnInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on a row with no matching promotion does nothing.
				if (tempPromotion != null) {

					Intent page = new Intent(context, DetailPromotionActivity.class);
					page.putExtra("object", tempPromotion);
					// Only an expired coupon (status 2) opens the detail page with end_promotion
					// set to true.
					if(status == 2)
					{
						page.putExtra("end_promotion", true);
					}
					else
					{
						page.putExtra("end_promotion", false);
					}
					context.startActivity(page);
				}
			}

		});
		
		// Set both ways so that a recycled row cannot carry the other mode's visibility.
		if(!isMyCoupon)
		{
			holderListAdapter.txtDesc.setVisibility(View.VISIBLE);
		}
		else
		{
			holderListAdapter.txtDesc.setVisibility(View.GONE);
		}

		return convertView;
	}

}
