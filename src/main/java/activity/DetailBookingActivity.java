/*
 * Shows one booking: product images in a ViewPager, and detail, payment, status and history
 * sections built as rows. The booking and product come from the "object2" and "object" extras.
 * When an "object_id" extra is non-blank, both are fetched from the server and the screen is
 * redrawn. setValue clears the rows it added before adding new ones, so the second draw replaces
 * the first. The send button opens CropActivity with the booking's id and the user's token.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.fenrarel.teegee.R;

import crop.CropActivity;

import json.JsonStatus;

import model.BookingDetail;
import model.Product;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import uploadimg.DataSendImage;

import utils.DisplyTime;
import utils.GlobalUtils;
import utils.MWZJsonObject;

import view.KcImageView;
import view.LinearTextCustom;

public class DetailBookingActivity extends KcActivity implements View.OnClickListener{

	private String tempPath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.activity_detailbooking);
		mActivity = this;

		// Reset before the extras are read, so a missing extra leaves it blank and no fetch is
		// made.
		object_id = "";

		// Views must be bound before setValue and the fetch callbacks use them.
		initView();

		if(this.getIntent() != null && this.getIntent().getExtras() != null){
			try {
				// A missing or wrong-typed extra leaves product null, and setValue then draws
				// nothing until a fetch fills it.
				product =  (Product) this.getIntent().getExtras().get("object");
			} catch (Exception e) {
				e.printStackTrace();
				product = null;
			}


			try {
				booking =  (BookingDetail) this.getIntent().getExtras().get("object2");
			} catch (Exception e) {
				e.printStackTrace();
				booking = null;
			}

			try {
				// getString may give null for a missing key; the check below handles both null and
				// blank.
				object_id =  this.getIntent().getExtras().getString("object_id");
			} catch (Exception e) {
				e.printStackTrace();
				object_id = "";
			}

		}


		// First draw from the extras. It does nothing unless both objects arrived.
		setValue();


		if(object_id != null && object_id.trim().length() > 0){
			getDetailById();
		}
	}


	private String object_id = "";

	private void getDetailById(){
		// Each callback posts its work with runOnUiThread because it touches views.
		CallService.apiGetBookingDetail(mActivity,GlobalUtils.userProfile.token_id ,object_id,  new CallBackService() {

			@Override
			public void onSuccess(final Object obj) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {

							// On success the result is the raw JSON text of the response.
							String json = (String) obj;

							parserJsonGetBooking(json);
							// setValue replaces the rows a first pass from the extras added.
							setValue();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}			

			@Override
			public void onServerError(final Object obj) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JsonStatus js = (JsonStatus) obj;
							boolean isLogout = false;

							// force_logout equal to 1 is the only case that passes isLogout true
							// to ConfigActivity.
							if(js.force_logout == 1){
								isLogout = true;
							}

							KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th),new ConfigActivity(true, isLogout));
						} catch (Exception e) {
							e.printStackTrace();
							// If the status object cannot be used, the screen closes instead of
							// showing a dialog.
							DetailBookingActivity.this.finish();
						}
					}
				});
			}


			@Override
			public void onError(final String err) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// Transport errors show the generic GlobalUtils.error_msg1 text, not
							// err.
							KCDialog.openDialog(mActivity, GlobalUtils.error_msg1,new ConfigActivity(true,false));
						} catch (Exception e) {
							e.printStackTrace();
							DetailBookingActivity.this.finish();
						}
					}
				});
			}
		});
	}

	/**
	 * Reads data.booking_details[0] as the booking. It then looks up data.products by that
	 * booking's product_id as a string key, so product_id 42 reads products["42"]. A failure after
	 * the first assignment leaves the new booking paired with the old product.
	 */
	private void parserJsonGetBooking(String json){
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());

			booking = BookingDetail.parserJson(data.getJSONArray("booking_details").getJSONObject(0).toString());
			product = Product.parserJson(data.getJSONObject("products").get(""+booking.product_id).toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private Activity mActivity;

	private Button btnBack;
	private Button btnSend;
	private ViewPager pager;
	private TextView txtName;
	private BookingDetail booking;
	private Product product;

	private LinearLayout lnDetail;
	private LinearLayout lnStatus;
	private LinearLayout lnHistory;
	private LinearLayout lnPay;
	private TextView txtTitleStatus;
	private TextView txt_header_title;
	private TextView txtTitleHistory;
	private TextView txtTitlePay;
	private TextView txtTitleDetail;
	private TextView txtStatus;
	private TextView txtPay;

	private void setValue(){
		// Both objects are needed; with either missing the screen keeps whatever it showed before.
		if(product == null || booking== null)return;


		try {
			// Only show_upload_slip equal to 1 shows the send button.
			if(booking.show_upload_slip != 1){
				btnSend.setVisibility(View.GONE);
			}else{
				btnSend.setVisibility(View.VISIBLE);
			}

			// Rows of an earlier pass go; the layouts' own title and text views come first and stay.
			lnDetail.removeViews(1, lnDetail.getChildCount() - 1);
			// lnPay and lnStatus keep their first two children, and lnDetail and lnHistory their
			// first one. With only those children, the count is zero and nothing is removed.
			lnPay.removeViews(2, lnPay.getChildCount() - 2);
			lnStatus.removeViews(2, lnStatus.getChildCount() - 2);
			lnHistory.removeViews(1, lnHistory.getChildCount() - 1);
			// A new adapter each pass, so a fetched product's images replace those from the
			// extras.
			pager.setAdapter(new PagerProductAdapter(mActivity, product));
			txtName.setText(GlobalUtils.getText(product.display_name_en,product.display_name_th));
			txtTitleDetail.setText(GlobalUtils.getText("Booking details","รายละเอียดการจอง"));
			addText(lnDetail, GlobalUtils.getText("Booking code","รหัสการจอง"),booking.booking_id);
			addLine(lnDetail);
			// The same format code 3 is used for the history rows below.
			String time = DisplyTime.getTime(mActivity, booking.created_at_1970, 3);
			addText(lnDetail, GlobalUtils.getText("Date of booking","วันที่การจองสินค้า"),time);
			addLine(lnDetail);

			// Only the first branch with a matching branch_id adds a row. With no match, or no
			// branch list, the branch row and its divider are left out.
			if(GlobalUtils.listBranch != null){
				for (int i = 0; i < GlobalUtils.listBranch.size(); i++) {
					if(GlobalUtils.listBranch.get(i).branch_id.equals(booking.branch_id)){
						addText(lnDetail,GlobalUtils.getText("Picked up branch","รับสินค้าที่สาขา"), GlobalUtils.getText(GlobalUtils.listBranch.get(i).title_en,GlobalUtils.listBranch.get(i).title_th));
						addLine(lnDetail);
						break;
					}
				}
			}

			txtTitlePay.setText(GlobalUtils.getText("Method of payment","วิธีการชำระเงิน"));
			txtPay.setText(""+GlobalUtils.getText(GlobalUtils.mybooking_howtopay_en,GlobalUtils.mybooking_howtopay));
			addLine(lnPay);

			txtTitleStatus.setText(GlobalUtils.getText("Booking status","สถานะการจองสินค้า"));
			// The remark follows the status on a second line in both languages.
			txtStatus.setText(GlobalUtils.getText(
					"Status: "+booking.status_en+"\n"+booking.remark,
					"สถานะ : "+booking.status_th+"\n"+booking.remark)
					);
			addLine(lnStatus);

			txtTitleHistory.setText(GlobalUtils.getText("History","ประวัติย้อนหลัง"));
			// One row and one divider for each state entry, in list order.
			for (int i = 0; i < booking.state_date.size(); i++) {
				String time1 = DisplyTime.getTime(mActivity, booking.state_date.get(i).created_at_1970, 3);
				addText(lnHistory, GlobalUtils.getText(booking.state_date.get(i).display_name_en,booking.state_date.get(i).display_name_th), time1);
				addLine(lnHistory);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	



	private void addText(LinearLayout lnParent,String text1,String text2){
		if(lnParent == null)return;
		// A blank label or value adds no row, but the caller's divider is still added after it.
		if(text1.trim().length() == 0 || text2.trim().length() == 0 )return;
		LinearTextCustom lnTemp =new LinearTextCustom(mActivity);
		lnTemp.setText1(text1);
		lnTemp.setText2(text2);
		lnParent.addView(lnTemp);
	}

	private void initView() {
		btnBack    = (Button)findViewById(R.id.btnBack);
		btnSend    = (Button)findViewById(R.id.btnSend); 
		pager       = (ViewPager)findViewById(R.id.pager);
		lnDetail    = (LinearLayout)findViewById(R.id.lnDeatail);
		lnHistory   = (LinearLayout)findViewById(R.id.lnHistory);
		lnPay   = (LinearLayout)findViewById(R.id.lnPay);
		lnStatus    = (LinearLayout)findViewById(R.id.lnStatus);
		txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		txt_header_title.setText(GlobalUtils.getText("Booking Detaild","ข้อมูลการจอง"));

		txtTitleDetail   = (TextView)findViewById(R.id.txtTitleDetail);
		txtStatus    = (TextView)findViewById(R.id.txtStatus);
		txtTitleStatus    = (TextView)findViewById(R.id.txtTitleStatus);
		txtTitlePay    = (TextView)findViewById(R.id.txtTitlePay);
		txtTitleHistory    = (TextView)findViewById(R.id.txtTitleHistory);
		txtPay  = (TextView)findViewById(R.id.txtPay);

		txtName            = (TextView)findViewById(R.id.txtName);
		btnBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		// Only English replaces the button label; other languages keep the layout's text.
		if(GlobalUtils.lang == GlobalUtils.lang_EN){
			btnSend.setText("Send the proof of payment");
		}
	}

	private void addLine(LinearLayout ln){

		View line = new View(mActivity);

		// Height 2 and the 15 margins are pixels, since LayoutParams takes raw pixel sizes.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
		lp.setMargins(0, 15, 0, 15);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(lp);
		ln.addView(line);
	}

	/**
	 * One page per product image, each inflated from adepter_pager_promotion.
	 */
	public class PagerProductAdapter extends PagerAdapter {
		private final int IMAGE_INDEX_TOP    = 0;
		private final int IMAGE_INDEX_BOTTOM = 1;
		private Product  displays = null;
		private Activity ac       = null;

		public PagerProductAdapter(Activity ac,Product displays){
			this.displays = displays;
			this.ac = ac;
		}

		@Override
		public int getCount() {
			return displays.images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = setInitView(position, collection);
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		public View setInitView(int position, View collection){
			LayoutInflater inflater = (LayoutInflater) collection.getContext().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View pageView = inflater.inflate(R.layout.adepter_pager_promotion, null);

			KcImageView img = (KcImageView)pageView.findViewById(R.id.img);
			String currentDisplay = displays.images.get(position);

			// A null image URL leaves the inflated image view as it is.
			if(currentDisplay!= null){
				img.loardUrlIamge(currentDisplay,R.drawable.ic_launcher,0);
			}

			return pageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;	
			
		case R.id.btnSend:

			// With no connection, a dialog is shown and CropActivity is not started.
			if(!Connectivity.isConnected(mActivity)){
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
				return;
			}
			
			Intent i = new Intent(DetailBookingActivity.this,CropActivity.class);
			DataSendImage obj = new DataSendImage();
			// The picture path starts empty; only the token and booking id are filled here.
			obj.urlpic  = "";
			obj.token_id  = GlobalUtils.userProfile.token_id;
			obj.booking_id  = booking.booking_id ;
			i.putExtra("object", obj);
			// Request code 777 marks the result coming back from CropActivity.
			startActivityForResult(i, 777);

			break;	
		}
	}

}
