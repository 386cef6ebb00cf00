/*
 * Collects a booking for the product passed in the launching Intent under "object", prefilling the
 * form from the shared GlobalUtils.userProfile. onCreate looks up the views, fills the page, then
 * asks the server for branches of that product near the LocationManagerHelper coordinates. Tapping
 * the model or branch field opens a picker: an AlertDialog for models, or the DialogListBranch
 * activity for branches. Confirm checks connectivity, then runs CheckInput, then opens an
 * agreement dialog with request code 141, and onActivityResult starts booking() from that result.
 * A successful booking saves the profile and shows a payment dialog with code 142, whose result
 * closes the screen.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import base.ConfigActivity;
import base.KcActivity;

import com.fenrarel.teegee.R;

import gps.LocationManagerHelper;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonStatus;

import model.BookingDetail;
import model.Branch;
import model.ListBranch;
import model.Product;
import model.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.GlobalUtils;

public class BookingActivity extends KcActivity implements OnClickListener{
	/**
	 * Set only from the branch picker result in onActivityResult. It stays "" until a branch is
	 * chosen and is sent to apiBooking as it stands.
	 */
	private String branch_id="";
	private EditText edtName,edtLastName,edtAddress,edtBranch,edtPhoneNumber,edtPassport,edtEmail,edtModel,edtDesc;
	private Button btnOK,btnBack;
	private RadioButton rdo1,rdo2;
	private Activity mActivity;
	private Product product;
	private TextView txtModelName;
	/**
	 * Stays null until the branch request succeeds. showDailogBranch passes it on only when it
	 * holds at least one branch.
	 */
	private ListBranch listBranch = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_booking);
		mActivity = this;
		// intView has to come before setPage, because setPage writes into the views intView looks
		// up.
		intView();
		
		if(getIntent().getExtras()!=null){
			try {
				// A failed cast is only printed and leaves product null. setPage and
				// getBrachProduct then skip their product parts, and showSelectModel returns
				// without a dialog.
				product = (Product) getIntent().getExtras().get("object");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setPage();
		getBrachProduct();
	}
	
	private void setPage(){
		if(GlobalUtils.userProfile != null){
			// Prefixing "" turns a null first name, last name or email into the text "null". The
			// mobile number is set directly.
			edtName.setText(""+GlobalUtils.userProfile.firstname);
			edtLastName.setText(""+GlobalUtils.userProfile.lastname);
			edtEmail.setText(""+GlobalUtils.userProfile.email);
			edtPhoneNumber.setText(GlobalUtils.userProfile.mobile);
			// A non-blank profile address wins over address2. booking() saves the last booking
			// address into address2, so a later visit reuses it when the profile address is blank.
			if(GlobalUtils.userProfile.address!=null && GlobalUtils.userProfile.address.trim().length()>0){
				edtAddress.setText(""+GlobalUtils.userProfile.address);
			}else if(GlobalUtils.userProfile.address2!=null && GlobalUtils.userProfile.address2.trim().length()>0){
				edtAddress.setText(""+GlobalUtils.userProfile.address2);
			}
			
			if(GlobalUtils.userProfile.passport!=null && GlobalUtils.userProfile.passport.trim().length()>0){
				edtPassport.setText(""+GlobalUtils.userProfile.passport);
			}
			
			// use_passport true selects rdo2 (Passport). booking() stores the choice back the same
			// way, so it carries over to the next visit.
			if(GlobalUtils.userProfile.use_passport){
				rdo1.setChecked(false);
				rdo2.setChecked(true);
			}else{
				rdo1.setChecked(true);
				rdo2.setChecked(false);
			}
		}
		
		if(product != null){
			if(GlobalUtils.lang==GlobalUtils.lang_EN){
				txtModelName.setText("Product : " +product.display_name_en);
				// With exactly one model it is preselected, so CheckInput's model check passes
				// without opening the picker. With more than one model the user must pick.
				if(product.models!=null && product.models.size()==1){
					index_model = 0;
					edtModel.setText(product.models.get(0).title_en);
				}
			}else{
				txtModelName.setText("สินค้า : "+product.display_name_th);
				if(product.models!=null && product.models.size()==1){
					index_model = 0;
					edtModel.setText(product.models.get(0).title_th);
				}
			}
		}
	}
	
	private void getBrachProduct(){
		// Needs both the profile (for token_id) and the product. Without either, listBranch stays
		// null and the branch picker opens with no list.
		if(GlobalUtils.userProfile != null && product != null){
			CallService.apiGetProduct_branches(BookingActivity.this, GlobalUtils.userProfile.token_id, product.product_id, 
					LocationManagerHelper.latitude, LocationManagerHelper.longitude, new CallBackService() {
				@Override
				public void onSuccess(Object obj) {
					try{
						final String json = (String)obj;
						// Reads the array at data.branchs. Any parse failure is only printed.
						JSONObject jobj= new JSONObject(json);
						JSONObject data = jobj.getJSONObject("data");
						JSONArray jsBranch = data.getJSONArray("branchs");
						
						// listBranch is assigned before the loop, so a failure partway leaves it
						// partly filled rather than null.
						listBranch = new ListBranch();
						for(int i=0;i<jsBranch.length();i++){
							Branch branch = Branch.parserJson(jsBranch.getJSONObject(i).toString());
							listBranch.data.add(branch);
						}
					}catch(Exception e){e.printStackTrace();}
				}			
				@Override
				public void onServerError(Object obj) {
				}
				@Override
				public void onError(final String err) {
				}
			});
			
		}
	}
	
	/**
	 * Checks the fields in screen order and stops at the first failure with one localized dialog.
	 * It returns true only when every check passes.
	 */
	private Boolean CheckInput() {
		// A blank model text counts as no model chosen.
		if(edtModel.getText().toString().trim().length()==0){
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please choose product model", "กรุณาระบุรุ่นของสินค้า"));
			return false;
		}
		if (edtName.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your name", "กรุณากรอกชื่อ"));
			return false;
		}
		if (edtLastName.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your lastname", "กรุณากรอกนามสกุล"));
			return false;
		}
		if (edtAddress.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Enter your address", "กรุณาระบุที่อยู่"));
			return false;
		}
		// passport
		if (edtPassport.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your ID card or passport number", "กรุณาระบุหมายเลขบัตรประชาชน หรือ Passport"));
			return false;
		}
		// For ID card (rdo1) the trimmed value must have at least 13 characters and pass isNumber.
		// "1234567890123" passes, and so does a 14-digit value. The dashed layout shown in the
		// message fails isNumber, so digits must be entered without dashes.
		if(rdo1.isChecked()){
			if (edtPassport.getText().toString().trim().length() < 13) {
				KCDialog.openDialog(mActivity, GlobalUtils.getText("ID card number is invalid \n please enter 13-digits of ID card number, Example x-xxxx-xxxxx-xx-x", "หมายเลขบัตรประชาชนไม่ถูกต้องกรุณาใส่หมายเลขบัตรประชาชน 13 หลัก"));
				return false;
			}
			if (!isNumber(edtPassport.getText().toString().trim())) {
				KCDialog.openDialog(mActivity, GlobalUtils.getText("ID card number is invalid \n please enter 13-digits of ID card number, Example x-xxxx-xxxxx-xx-x", "หมายเลขบัตรประชาชนไม่ถูกต้องกรุณาใส่หมายเลขบัตรประชาชน 13 หลัก"));
				return false;
			}
		}
		if (edtEmail.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your e-mail", "กรุณากรอกอีเมล์"));
			return false;
		}else if(!isValidEmail(edtEmail.getText().toString())){
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Invalid e-mail", "อีเมล์ไม่ถูกต้อง"));
			return false;
		}
		// phone number
		if (edtPhoneNumber.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your phone number", "กรุณากรอกหมายเลขโทรศัพท์"));
			return false;
		}
		// Only a lower bound: "0812345678" passes, "081234567" fails, and 11 digits also pass.
		if (edtPhoneNumber.getText().toString().trim().length() < 10) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Phone number invalid\nPlease enter  a 10 digit phone number", "หมายเลขโทรศัพท์ไม่ถูกต้อง กรุณากรอกหมายเลขโทรศัพท์ 10 หลัก "));
			return false;
		}
		if (!isNumber(edtPhoneNumber.getText().toString().trim())) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Phone number invalid", "เบอร์โทรศัพท์ไม่ถูกต้อง"));
			return false;
		}
		
		if (edtBranch.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please specify the branch that you want to get your order", "กรุณาระบุสาขาที่ต้องการไปรับสินค้า"));
			return false;
		}
		return true;
	}
	
	/**
	 * Accepts an optional leading minus, digits, at most one dot and more digits. "0812345678",
	 * "-12", "12." and "1.5" match; "1-2" and "" do not.
	 */
	public static boolean isNumber(String str) {
		 // Configure the Pattern
		Pattern pattern = Pattern.compile("^-?\\d+\\.?\\d*$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	private boolean isValidEmail(CharSequence target) {
	    // TextUtils.isEmpty handles both null and "" before the text is matched against Android's
	    // built-in email pattern.
	    if (TextUtils.isEmpty(target)) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}

	/**
	 * Runs only after the agreement dialog returns a state above 1. A null GlobalUtils.userProfile
	 * throws at the birthdate line, the outer catch takes it, and nothing is sent.
	 */
	private void booking(){
		try{
			final String name = edtName.getText().toString();
			final String lastname = edtLastName.getText().toString();
			final String passport = edtPassport.getText().toString();
			final String address = edtAddress.getText().toString();
			final String mobile = edtPhoneNumber.getText().toString();
			final String email = edtEmail.getText().toString();
			final String desc = edtDesc.getText().toString();
			final String birthdate = ""+GlobalUtils.userProfile.birthdate_1970;
			final int gender = GlobalUtils.userProfile.gender;
			// model_id stays "" if the product or index_model does not resolve, and the request is
			// still sent.
			String model_id = ""; try{model_id=product.models.get(index_model).model_id;}catch(Exception ex){ex.printStackTrace();}
			// passport and thaiid come from the same field. use_passport tells the server which
			// document it is.
			final String thaiid = edtPassport.getText().toString();
			final String time1970 = ""+Calendar.getInstance().getTimeInMillis();
			final String token_id = GlobalUtils.userProfile.token_id;
			// 0 means ID card (rdo1) and 1 means passport (rdo2).
			final int use_passport = rdo1.isChecked()?0:1;

			CallService.apiBooking(mActivity, address, birthdate, this.branch_id, name, gender, lastname, mobile, model_id, passport, thaiid, time1970, token_id, use_passport, desc, new CallBackService() {
				@Override
				public void onSuccess(final Object obj) {
					// Each callback moves to the UI thread before touching the profile, the views
					// or any dialog.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								final String json = (String)obj;
								JSONObject jobj= new JSONObject(json);
								JSONObject data = jobj.getJSONObject("data");
								
								// Only the first entry of data.bookings is read. Its expire_date
								// goes into the payment message.
								BookingDetail bk = BookingDetail.parserJson(jobj.getJSONObject("data").getJSONArray("bookings").getJSONObject(0).toString());
								// The profile is updated and saved only after the booking parsed,
								// so the next setPage prefills the passport, the document type and
								// address2.
								GlobalUtils.userProfile.passport = passport;
								if(use_passport==0)
									GlobalUtils.userProfile.use_passport = false;
								else
									GlobalUtils.userProfile.use_passport = true;
								GlobalUtils.userProfile.address2 = address;
								UserProfile.save(mActivity,GlobalUtils.userProfile);
								
								String booking_howtopay = "";
								// The templates use "%@" placeholders, which become %s for
								// String.format. They are filled in order with the Thai product
								// name (whatever the language), the model name, the Thai display
								// price and the expiry date.
								booking_howtopay = GlobalUtils.getText(GlobalUtils.booking_howtopay_en.replace("%@", "%s"), GlobalUtils.booking_howtopay.replace("%@", "%s"));
								booking_howtopay = String.format(booking_howtopay, 
										product.display_name_th,product.models.get(index_model).name,product.models.get(index_model).display_price_th,bk.expire_date+"");
								
								// Request code 142 links this dialog to onActivityResult, which
								// finishes the activity when it returns RESULT_OK.
								KCDialogHigth.openDialog(mActivity,false, true, booking_howtopay, 142);
							}catch(Exception e){
								e.printStackTrace();
								// The booking is made, so the screen closes rather than invite a
								// second one.
								finish();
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
								// The server error is cast to JsonStatus. force_logout equal to 1
								// sets the second ConfigActivity flag, and any failure here closes
								// the screen.
								JsonStatus js = (JsonStatus) obj;
								boolean isLogout = false;
								if(js.force_logout==1)isLogout=true;
								KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en,js.friendly_msg_th),new ConfigActivity(true, isLogout));
							} catch (Exception e) {
								e.printStackTrace();
								finish();
							}
						}
					});

				}
				@Override
				public void onError(final String err) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Network errors show the generic GlobalUtils.error_msg1 text.
							KCDialog.openDialog(mActivity, GlobalUtils.error_msg1,new ConfigActivity(true, false));
						}
					});
					
				}
			});
			
		}catch(Exception e){e.printStackTrace();}
	}
	
	private void intView(){
		TextView txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		txt_header_title.setText(GlobalUtils.getText("Booking", "จองสินค้า"));
		
		txtModelName = (TextView)findViewById(R.id.txtModelName);
		edtName = (EditText) findViewById(R.id.edtName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtAddress = (EditText) findViewById(R.id.edtAddress);
		edtBranch = (EditText) findViewById(R.id.edtBranch);
		edtDesc = (EditText) findViewById(R.id.edtDesc);
		edtModel = (EditText) findViewById(R.id.edtModel);
		edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
		edtPassport = (EditText) findViewById(R.id.edtPassport);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		btnOK = (Button) findViewById(R.id.btnOK);
		btnBack = (Button) findViewById(R.id.btnBack);
		
		// TYPE_NULL keeps the keyboard away from these two fields. Taps go to onClick, which opens
		// the pickers instead.
		edtBranch.setInputType(InputType.TYPE_NULL);
		edtModel.setInputType(InputType.TYPE_NULL);
		
		btnOK.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		edtBranch.setOnClickListener(this);
		edtModel.setOnClickListener(this);
		
		rdo1 = (RadioButton) findViewById(R.id.rdo1);
		rdo2 = (RadioButton) findViewById(R.id.rdo2);
		// rdo1 starts checked and orange. The listeners below check one button, uncheck the other
		// and recolor both by hand, keeping exactly one selected.
		rdo1.setChecked(true);
		rdo1.setTextColor(getResources().getColor(R.color.textOrange));
		
		rdo1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rdo1.setChecked(true);
				rdo1.setTextColor(getResources().getColor(R.color.textOrange));
				rdo2.setChecked(false);
				rdo2.setTextColor(Color.BLACK);
			}
		});
		rdo2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rdo1.setChecked(false);
				rdo1.setTextColor(Color.BLACK);
				rdo2.setChecked(true);
				rdo2.setTextColor(getResources().getColor(R.color.textOrange));
			}
		});
		
		if(GlobalUtils.lang==GlobalUtils.lang_EN){
			// txtName is the same view as txtModelName, so it first shows "Name". setPage runs
			// later and replaces that with "Product : ..." when a product is present.
			TextView txtName 	= (TextView) findViewById(R.id.txtModelName);
			TextView txtLastName = (TextView) findViewById(R.id.txtLastName);
			TextView txtAdress 	= (TextView) findViewById(R.id.txtAdress);
			TextView txtPassport = (TextView) findViewById(R.id.txtPassport);
			TextView txtEmail 	= (TextView) findViewById(R.id.txtEmail);
			TextView txtPhoneNumber = (TextView) findViewById(R.id.txtPhoneNumber);
			TextView txtBranch 	= (TextView) findViewById(R.id.txtBranch);
			TextView txtTileDesc = (TextView) findViewById(R.id.txtTileDesc);
			
			txtName.setText("Name");
			txtLastName.setText("Lastname");
			txtAdress.setText("Address");
			txtPassport.setText("Your ID card or Passport");
			txtEmail.setText("e-mail");
			txtPhoneNumber.setText("Phone Number");
			txtBranch.setText("Select the branch you would like to receive a product.");
			txtTileDesc.setText("Detail");
			
			rdo1.setText("ID card");
			rdo2.setText("Passport");
			btnOK.setText("Confirm");
			
			edtName.setHint("name");
			edtLastName.setHint("lastname");
			edtPassport.setHint("ID card or Passport");
			edtPhoneNumber.setHint("enter 10 digit phone number");
			edtBranch.setHint("Please specify the branch");
			edtEmail.setHint("email");
			edtModel.setHint("Please choose product model");
			
		}else{
			edtName.setHint("ชื่อ");
			edtLastName.setHint("นามสกุล");
			edtPassport.setHint("หมายเลขบัตรประชาชน หรือ Passport");
			edtPhoneNumber.setHint("หมายเลขโทรศัพท์มือถือ 10 หลัก");
			edtBranch.setHint("สาขาที่ต้องการไปรับสินค้า");
			edtEmail.setHint("อีเมล์");
			edtModel.setHint("กรุณาเลือกรุ่นของสินค้า");
		}
	}
	
	private void showDailogBranch(){
		// Without a loaded, non-empty branch list, DialogListBranch starts with no "list" extra.
		Intent i = new Intent(mActivity,DialogListBranch.class);
		if(listBranch!=null && listBranch.data.size()>0)
			i.putExtra("list", listBranch);
		startActivityForResult(i,DialogListBranch.requestCode);
	}
	
	/**
	 * Index into product.models. booking() uses it for model_id and for the payment message.
	 */
	private int index_model = 0;
	private String[] arr_model;
	private void showSelectModel(){
		// The titles are built once from the Thai titles and cached, so later opens reuse the same
		// array in either language.
		if(arr_model==null){
			if(product==null){
				return;
			}
			arr_model = new String[product.models.size()];
			for(int i=0; i< product.models.size(); i++){
				arr_model[i]= new String();
				arr_model[i] = product.models.get(i).title_th;
			}
		}
	    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	    builder.setItems(arr_model, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Stores the picked position and shows that model's Thai title, which makes the
				// model check in CheckInput pass.
				index_model = item;
				edtModel.setText(""+product.models.get(item).title_th);
			}
	    }).show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only RESULT_OK results are handled, and any other resultCode is ignored.
		if(resultCode == RESULT_OK) {
			if (requestCode == DialogListBranch.requestCode) {
				if (data != null) {
					if (data.getExtras() != null) {
						// Prefixing "" turns a missing "name" extra into the text "null". The "id"
						// extra becomes branch_id.
						edtBranch.setText("" + data.getExtras().getString("name"));
						this.branch_id = data.getExtras().getString("id");
					}
				}
			}else if(requestCode == 141) {
				// Only a "state" above 1 from the agreement dialog starts the booking. Any other
				// value leaves the form as it is.
				if(data.getExtras().getInt("state", 0)>1){
					booking();
				}
			}else if(requestCode == 142){
				// The payment dialog has closed, which ends the booking screen.
				finish();
			}
		}
	    super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.edtModel:
			showSelectModel();
			break;
		case R.id.edtBranch:
			showDailogBranch();
			break;
		case R.id.btnOK:
			// Connectivity is checked before validation. Booking itself waits for the agreement
			// dialog's result under code 141.
			if (!Connectivity.isConnected(mActivity)) {
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			} else {
				if(CheckInput()){
					KCDialogHigth.openDialog(mActivity,true, false, GlobalUtils.getText(GlobalUtils.booking_agreement_en, GlobalUtils.booking_agreement), 141);
				}
 			}
			break;
		default:
			break;
		}
	}
}
