/*
 * Shows a coupon on a full-brightness screen: its code as a barcode image and as text, the
 * promotion title, the creation date and the expiry. The Promotion comes from the "object" extra,
 * the Coupon from "object2", and "isShow" controls the hint text. onResume raises brightness to 1
 * and onPause sets it back through changeBrightness, which saves the previous value on each call.
 * setPage fills the views only when both objects are present.
 */
package activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.KcActivity;

import com.google.zxing.WriterException;
import com.fenrarel.teegee.R;

import model.Coupon;
import model.Promotion;

import utils.Barcode;
import utils.DisplyTime;
import utils.GlobalUtils;

public class DialogBarcode extends KcActivity {

	private TextView txtName;
	private TextView txtDate;
	private TextView txtExpDate;
	private TextView txtBarcode;

	private Button btnOk;

	private Coupon coupon;
	private Promotion promotion;

	private ImageView imgBarcode;

	/**
	 * Window brightness as it was just before the last changeBrightness call.
	 */
	private float previousScreenBrightness;
	private TextView textView4;
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_coupon);
		if (getIntent().getExtras() != null) {
			try {
				promotion = (Promotion) (getIntent().getExtras()
						.get("object"));
				coupon = (Coupon) (getIntent().getExtras().get("object2"));

				// A missing "isShow" defaults to true, but a failed cast above skips this line and
				// leaves the field false.
				isShow = getIntent().getExtras().getBoolean("isShow", true);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		initView();
		setPage();
	}

	private void initView() {
		txtName = (TextView) findViewById(R.id.txtName);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtExpDate = (TextView) findViewById(R.id.txtExpDate);
		txtBarcode = (TextView) findViewById(R.id.txtBarcode);
		textView4 = (TextView) findViewById(R.id.textView4);

		if (GlobalUtils.lang == GlobalUtils.lang_TH) {
			// Any language other than Thai gets the English hint.
			textView4.setText("\u0e2b\u0e32\u0e01\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e43\u0e0a\u0e49\u0e04\u0e39\u0e1b\u0e2d\u0e07 \u0e17\u0e48\u0e32\u0e19\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e1b\u0e34\u0e14\u0e04\u0e39\u0e1b\u0e2d\u0e07\u0e44\u0e14\u0e49 \n\u0e08\u0e32\u0e01\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e40\u0e21\u0e19\u0e39  \"\u0e04\u0e39\u0e1b\u0e2d\u0e07\u0e02\u0e2d\u0e07\u0e09\u0e31\u0e19\"");
		} else {
			textView4.setText("If you don’t want to use e-coupon now,\nyou can view this coupon from menu \"my coupon later\"");
		}

		TextView TextView01 = (TextView) findViewById(R.id.TextView01);
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		// Only English replaces these two labels; other languages keep the layout text.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			TextView01.setText("Please show promotion code");
			textView3.setText("at participating TG FONE shop");
		}

		if (isShow) {
			textView4.setVisibility(View.VISIBLE);
		} else {
			textView4.setVisibility(View.GONE);
		}

		imgBarcode = (ImageView) findViewById(R.id.imgBarcode);
		btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogBarcode.this.finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 1 is the highest value of WindowManager.LayoutParams.screenBrightness.
		changeBrightness(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the value that the onResume call saved.
		changeBrightness(previousScreenBrightness);

	}

	private void changeBrightness(float newBrightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Each call overwrites the saved value, so onPause restores the brightness from before
		// onResume.
		previousScreenBrightness = lp.screenBrightness;
		lp.screenBrightness = newBrightness;
		getWindow().setAttributes(lp);
	}

	private void setPage() {
		if (coupon != null && promotion != null) {
			try {
				// The barcode is 800 by 200 pixels; a WriterException leaves the image empty while
				// the text fields are still filled.
				Bitmap bm = Barcode.encode(coupon.coupon_code, 800, 200);
				imgBarcode.setImageBitmap(bm);
			} catch (WriterException e) {
				e.printStackTrace();
			}

			txtBarcode.setText(coupon.coupon_code);
			txtName.setText(GlobalUtils.getText(promotion.title_en,
					promotion.title_th));
			String expireTime = DisplyTime.getTime(this, coupon.expire_date_1970, 1);
			String createdTime = DisplyTime.getTime(this, coupon.created_at_1970, 2);
			txtDate.setText(createdTime);
			// getText picks the English or Thai prefix for the expiry line.
			txtExpDate.setText(GlobalUtils.getText(
					"Coupon Expired : " + expireTime, "คูปองหมดอายุ : " + expireTime));
		}
	}
}
