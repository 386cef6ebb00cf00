/*
 * Runs the login screen, which checks the e-mail and password locally and then sends them through
 * CallService.apiLogin. On success, parserJsonLogin stores the returned profile in
 * GlobalUtils.userProfile, saves it, opens MainFragment and finishes. Facebook login starts
 * utilFacebookActivity for result with request code 125, then logs in by the stored Facebook id or
 * falls back to RegisterActivity with useFace. Both login paths share parserJsonLogin and then
 * call regisNoti only when a profile is set. Every button checks Connectivity.isConnected first,
 * and network callbacks post their dialogs and activity starts through runOnUiThread.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.fenrarel.teegee.R;

import facebook.utilFacebookActivity;

import fragment.MainFragment;

import json.JsonStatus;

import model.DataFileNoti;
import model.Noti;
import model.UserProfile;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class LoginActivity extends KcActivity implements View.OnClickListener {
	private TextView txtEmail, txtPass;
	private Button btnRegis, btnRegisFace, btnLogin, btnForgot;
	private EditText edtEmail, edtPass;

	private Activity mActivity;
	/**
	 * Read from the launch extras and forwarded to MainFragment and RegisterActivity; it is -1
	 * when extras exist without the key, and stays 0 when the intent carried no extras at all.
	 */
	public int noti_index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login);
		if(getIntent().getExtras()!=null)
			noti_index = getIntent().getExtras().getInt("noti_index", -1);
		mActivity = this;
		initView();
	}

	private void initView() {
		txtEmail = (TextView)findViewById(R.id.txtEmail);
		txtPass = (TextView)findViewById(R.id.txtPass);
		btnRegis = (Button)findViewById(R.id.btnRegis);
		btnRegisFace = (Button)findViewById(R.id.btnRegisFace);
		btnForgot = (Button)findViewById(R.id.btnForgot);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		btnForgot.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegis.setOnClickListener(this);
		btnRegisFace.setOnClickListener(this);

		edtEmail = (EditText)findViewById(R.id.edtEmail);
		edtPass = (EditText)findViewById(R.id.edtPass);

		// Each label is given as an English and a Thai string, passed in that order to
		// GlobalUtils.getText.
		txtEmail.setText(GlobalUtils.getText("e-mail", "อีเมล์"));
		txtPass.setText(GlobalUtils.getText("Password", "รหัสผ่าน"));

		edtEmail.setHint(GlobalUtils.getText("e-mail", "อีเมล์"));
		edtPass.setHint(GlobalUtils.getText("Password", "รหัสผ่าน"));

		btnLogin.setText(GlobalUtils.getText("Log in", "เข้าสู่ระบบ"));
		btnForgot.setText(GlobalUtils.getText("Forgot your password?", "ลืมรหัสผ่าน"));
		if(GlobalUtils.lang==GlobalUtils.lang_EN)
			btnForgot.setTextSize(16);
		btnRegis.setText(GlobalUtils.getText("Register", "ลงทะเบียน"));
		btnRegisFace.setText(GlobalUtils.getText("Register with Facebook", "เข้าสู่ระบบด้วย Facebook"));

		TextView textView1 = (TextView)findViewById(R.id.textView1);
		textView1.setText(GlobalUtils.getText("You can register by", "ท่านสามารถลงทะเบียนได้ทาง"));
	}

	/**
	 * Null or empty input returns false before the pattern runs; otherwise the whole sequence must
	 * match Patterns.EMAIL_ADDRESS, not just a part of it.
	 */
	private boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	private void login() {
		if (edtEmail.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity,
					GlobalUtils.getText("Please enter your e-mail", "กรุณากรอกอีเมล์"), 
					new ConfigActivity(false, false));			
		}else if(isValidEmail(edtEmail.getText().toString())== false) {
			KCDialog.openDialog(mActivity,
					GlobalUtils.getText("Invalid e-mails", "อีเมล์ไม่ถูกต้อง"), 
					new ConfigActivity(false, false));			
		}else if (edtPass.getText().toString().length() == 0) {
			KCDialog.openDialog(mActivity,
					GlobalUtils.getText("Please enter your password", "กรุณากรอกรหัสผ่าน"), 
					new ConfigActivity(false, false));			
		}else if (edtPass.getText().toString().trim().length()<6) {
			KCDialog.openDialog(mActivity,
					GlobalUtils.getText("Invalid password please \nenter password with character 'a-z'\n,'A-Z','0-9','_','-' 6-15 digits",
							"รหัสผ่านใหม่ไม่ถูกต้อง\nกรุณากรอกรหัสผ่านด้วยตัวอักษร 'a-z'\n,'A-Z','0-9','_','-', 6-15 หลัก"),
					new ConfigActivity(false, false));			
		}else {
			// The raw, untrimmed field values are what the server receives.
			CallService.apiLogin(mActivity, edtEmail.getText().toString(), 
					edtPass.getText().toString(), new CallBackService() {

						@Override
						public void onSuccess(final Object obj) {
							try {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										String json = (String)obj;
										parserJsonLogin(json);
										// finish() inside parserJsonLogin does not stop this
										// method, so the flag and notification setup still run,
										// but only once a profile is loaded.
										if (GlobalUtils.userProfile != null) {
											GlobalUtils.isUpdateProfile = true;
											regisNoti();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onServerError(final Object obj) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {
										// The server is expected to pass a JsonStatus to
										// onServerError. If the cast or the dialog throws, the
										// stack trace is printed and this screen is closed.
										JsonStatus js = (JsonStatus)obj;
										KCDialog.openDialog(mActivity,
												GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th),
												new ConfigActivity(false, false));
									} catch (Exception e) {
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
									KCDialog.openDialog(mActivity,
											GlobalUtils.error_msg1, 
											new ConfigActivity(true, false));
								}
							});
						}
					});
		}		
	}

	/**
	 * The response is read as data, then user_details, and that inner JSON string goes to
	 * UserProfile.parserJson. If anything throws before the assignment, GlobalUtils.userProfile
	 * keeps its earlier value, and the callers' null check then sees that value.
	 */
	private void parserJsonLogin(String json){

		try{
			MWZJsonObject js = new MWZJsonObject(json);
			// Expects data.user_details in the response. A missing key or bad JSON is caught below
			// and leaves the user on this screen with an error message.
			GlobalUtils.userProfile = UserProfile.parserJson(new MWZJsonObject(
					js.getJSONObject("data").toString())
					.getString("user_details").toString());
			// A null profile does nothing here: no dialog, no navigation.
			if(GlobalUtils.userProfile!=null){
				UserProfile.save(mActivity, GlobalUtils.userProfile);
				Intent i = new Intent(mActivity, MainFragment.class);
				i.putExtra("noti_index", noti_index);
				startActivity(i);
				finish();				
			}
		}catch(Exception e){
			e.printStackTrace();
			KCDialog.openDialog(mActivity, GlobalUtils.error_msg1, new ConfigActivity(false, false));
		}
	}

	/**
	 * Applies the stored notification choice. When no DataFileNoti has been saved yet,
	 * notifications default to on.
	 */
	private void regisNoti(){
		DataFileNoti noti = DataFileNoti.getData(mActivity);
		if(noti !=null){
			if(noti.isOpenNoti){
				Noti.setNoti(mActivity,true);
			}else{
				Noti.setNoti(mActivity,false);
			}
		}else{
			Noti.setNoti(mActivity,true);
		}
	}

	/**
	 * Any failure from the Facebook login call, whether a server error or a transport error, sends
	 * the user to RegisterActivity with useFace. A successful response follows the same steps as
	 * the password login.
	 */
	private void LoginByFacebook(String facebook_id){
		CallService.apiLoginByFacebook(mActivity, facebook_id, new CallBackService() {

			@Override
			public void onSuccess(final Object obj) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String json = (String)obj;
						parserJsonLogin(json);
						if (GlobalUtils.userProfile != null) {
							GlobalUtils.isUpdateProfile = true;
							regisNoti();
						}
					}
				});
			}

			@Override
			public void onServerError(Object obj) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent regisFace = new Intent(mActivity, RegisterActivity.class);
						regisFace.putExtra("useFace", true);
						startActivity(regisFace);
					}
				});		
			}

			@Override
			public void onError(String err) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent regisFace = new Intent(mActivity, RegisterActivity.class);
						regisFace.putExtra("useFace", true);
						startActivity(regisFace);
					}
				});		
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 125 is the request code used when utilFacebookActivity is started from onClick. Results
		// other than RESULT_OK are ignored.
		if(125==requestCode){
			if(resultCode==Activity.RESULT_OK){
				// With no Facebook user stored after the flow, registration opens directly instead
				// of trying a login.
				if(GlobalUtils.userFacebook == null){
					Intent regisFace = new Intent(mActivity, RegisterActivity.class);
					regisFace.putExtra("useFace", true);
					startActivity(regisFace);
				}else{
					LoginByFacebook(GlobalUtils.userFacebook.fbid);
				}								
			}
		}
		// super is called for every request code, including 125 after it has been handled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The offline message is a fixed English string and is not passed through
		// GlobalUtils.getText.
		switch (v.getId()) {
		case R.id.btnLogin:
			if(Connectivity.isConnected(mActivity)){
				login();
			}else{
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			}
			break;
		case R.id.btnForgot:
			if(Connectivity.isConnected(mActivity)){
				Intent forgot = new Intent(mActivity, KCDialogForgot.class);
				startActivity(forgot);
			}else{
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			}
			break;
		case R.id.btnRegisFace:
			if(Connectivity.isConnected(mActivity)){
				Intent loginFace = new Intent(mActivity, utilFacebookActivity.class);
				loginFace.putExtra("type", 1);
				// Started for result so that onActivityResult can pick up GlobalUtils.userFacebook
				// under code 125.
				startActivityForResult(loginFace, 125);	
			}else{
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			}
			break;
		case R.id.btnRegis:
			if(Connectivity.isConnected(mActivity)){
				Intent regis = new Intent(mActivity, RegisterActivity.class);
				// Only the plain registration path forwards noti_index; the forgot-password screen
				// does not receive it.
				regis.putExtra("noti_index",noti_index);
				startActivity(regis);
			}else{
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			}
			break;
		}
	}
}
