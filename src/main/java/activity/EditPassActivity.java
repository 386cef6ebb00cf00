/*
 * A change-password screen whose labels and messages come out in English or Thai through
 * GlobalUtils.getText. Tapping OK first checks connectivity, then CheckInput validates the three
 * fields, and only if both pass does chagePass send the old and new password with the stored token
 * through CallService.apiChangePassword. The service's success, server-error and error callbacks
 * each post their dialog work to the UI thread. Validation failures show dialogs built with
 * ConfigActivity(false, false), while server replies pass true as the first argument.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import service.Connectivity;

import utils.GlobalUtils;

public class EditPassActivity extends KcActivity implements View.OnClickListener {

	private Button btnOK, btnBack;
	private EditText edtOldpass, edtPass, edtConfrim;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_edit_pass);
		mActivity = this;

		intView();
	}

	private void intView() {
		TextView txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		txt_header_title.setText(GlobalUtils.getText("Change Password",
				"เปลี่ยนรหัสผ่าน"));

		TextView txtOpass = (TextView) findViewById(R.id.txtOpass);
		txtOpass.setText(GlobalUtils.getText("Old password", "รหัสผ่านเดิม"));
		TextView txtPass = (TextView) findViewById(R.id.txtPass);
		txtPass.setText(GlobalUtils.getText("Change Password", "เปลี่ยนรหัสผ่าน"));
		TextView txtConfrim = (TextView) findViewById(R.id.txtConfrim);
		txtConfrim.setText(GlobalUtils.getText("Confirm new password",
				"ยืนยันรหัสผ่านใหม่"));
		
		edtOldpass = (EditText) findViewById(R.id.edtOpass);
		edtPass = (EditText) findViewById(R.id.edtPass);
		edtConfrim = (EditText) findViewById(R.id.edtConfrim);

		edtOldpass.setHint(GlobalUtils.getText("Old password", "รหัสผ่านเดิม"));
		edtPass.setHint(GlobalUtils.getText("New password", "รหัสผ่านใหม่"));
		edtConfrim.setHint(GlobalUtils.getText("Confirm new password",
				"ยืนยันรหัสผ่านใหม่"));

		btnOK = (Button) findViewById(R.id.btnOK);
		btnBack = (Button) findViewById(R.id.btnBack);

		btnOK.setText(GlobalUtils.getText("Change password", "เปลี่ยนรหัสผ่าน"));

		btnOK.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Runs the checks in order and opens exactly one dialog for the first one that fails; returns
	 * true only when all pass.
	 */
	private boolean CheckInput() {

		boolean valid = false;

		if (edtOldpass.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(
					mActivity,
					GlobalUtils.getText("Please enter old password",
							"กรุณากรอกรหัสผ่านเดิม"), new ConfigActivity(false,
							false));

		} else if (edtPass.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(
					mActivity,
					GlobalUtils.getText("Please enter new password",
							"กรุณากรอกรหัสผ่านใหม่"), new ConfigActivity(
							false, false));

		} else if (edtPass.getText().toString().trim().length() >= 6
				&& edtPass.getText().toString().trim().length() <= 15) {

			if (edtConfrim.getText().toString().trim().length() == 0) {
				KCDialog.openDialog(
						mActivity,
						GlobalUtils
								.getText("Please enter your confirm password",
										"กรุณากรอกรยืนยันรหัสผ่าน"),
						new ConfigActivity(false, false));

			} else {

				// This comparison uses the untrimmed text, so "abc123 " and "abc123" count as
				// different even though both passed the trimmed length check.
				if (!edtPass.getText().toString()
						.equals(edtConfrim.getText().toString())) {
					KCDialog.openDialog(
							mActivity,
							GlobalUtils.getText(
									"The new password does not match",
									"รหัสผ่านไม่ตรงกัน"), new ConfigActivity(
									false, false));

				} else {
					valid = true;
				}
			}
		} else {
			KCDialog.openDialog(
					mActivity,
					GlobalUtils
							.getText("Invalid password please \nenter password with character 'a-z'\n,'A-Z','0-9','_','-' 6-15 digits",
									"รหัสผ่านใหม่ไม่ถูกต้อง\nกรุณากรอกรหัสผ่านด้วยตัวอักษร 'a-z'\n,'A-Z','0-9','_','-', 6-15 หลัก"),
					new ConfigActivity(false, false));
		}

		return valid;
	}

	/**
	 * Does nothing, with no dialog, when GlobalUtils.userProfile is null, since the request needs
	 * its token_id.
	 */
	private void chagePass() {

		if (GlobalUtils.userProfile != null) {
			CallService.apiChangePassword(mActivity,
					GlobalUtils.userProfile.token_id, edtOldpass.getText()
							.toString(), edtPass.getText().toString(),
					new CallBackService() {

						@Override
						public void onSuccess(Object obj) {
							// Each callback is posted with runOnUiThread so dialogs and finish run
							// on the main thread whichever thread the service calls back on.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									KCDialog.openDialog(
											mActivity,
											GlobalUtils
													.getText("Your password has been change successfully",
															"เปลี่ยนรหัสผ่านเรียบร้อยแล้ว"),
											new ConfigActivity(false, false));

									finish();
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
										// A force_logout of 1 is passed on as the second
										// ConfigActivity argument together with the server's
										// friendly message in the current language.
										if (js.force_logout == 1) {
											isLogout = true;
										}
										KCDialog.openDialog(
												mActivity,
												GlobalUtils.getText(
														js.friendly_msg_en,
														js.friendly_msg_th),
												new ConfigActivity(true,
														isLogout));
									} catch (Exception e) {
										// If obj is not a JsonStatus the cast throws and the
										// screen closes without showing any message.
										e.printStackTrace();
										finish();
									}
								}
							});
						}

						@Override
						public void onError(String err) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {

										// The err text is not shown; the user sees the shared
										// GlobalUtils.error_msg1 instead.
										KCDialog.openDialog(
												mActivity,
												GlobalUtils.error_msg1,
												new ConfigActivity(true, false));
									} catch (Exception e) {
										e.printStackTrace();
										finish();
									}
								}
							});
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// Connectivity is checked before validation, and this message is English only because
			// it skips GlobalUtils.getText.
			if (!Connectivity.isConnected(mActivity)) {
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			} else {
				if (CheckInput()) {
					chagePass();
				}
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
}
