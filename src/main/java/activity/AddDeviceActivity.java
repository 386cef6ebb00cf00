/*
 * Lets a user register a device with a salesperson's ID and passcode. A full-screen form is
 * labelled in English or Thai according to GlobalUtils.lang and prefilled with the phone's IMEI.
 * When Add is pressed, the code checks connectivity and empty fields, then calls
 * CallService.apiSetDevice. A successful reply is parsed twice: once for its activity result
 * (points), and once by parserJsonLogin, which replaces the shared GlobalUtils.userProfile and
 * saves it. Every callback moves to the UI thread before opening a dialog, and any exception while
 * handling a reply ends the activity.
 */
package activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import java.io.File;

import json.JsonStatus;

import model.ActivityResult;
import model.UserProfile;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class AddDeviceActivity extends KcActivity implements View.OnClickListener{


	private Activity mActivity;
	private TextView textView1;
	private EditText edtIMEI,edtID,edtPass;
	private Button btnAdd,btnBack;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(contentLayoutInFlateID());
		mActivity = this;
		
		
		initView();

	}

	private void initView() {

		TextView txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		txt_header_title.setText(GlobalUtils.getText("Add device", "เพิ่มอุปกรณ์"));
		
		
		TextView txtTitleID = (TextView) findViewById(R.id.txtTitleID);
		txtTitleID.setText(GlobalUtils.getText("Sale Person ID", "รหัสพนักงาน "));

		
		TextView TxtTitlePass = (TextView) findViewById(R.id.TxtTitlePass);
		TxtTitlePass.setText(GlobalUtils.getText("Sale Person Passcode", "รหันผ่านพนักงาน"));


		TextView txtTitleIMEI = (TextView) findViewById(R.id.txtTitleIMEI);
		txtTitleIMEI.setText(GlobalUtils.getText("Device IMEI", "หมายเลข IMEI เครื่อง"));

		
		TextView textView1 =(TextView) findViewById(R.id.textView1);
		textView1.setText(GlobalUtils.getText("You can check devices IMEI by press *#06# and press call", "ท่านสามารถดู IMEI เครื่องได้โดยการกด *#06# แล้วกดโทรออก"));
		
		edtIMEI = (EditText) findViewById(R.id.edtIMEI);
		edtID = (EditText) findViewById(R.id.edtID);
		edtPass = (EditText) findViewById(R.id.edtPass);
	
		
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnBack = (Button) findViewById(R.id.btnBack);
		

		if(GlobalUtils.lang == GlobalUtils.lang_EN){
			btnAdd.setText("Add Device");
			edtID.setHint("Please kindly ask ID from our salesperson");
			edtPass.setHint("Please kindly ask ID from our salesperson");
			edtIMEI.setHint("You can check devices IMEI by press *#06# and press call");;
		}else{
			edtID.setHint("ท่านสามารถสอบถามจากพนักงานที่ให้บริการได้ที่ร้าน ทีจีโฟน");
			edtPass.setHint("ท่านสามารถสอบถามจากพนักงานที่ให้บริการได้ที่ร้าน ทีจีโฟน");
			edtIMEI.setHint("ท่านสามารถดู IMEI เครื่องได้โดยการกด *#06# แล้วกดโทรออก");
		}
		
		btnAdd.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// Prefills the IMEI field from the device so the user normally only types the salesperson
		// credentials; the field stays editable.
		edtIMEI.setText(""+CallService.getIMEI(mActivity));
		
		// Masks the passcode as password text while keeping a plain text keyboard.
		edtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	private int contentLayoutInFlateID() {
		return R.layout.fragment_my_device;
	}

	/**
	 * Checks the fields in the order ID, passcode, IMEI and shows a dialog only for the first
	 * empty one. It returns true only when all three are non-empty; only length is tested, so a
	 * field holding just spaces passes.
	 */
	private boolean checkInput() {
		boolean res = false;
		if (edtID.getText().toString().length() == 0 ) {
			KCDialog.openDialog(mActivity,GlobalUtils.getText("Please enter sales employee ID", "กรุณากรอกรหัสพนักงานขาย"), new ConfigActivity(false, false));
		}else if (edtPass.getText().toString().length() == 0) {
			KCDialog.openDialog(mActivity,GlobalUtils.getText("Please enter sales employee password", "กรุณากรอกรหัสผ่านพนักงานขาย"), new ConfigActivity(false, false));
		}else if (edtIMEI.getText().toString().length() == 0){
			KCDialog.openDialog(mActivity,GlobalUtils.getText("Please enter your IMEI", "กรุณากรอก IMEI"), new ConfigActivity(false, false));
		} else {
			res = true;
		}

		return res;
	}

	/**
	 * Sends the stored session token together with the three form values. The callback methods may
	 * run off the UI thread, so each posts its work with runOnUiThread.
	 */
	private void setDevice() {
		String token_id = GlobalUtils.userProfile.token_id;
		String sale_username = edtID.getText().toString();
		String sale_password = edtPass.getText().toString();
		String imei= edtIMEI.getText().toString();
		CallService.apiSetDevice(mActivity, token_id, imei, sale_username, sale_password, new CallBackService() {

			@Override
			public void onSuccess(final Object obj) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									String json = (String) obj;
									JSONObject jObj = new JSONObject(json);
									// Throws if data or activity_result is absent, which lands in
									// the catch below and closes the screen without a dialog.
									String j_activity = jObj.getJSONObject("data").getJSONObject("activity_result").toString();
									ActivityResult a_result = ActivityResult.parserJson(j_activity);
									
									// Runs before the success dialog and swallows its own
									// exceptions, so a bad user_details block does not stop the
									// messages that follow.
									parserJsonLogin(json);
									
									// The level dialog opens only for a positive award; a reply
									// with 0 points goes straight to the status message.
									if (a_result.points > 0) {
										KCDialogLvl.openDialog(mActivity, a_result.points);
									}
									
									JsonStatus js = new JsonStatus(json);
									// Marks the result OK for the calling activity before the
									// status dialog opens, so it is set however the user leaves
									// afterwards.
									setResult(RESULT_OK);
									KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true, false));
									
								} catch (Exception e) {
									e.printStackTrace();
									finish();
								}
							}
						});
					}
				});
			}

			@Override
			public void onServerError(final Object obj) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// The server-error path expects an already parsed JsonStatus rather
							// than a raw string; any other type throws ClassCastException and the
							// screen finishes.
							JsonStatus js = (JsonStatus) obj;
							KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true, false));
						} catch (Exception e) {
							e.printStackTrace();
							finish();
						}
					}
				});
			}

			@Override
			public void onError(String err) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							KCDialog.openDialog(mActivity, GlobalUtils.error_msg1, new ConfigActivity(true, false));
						} catch (Exception e) {
							e.printStackTrace();
							finish();
						}
					}
				});
			}
		});
	}

	/**
	 * Reads data.activity_result.user_details from the same reply and rebuilds
	 * GlobalUtils.userProfile from it. When that parse gives a profile, it refreshes the image
	 * caches and persists the profile.
	 */
	private void parserJsonLogin(String jstr) {

		try {
			MWZJsonObject jObj = new MWZJsonObject(jstr);
			JSONObject jData = jObj.getJSONObject("data");
			jstr = jData.getJSONObject("activity_result").toString();
			jObj = new MWZJsonObject(jstr);
			GlobalUtils.userProfile = UserProfile.parserJson(jObj.getJSONObject("user_details").toString());

			if (GlobalUtils.userProfile != null) {
				// Initialises the shared ImageLoader with a default configuration so its disk and
				// memory caches can be reached below.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);

				// drop the cached profile image so the new one gets loaded
				File f = imageLoader.getDiscCache().get(GlobalUtils.userProfile.image);
				if (f.exists()) {
					f.delete();
				}
				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image, imageLoader.getMemoryCache());

				// keep the locally stored fields that the server does not return
				UserProfile temp = UserProfile.getUserProfile(mActivity);
				// If no profile has been saved locally yet, the server copy is saved as is.
				if(temp != null){
					GlobalUtils.userProfile.passport = temp.passport;
					GlobalUtils.userProfile.use_passport = temp.use_passport;
					GlobalUtils.userProfile.address2 = temp.address2;
				}
				
				UserProfile.save(mActivity, GlobalUtils.userProfile);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnAdd:{
			// Connectivity is checked before the fields, so an offline user sees only the
			// connection message even with empty fields.
			if (Connectivity.isConnected(mActivity)) {
				if (checkInput()) {
					setDevice();
				}
			}else{
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			}
			
			break;
		}
		

		default:
			break;
		}

		
		
	}

}
