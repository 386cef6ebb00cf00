/*
 * Asks for an e-mail to send a forgot-password request, or, in sale mode, for any non-blank text,
 * which is returned to the caller. onClick validates the input through checkinput. Normal mode
 * then calls CallService.apiForgotPassword and reports the outcome in a KCDialog, while sale mode
 * finishes at once. The overridden finish always returns the button state and the raw typed text.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.fenrarel.teegee.R;

import json.JsonStatus;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;

public class KCDialogForgot extends KcActivity implements OnClickListener {

	private Button btnCancel, btnEnter;
	private TextView txtDesc;
	public int state_click = 0;
	public static final int not_click = 0;
	public static final int click_cancel = 1;
	public static final int click_enter = 2;
	private EditText edt;
	/**
	 * Read from the "sale" extra; it switches both the validation and what Enter does.
	 */
	private boolean sale = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kc_dialog_ask);
		initView();
		state_click = not_click;
		if (getIntent().getExtras() != null) {

			try {
				String text = getIntent().getExtras().getString("text");
				// When extras exist, the "text" extra replaces the prompt that initView set.
				txtDesc.setText(text);
				sale = getIntent().getExtras().getBoolean("sale", false);
			} catch (Exception e) {
				e.printStackTrace();
				txtDesc.setText("");
			}
		}
		// Runs after initView, so this label wins over the English "confirm".
		if (sale)
			btnEnter.setText("ตกลง");

	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtDesc = (TextView) findViewById(R.id.txtDesc);
		edt = (EditText) findViewById(R.id.edt);
		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnEnter.setText("confirm");
			btnCancel.setText("Cancel");
			txtDesc.setText("Please enter your username");
		} else {
			txtDesc.setText("กรุณากรอกอีเมล์ที่ใช้ในการลงทะเบียนของท่าน");
			btnEnter.setText("ยืนยัน");
		}
	}

	/**
	 * Returns true only for non-blank input that is a valid e-mail, or any non-blank input in sale
	 * mode. Otherwise it opens an error dialog and this one stays open. The e-mail check uses the
	 * trimmed text that forgot() sends.
	 */
	private boolean checkinput() {
		if (edt.getText().toString().trim().length() == 0) {
			String text = GlobalUtils.getText("Please enter your e-mail",
					"กรุณากรอกอีเมล์");
			if (sale)
				text = GlobalUtils.getText("Please enter sales employee ID",
						"กรุณากรอกรหัสพนักงานขาย");
			KCDialog.openDialog(KCDialogForgot.this, text, new ConfigActivity(false,
					false));
		} else if (!sale && !isValidEmail(edt.getText().toString().trim()))
			KCDialog.openDialog(KCDialogForgot.this,
					GlobalUtils.getText("Invalid e-mail", "อีเมล์ไม่ถูกต้อง"),
					new ConfigActivity(false, false));
		else
			return true;
		return false;
	}

	private boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	private void forgot() {
		String email = edt.getText().toString().trim();
		// Success only shows a confirmation dialog; this screen does not finish here.
		CallService.apiForgotPassword(this, email, new CallBackService() {

			@Override
			public void onSuccess(Object obj) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						KCDialog.openDialog(
								KCDialogForgot.this,
								"ระบบทำการส่งอีเมล์เรียบร้อยแล้ว กรุณา\n"
										+ "ตรวจสอบอีเมล์ของท่าน",
								new ConfigActivity(false, false));
					}
				});
			}

			@Override
			public void onServerError(Object obj) {
				try {
					// If obj is not a JsonStatus, the cast throws and the screen finishes.
					// state_click is already click_enter, so the caller sees enter along with the
					// typed text.
					JsonStatus js = (JsonStatus) obj;
					KCDialog.openDialog(KCDialogForgot.this, GlobalUtils
							.getText(js.friendly_msg_en, js.friendly_msg_th),
							new ConfigActivity(false, false));
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}

			}

			@Override
			public void onError(String err) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Network or client failures show the shared message
						// GlobalUtils.error_msg1.
						KCDialog.openDialog(KCDialogForgot.this,
								GlobalUtils.error_msg1, new ConfigActivity(
										false, false));
					}
				});
			}
		});
	}

	public void finish() {
		Intent i = new Intent();
		i.putExtra("state", state_click);
		// The text sent back is untrimmed, unlike what forgot sends.
		i.putExtra("text", edt.getText().toString());
		setResult(RESULT_OK, i);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			state_click = click_cancel;
			finish();
			break;
		case R.id.btnEnter:
			// state_click is set to click_enter before the request, so any later finish reports
			// enter.
			if (checkinput()) {
				state_click = click_enter;
				if (!sale)
					forgot();
				else
					finish();

			}
			break;
		default:
			break;
		}
	}

}
