/*
 * Shows a full-screen dialog that asks why a sale should be changed, lets the user pick a reason
 * on a separate screen, and sends that reason to the server. The sale and the prompt arrive as the
 * "object" and "text" extras. Tapping the read-only field opens RessonActivity with request code
 * 144, and onActivityResult stores the returned Reason in current and shows its desc_th. Confirm
 * only calls reason() once the field holds text, and text only appears after a pick, so current is
 * set by then. Each service callback moves to the UI thread before opening a KCDialog.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import base.KcActivity;

import com.fenrarel.teegee.R;

import json.JsonStatus;

import model.Reason;
import model.SaleDetail;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;

public class KCDialogReason extends KcActivity implements OnClickListener {
	/**
	 * Values for state_click, which records the last button pressed; onCreate resets it to
	 * not_click.
	 */
	public static final int click_cancel = 1;
	public static final int click_enter = 2;
	public static final int not_click = 0;
	private Button btnCancel, btnEnter;
	private TextView txtDesc;
	public int state_click = 0;
	public String res_id = "";
	private SaleDetail sale;
	private EditText edt;
	private Reason current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.kc_dialog_reasons);

		initView();
		state_click = not_click;
		if (getIntent().getExtras() != null) {
			try {
				// A missing "object" extra leaves sale null; an extra of the wrong type throws,
				// and the catch blanks the description.
				sale = (SaleDetail) getIntent().getExtras().get("object");
				String text = getIntent().getExtras().getString("text");
				txtDesc.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
				txtDesc.setText("");
			}
		}
	}

	private void initView() {
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtDesc = (TextView) findViewById(R.id.txtDesc);

		edt = (EditText) findViewById(R.id.edt);
		// TYPE_NULL keeps the soft keyboard from editing the field, so its text only changes
		// through onActivityResult; taps reach onClick through the listener set below.
		edt.setInputType(InputType.TYPE_NULL);
		edt.setHint(GlobalUtils.getText("Please specify the reason",
				"กรุณาเลือกเหตุผล"));
		edt.setOnClickListener(this);

		btnEnter.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// The Thai branch sets only the Confirm label, so Cancel keeps its layout text in that
		// language.
		if (GlobalUtils.lang == GlobalUtils.lang_TH) {
			btnEnter.setText("ยืนยัน");
		} else {
			btnEnter.setText("Confirm");
			btnCancel.setText("Cancel");
		}

	}

	private void reason() {
		// Sends the user token, the sale id, and the chosen reason's id and desc_th; both sale and
		// current must be non-null here.
		CallService.apiRequestChangePersonalContact(this,
				GlobalUtils.userProfile.token_id, sale.sale_id,
				current.reason_id, current.desc_th, new CallBackService() {

					@Override
					public void onSuccess(final Object obj) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									if (GlobalUtils.lang == GlobalUtils.lang_EN) {
										KCDialog.openDialog(KCDialogReason.this,
												"TG FONE will investigate \nand operated as soon as possible.");
									} else {
										KCDialog.openDialog(KCDialogReason.this,
												"ทีจี โฟนจะทำการตรวจสอบ\nและดำเนินการให้เร็วที่สุด");
									}
									 // The screen closes only on success; on a server error or
									 // failure it stays open, so the user can confirm again.
									 finish();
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
									// The KCDialog text is built from the friendly messages in the
									// server's JsonStatus.
									KCDialog.openDialog(
											KCDialogReason.this,
											GlobalUtils.getText(
													js.friendly_msg_en,
													GlobalUtils.getText(
															js.friendly_msg_en,
															js.friendly_msg_th)));
								} catch (Exception e) {
									e.printStackTrace();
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
									KCDialog.openDialog(KCDialogReason.this,
											GlobalUtils.error_msg1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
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
			// An empty field means no reason has been picked yet, so Confirm does nothing.
			if (edt.getText().toString().length() > 0) {
				reason();
			}
			break;
		case R.id.edt:
			// Passes the id of the current pick as "res_id", or an empty string when nothing has
			// been picked yet.
			Intent page = new Intent(this, RessonActivity.class);
			if (current != null) {
				page.putExtra("res_id", current.reason_id);

			} else {
				page.putExtra("res_id", "");
			}
			this.startActivityForResult(page, 144);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked. data is null when the picker closes without a result. If
		// the "res" extra is missing, current becomes null, current.desc_th throws, and the catch
		// clears the field, so Confirm stays inactive.
		if (requestCode == 144 && data != null) {
			try {
				current = (Reason) data.getExtras().get("res");
				edt.setText(current.desc_th + "");
			} catch (Exception e) {
				e.printStackTrace();
				edt.setText("");
			}
		}
	}

}
