/*
 * Shows the name and phone number of the sales person held in the SaleDetail passed as "object",
 * with buttons to cancel or to request a change. Request change starts KCDialogReason with a
 * language-specific prompt and the same sale, then closes this screen, so the reason dialog takes
 * its place. Cancel simply closes.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import model.SaleDetail;

import utils.GlobalUtils;

public class KCDialogSale extends KcActivity implements OnClickListener {
	public static final int click_cancel = 1;
	public static final int click_enter = 2;
	public static final int not_click = 0;
	private Button btnCancel, btnEnter;
	private TextView txtName,txtPhonenumber;
	public int state_click = 0;
	private SaleDetail sale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kc_dialog_personal_sale);

		initView();
		state_click = not_click;
		if (getIntent().getExtras() != null) {
			try {
				// If the sale is missing, reading firstname throws, and the catch clears both text
				// fields.
				sale  = (SaleDetail) getIntent().getExtras().get("object");
				txtName.setText(sale.firstname+" "+sale.lastname);
				// The phone prefix follows GlobalUtils.lang; the name is first and last name
				// joined by a space.
				if (GlobalUtils.lang == GlobalUtils.lang_EN) {
					txtPhonenumber.setText("Tel: "+sale.mobile);
				}else{
					txtPhonenumber.setText("โทรศัพท์ : "+sale.mobile);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				txtName.setText("");
				txtPhonenumber.setText("");
			}
		}
	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtName = (TextView) findViewById(R.id.txtName);
		txtPhonenumber = (TextView) findViewById(R.id.txtPhonenumber);
		
		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Only English overrides the button labels; otherwise the layout's texts stay.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnEnter.setText("Request change");
			btnCancel.setText("Cancel");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			state_click = click_cancel;
			finish();
			break;
		case R.id.btnEnter:
			state_click = click_enter;
			 // The extra keys "text" and "object" match what KCDialogReason.onCreate reads.
			 Intent i = new Intent(this,KCDialogReason.class);
			 if (GlobalUtils.lang == GlobalUtils.lang_EN) {
					i.putExtra("text", "Please specify the reason for the request to change the personal sale");
				}else{
					i.putExtra("text", "กรุณาระบุเหตุผลในการขอเปลี่ยนผู้ช่วยส่วนตัว");
				}
			 i.putExtra("object", sale);
			 startActivity(i);
			 // Finishing right after startActivity means pressing back in the reason dialog skips
			 // this screen.
			 finish();
			break;
		}
	}

}
