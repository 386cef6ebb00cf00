/*
 * Shows the signed-in user's profile from the shared GlobalUtils.userProfile and lets the user
 * switch the form into edit mode. It validates the fields and sends them to the profile web
 * service, then copies the saved values back into the shared profile on success. The Edit button
 * toggles isEdit; while it is false the text fields are disabled and taps on the sex and birthday
 * fields are ignored. Picture changes run through a chain of activity results: chooser to camera
 * or gallery, then to a crop request, whose result is shown rounded and uploaded with
 * HttpMultipartPost.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import base.ConfigActivity;
import base.KcActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import crop.CropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonStatus;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import uploadimg.CallBackCancecl;
import uploadimg.DataSendImage;
import uploadimg.HttpMultipartPost;
import uploadimg.MVKBitmap;

import utils.DisplyTime;
import utils.GlobalUtils;

import view.KcImageView;
import view.RoundedImageView;

/**
 * Implements View.OnClickListener itself, so the single onClick below handles every button and
 * tappable field by switching on the view id.
 */
public class EditProfileActivity extends KcActivity implements View.OnClickListener {

	// init
	private Activity mActivity;
	/**
	 * Bound in intView. CheckInput trims values before testing them, but editProfile reads and
	 * sends them exactly as typed.
	 */
	private EditText edtName, edtLastName, edtPass, edtConfrim, edtPhoneNumber, edtEmail;
	private EditText edtBirthDay, edtSex;
	private Button btnEdit, btnEditPass, btnBack;

	/**
	 * Fallback URI for the crop result when the returned Intent carries no data URI.
	 */
	private Uri selectedImage;
	private KcImageView flImgProfile;

	// init
	private String tempPath = "";
	/**
	 * True while the form is in edit mode; onClick flips it on the Edit button and passes it to
	 * setEnableEditText.
	 */
	private boolean isEdit = false;
	private TextView txtName, txtLastName, txtBirthDay, txtSex, txtPass, txtConfrim;
	private TextView txtPhoneNumber, txtEmail;

	/**
	 * Birthday in milliseconds since the epoch. setPage starts it at the stored birthday and
	 * onDateSet replaces it with the picked date. editProfile sends and stores it divided by 1000,
	 * as seconds.
	 */
	long bd_1970 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_edit_profile);
		mActivity = this;
		// start init
		intView();
		
		isEdit = false; 

		// Depends on intView having bound the fields first; the screen opens read-only.
		setEnableEditText(false);
		setPage();
	}

	/************************************************
	 * set page data
	 ************************************************/
	private void setPage() {
		// With no loaded profile the method does nothing and the fields stay empty.
		if (GlobalUtils.userProfile != null) {

			edtName.setText("" + GlobalUtils.userProfile.firstname);
			edtLastName.setText("" + GlobalUtils.userProfile.lastname);

			// Gender 1 shows the male label in the current language; any other value shows the
			// female label.
			if (GlobalUtils.userProfile.gender == 1) {
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					edtSex.setText("ชาย");

				} else {
					edtSex.setText("Male");
				}
			} else {
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					edtSex.setText("หญิง");
				} else {
					edtSex.setText("Female");

				}
			}

			try {
				// The stored birthdate is in seconds; multiplying by 1000 gives the milliseconds
				// bd_1970 holds, e.g. 946684800 becomes 946684800000.
				bd_1970 = GlobalUtils.userProfile.birthdate_1970 * 1000;
				String bd = DisplyTime.getTime(mActivity, GlobalUtils.userProfile.birthdate_1970, 1);
				edtBirthDay.setText(bd);
			} catch (Exception e) {
				e.printStackTrace();
			}

			edtEmail.setText("" + GlobalUtils.userProfile.email);

			edtPhoneNumber.setText(GlobalUtils.userProfile.mobile);

			// set img Profile
			if (GlobalUtils.userProfile.image != null && GlobalUtils.userProfile.image.trim().length() > 0) {
				flImgProfile.loardUrlIamge(GlobalUtils.userProfile.image, R.drawable.user_picture_temp, 0, true);
			} else {
				flImgProfile.setImageResource(R.drawable.user_picture_temp);
			}

		}

	}

	/************************************************
	 * check input
	 ************************************************/
	private Boolean CheckInput() {

		// Checks run in a fixed order and stop at the first failure, which opens a dialog naming
		// that field.
		Boolean value = true;

		// check name
		if (edtName.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your name", "กรุณากรอกชื่อ"), new ConfigActivity(false, false));
			return false;
		}

		// check last name
		else if (edtLastName.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your lastname", "กรุณากรอกนามสกุล"), new ConfigActivity(false, false));
			return false;
		}

		// check date of birth
		else if (edtBirthDay.getText().toString().trim().length() == 0) {

			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your date of birth ", "กรุณาระบุวันเกิด"), new ConfigActivity(false, false));
			return false;
		}

		// check sex
		else if (edtSex.getText().toString().trim().length() == 0) {

			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your sex", "กรุณาระบุเพศ"), new ConfigActivity(false, false));
			return false;
		}

		// check sex value
		else if (!(edtSex.getText().toString().trim().equals("ชาย") || edtSex.getText().toString().trim().equals("Male"))
				&& !(edtSex.getText().toString().trim().equals("หญิง") || edtSex.getText().toString().trim().equals("Female"))) {
			return false;
		}

		// check Email
		else if (edtEmail.getText().toString().trim().length() == 0) {

			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your e-mail", "กรุณากรอกอีเมล์"), new ConfigActivity(false, false));
			return false;
		} else if (!isValidEmail(edtEmail.getText().toString())) {

			KCDialog.openDialog(mActivity, GlobalUtils.getText("Invalid e-mail", "อีเมล์ไม่ถูกต้อง"), new ConfigActivity(false, false));
			return false;
		}

		// check phone number

		else if (edtPhoneNumber.getText().toString().trim().length() == 0) {

			KCDialog.openDialog(mActivity, GlobalUtils.getText("Please enter your phone number", "กรุณาใส่เบอร์โทรศัพท์"), new ConfigActivity(false, false));
			return false;
		} else if (edtPhoneNumber.getText().toString().trim().length() != 10) {

			KCDialog.openDialog(mActivity, GlobalUtils.getText("Phone number invalid \\ Please enter  a 10 digit phone number", "หมายเลขโทรศัพท์ไม่ถูกต้อง กรุณากรอกหมายเลขโทรศัพท์ 10 หลัก"), new ConfigActivity(
					false, false));
			return false;
		}

		else if (!isNumber(edtPhoneNumber.getText().toString().trim())) {

			KCDialog.openDialog(mActivity, GlobalUtils.getText("Invalid  Phone number", "เบอร์โทรศัพท์ไม่ถูกต้อง"), new ConfigActivity(false, false));

			return false;
		}

		return value;
	}

	/**
	 * The pattern accepts an optional leading minus, digits, an optional dot and more digits. So
	 * "12.5" and "-3" match, while "1e5", "" and "12a" do not.
	 */
	public static boolean isNumber(String str) {
		Pattern pattern = Pattern.compile("^-?\\d+\\.?\\d*$");

		Matcher matcher = pattern.matcher(str);

		if (matcher.matches()) {
			return true;
		}

		return false;
	}

	/************************************************
	 * valid Email
	 ************************************************/
	private boolean isValidEmail(CharSequence target) {
		// TextUtils.isEmpty is true for null as well as "", so neither reaches the matcher.
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	/************************************************
	 * call ws change profile
	 ************************************************/
	private void editProfile() {

		try {
			String name = edtName.getText().toString();
			String lastname = edtLastName.getText().toString();
			String sex = edtSex.getText().toString();
			String pass = edtPass.getText().toString();
			String phonenumber = edtPhoneNumber.getText().toString();
			String email = edtEmail.getText().toString();

			// Starts at 0, so any label other than the two male labels is sent as 0.
			int idSex = 0;
			if (sex.equals("ชาย") || sex.equals("Male")) {
				idSex = 1;
			} else if (sex.equals("หญิง") || sex.equals("Female")) {
				idSex = 0;
			}

			if (GlobalUtils.userProfile != null) {

				// call ws internet
				CallService.apiChangeUserProfile(mActivity, GlobalUtils.userProfile.token_id, name, lastname, idSex, (bd_1970 / 1000) + "", pass, phonenumber, email, new CallBackService() {

					@Override
					public void onSuccess(Object obj) {
						// Each callback posts its work through runOnUiThread because it touches
						// views and the shared profile.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								// Reads the form again and copies the values into the shared
								// profile, so other code reading GlobalUtils.userProfile sees the
								// saved data.
								String name = edtName.getText().toString();
								String lastname = edtLastName.getText().toString();
								String sex = edtSex.getText().toString();
								String phonenumber = edtPhoneNumber.getText().toString();
								String email = edtEmail.getText().toString();

								GlobalUtils.userProfile.email = email;
								GlobalUtils.userProfile.mobile = phonenumber;
								GlobalUtils.userProfile.firstname = name;
								GlobalUtils.userProfile.lastname = lastname;

								int idSex = 1;
								if (sex.equals("ชาย") || sex.equals("Male")) {
									idSex = 1;
								} else {
									idSex = 0;
								}

								GlobalUtils.userProfile.gender = idSex;

								try {
									// Formats bd_1970 in the default time zone; the pattern ends
									// with a space, so the stored text does too. In UTC,
									// 946684800000 gives "2000-01-01 ".
									SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
									GlobalUtils.userProfile.birthdate_1970 = bd_1970 / 1000;
									GlobalUtils.userProfile.birthdate = sdf2.format(new Date(bd_1970));
								} catch (Exception e) {
									e.printStackTrace();
								}

								GlobalUtils.isUpdateProfile = true;

							}
						});

					}

					@Override
					public void onServerError(Object obj) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {
									JsonStatus js = (JsonStatus) obj;
									// A force_logout of 1 turns on the second ConfigActivity flag.
									// If obj is not a JsonStatus, the cast throws and the catch
									// closes the screen.
									KCDialog.openDialog(mActivity, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true, js.force_logout == 1 ? true : false));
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
								// Transport failures show the generic GlobalUtils.error_msg1 text
								// rather than anything from err.
								KCDialog.openDialog(mActivity, GlobalUtils.error_msg1, new ConfigActivity(true, false));
							}
						});
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Email is disabled whatever b is. The sex field is not touched here; its picker is instead
	 * gated on isEdit in onClick.
	 */
	private void setEnableEditText(boolean b) {
		edtBirthDay.setEnabled(b);
		edtEmail.setEnabled(false);
		edtLastName.setEnabled(b);
		edtName.setEnabled(b);
		edtPhoneNumber.setEnabled(b);
	}

	/************************************************
	 * show dialog Calendar
	 ************************************************/
	private void showDialogCalendar() {
		// Rejects a date after today by comparing year, then month, then day. A rejected date
		// clears the field but leaves bd_1970 at its earlier value, so the last accepted date is
		// still what gets sent.
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int myear, int monthOfYear, int dayOfMonth) {

				Calendar c = Calendar.getInstance();

				// Picking a later year than the current one falls through to no other branch, so
				// only the toast and clearing happen.
				if (c.get(Calendar.YEAR) < myear) {
					Toast.makeText(mActivity, GlobalUtils.getText("Incorrect Birthday", "วันเกิดไม่ถูกต้อง"), Toast.LENGTH_LONG).show();
					edtBirthDay.setText("");
				} else if (c.get(Calendar.YEAR) == myear) {

					// Both values are zero-based months, so this compares like with like.
					if (c.get(Calendar.MONTH) < monthOfYear) {
						Toast.makeText(mActivity, GlobalUtils.getText("Incorrect Birthday", "วันเกิดไม่ถูกต้อง"), Toast.LENGTH_LONG).show();
						edtBirthDay.setText("");
						return;
					} else if (c.get(Calendar.MONTH) == monthOfYear) {
						if (c.get(Calendar.DAY_OF_MONTH) < dayOfMonth) {
							Toast.makeText(mActivity, GlobalUtils.getText("Incorrect Birthday", "วันเกิดไม่ถูกต้อง"), Toast.LENGTH_LONG).show();
							edtBirthDay.setText("");
							return;
						}
					}

					// Calendar.getInstance keeps the current time of day and set only changes the
					// date, so bd_1970 carries the hour and minute of the pick, not midnight.
					c.set(myear, monthOfYear, dayOfMonth);
					bd_1970 = c.getTimeInMillis();
					// DisplyTime.getTime takes seconds, hence the division by 1000 as in setPage.
					String time = DisplyTime.getTime(mActivity, c.getTimeInMillis() / 1000, 1);
					edtBirthDay.setText(time);

				} else {
					c.set(myear, monthOfYear, dayOfMonth);
					bd_1970 = c.getTimeInMillis();
					String time = DisplyTime.getTime(mActivity, c.getTimeInMillis() / 1000, 1);
					edtBirthDay.setText(time);

				}

			}
		};
		// The picker opens at today's date, not at the stored birthday.
		Calendar c = Calendar.getInstance(Locale.US);

		DatePickerDialog dialog = new DatePickerDialog(mActivity, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private final int CAMERA_REQUEST = 999;

	public void takePhoto() {
		// No output URI is given, so onActivityResult reads the photo from the returned Intent's
		// data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_REQUEST);

		// System.gc only hints to the runtime to collect; nothing here depends on it.
		System.gc();
	}

	private void cropp(Uri uri) {
		// Asks for a square crop (1:1) scaled to 256 by 256, returned in the result Intent under
		// request code 882.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 256);
		cropIntent.putExtra("outputY", 256);
		cropIntent.putExtra("return-data", true);
		startActivityForResult(cropIntent, 882);
	}

	/*****************************
	 * get path
	 ******************************/
	public String getPath(Uri uri) {
		String selectedImagePath = "";

		try {
			String[] projection = { MediaColumns.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			// The result of moveToFirst is not checked; on an empty cursor getString throws and
			// the catch supplies the fallback path.
			cursor.moveToFirst();
			selectedImagePath = cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
			selectedImagePath = uri.getPath();
		}

		return selectedImagePath;

	}

	/*****************************
	 * sent img
	 ******************************/
	private void sendImg(final DataSendImage obj) {
		// Offline, only a toast is shown and nothing is uploaded.
		if (!Connectivity.isConnected(this)) {
			// connecton error
			Toast.makeText(this, "Cannot connect to internet !!", Toast.LENGTH_LONG).show();
		} else {

			HttpMultipartPost sendData = new HttpMultipartPost(mActivity, obj, "upload Image Profile", new CallBackCancecl() {

				@Override
				public void OnCancel(Object o) {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(EditProfileActivity.this, "Cancel", Toast.LENGTH_LONG).show();

						}
					});

				}
			}, new uploadimg.CallBackService() {

				@Override
				public void success(final String result) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								// Only status 1 replaces the shared image URL with data.image from
								// the response; parse errors are just logged.
								JsonStatus js = new JsonStatus(result);
								if (js.status == 1) {
									JSONObject jsObj = new JSONObject(result);
									GlobalUtils.userProfile.image = jsObj.getJSONObject("data").getString("image");
									GlobalUtils.isUpdateProfile = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void serverError(String result) {

					runOnUiThread(new Runnable() {

						public void run() {
							Toast.makeText(EditProfileActivity.this, "serverError !!", Toast.LENGTH_LONG).show();
						}
					});

				}

				@Override
				public void error(String result) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							Toast.makeText(EditProfileActivity.this, "error !!", Toast.LENGTH_LONG).show();
						}
					});

				}
			});
			// Nothing is sent until execute is called.
			sendData.execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// set img Profile
		if (GlobalUtils.userProfile != null && GlobalUtils.userProfile.image != null && GlobalUtils.userProfile.image.trim().length() > 0) {
			flImgProfile.loardUrlIamge(GlobalUtils.userProfile.image, R.drawable.user_picture_temp, 0, true);
		} else {
			flImgProfile.setImageResource(R.drawable.user_picture_temp);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {

			// refresh
			if (requestCode == 777) { // refresh cache img

				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
				ImageLoader imageLoader = ImageLoader.getInstance();

				// Initialize ImageLoader with configuration.
				imageLoader.init(config);

				// Deleting the disk copy and the memory entries for this URL makes the next load
				// fetch the image again instead of reusing the old picture.
				File imageFile = imageLoader.getDiscCache().get(GlobalUtils.userProfile.image);
				if (imageFile.exists()) {
					imageFile.delete();
				}

				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image, imageLoader.getMemoryCache());

				GlobalUtils.isUpdateProfile = true;
				flImgProfile.loardUrlIamge(GlobalUtils.userProfile.image, R.drawable.user_picture_temp, 0, true);

			} else if (!Connectivity.isConnected(this)) {
				// connecton error
				Toast.makeText(EditProfileActivity.this, "Cannot connect to internet !!", Toast.LENGTH_LONG).show();
			} else

			// choose camera or gallery
			if (requestCode == Dialog_choose_pic.requestCode) {

				// The "code" extra picks camera or gallery; other codes do nothing.
				int code = data.getExtras().getInt("code");
				switch (code) {
				case Dialog_choose_pic.code_take_photo:

					// camera take photo
					takePhoto();

					break;
				case Dialog_choose_pic.code_choose_lib:
					// data gallery
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
					break;
				}

				// gallery
			} else if (requestCode == SELECT_PICTURE) {
				// Shows a rounded preview of the gallery image at once, then sends the same URI to
				// the crop step.
				Uri selectedImageUri = data.getData();

				Bitmap thumbnail = MVKBitmap.readBitmap(selectedImageUri, this);
				if (thumbnail != null) {
					// The size argument is half the view's width, e.g. a 200-pixel view passes
					// 100.
					thumbnail = RoundedImageView.getCroppedBitmap(thumbnail, (int) (flImgProfile.getWidth() * 0.5f));
					flImgProfile.setImageBitmap(thumbnail);
				}

				System.gc();

				// call uri crop
				cropp(data.getData());

				// camera
			} else if (requestCode == CAMERA_REQUEST) {
				cropp(data.getData());

				// crop
			} else if (requestCode == 882) {

				// Crop result. If the Intent has no data URI, selectedImage is used instead.
				Uri selectedImageUri = data.getData();
				
				if(selectedImageUri==null)
				{
					selectedImageUri = selectedImage;
				}
				
				if (selectedImageUri != null) {
					String selectedImagePath;

					// getPath already catches its own errors, so this catch is a second fallback
					// to uri.getPath().
					try {
						selectedImagePath = getPath(selectedImageUri);

					} catch (Exception e) {
						selectedImagePath = selectedImageUri.getPath();
						e.printStackTrace();
					}
					tempPath = selectedImagePath;

					Bitmap thumbnail = MVKBitmap.readBitmap(selectedImageUri, this);
					if (thumbnail != null) {
						thumbnail = RoundedImageView.getCroppedBitmap(thumbnail, (int) (flImgProfile.getWidth() * 0.5f));
						flImgProfile.setImageBitmap(thumbnail);
					}
				}

				// upload serve
				DataSendImage obj = new DataSendImage();

				obj.urlpic = tempPath;
				obj.token_id = GlobalUtils.userProfile.token_id;

				sendImg(obj);
			}
		}
	}

	/*****************************
	 * show dialog Sex
	 ******************************/
	private void showDialogSex() {
		// Index 0 is the male label and 1 the female label in the current language, matching the
		// labels editProfile maps to 1 and 0.
		final CharSequence[] items = new CharSequence[2];

		if (GlobalUtils.lang == GlobalUtils.lang_TH) {
			items[0] = "ชาย";
			items[1] = "หญิง";

		} else {
			items[0] = "Male";
			items[1] = "Female";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				switch (item) {
				case 0:
					if (GlobalUtils.lang == GlobalUtils.lang_TH) {
						edtSex.setText("ชาย");
					} else {
						edtSex.setText("Male");
					}

					break;

				case 1:
					if (GlobalUtils.lang == GlobalUtils.lang_TH) {
						edtSex.setText("หญิง");
					} else {
						edtSex.setText("Female");
					}
					break;

				}

			}
		}).show();
	}

	private void intView() {
		TextView txt_header_title = (TextView) findViewById(R.id.txt_header_title);
		// GlobalUtils.getText takes the English text first and the Thai text second, as in every
		// label below.
		txt_header_title.setText(GlobalUtils.getText("Profile", "โปรไฟล์ของคุณ"));

		txtName = (TextView) findViewById(R.id.txtName);
		txtLastName = (TextView) findViewById(R.id.txtLastName);
		txtBirthDay = (TextView) findViewById(R.id.txtBirthDay);
		txtSex = (TextView) findViewById(R.id.txtSex);
		txtPass = (TextView) findViewById(R.id.txtPass);
		txtConfrim = (TextView) findViewById(R.id.txtConfrim);
		txtPhoneNumber = (TextView) findViewById(R.id.txtPhoneNumber);
		txtEmail = (TextView) findViewById(R.id.txtEmail);

		txtName.setText(GlobalUtils.getText("Name", "ชื่อ"));
		txtLastName.setText(GlobalUtils.getText("Lastname", "นามสกุล"));
		txtBirthDay.setText(GlobalUtils.getText("Date of birth", "วันเกิด"));
		txtSex.setText(GlobalUtils.getText("Sex", "เพศ"));
		txtPass.setText(GlobalUtils.getText("Password", "รหัสผ่าน"));
		txtConfrim.setText(GlobalUtils.getText("Confirm password", "ยืนยันรหัสผ่าน"));
		txtPhoneNumber.setText(GlobalUtils.getText("Phone number", "หมายเลขโทรศัพท์"));
		txtEmail.setText(GlobalUtils.getText("e-mail", "อีเมล์"));

		edtName = (EditText) findViewById(R.id.edtName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtBirthDay = (EditText) findViewById(R.id.edtBirthDay);
		edtSex = (EditText) findViewById(R.id.edtSex);
		edtPass = (EditText) findViewById(R.id.edtPass);
		edtConfrim = (EditText) findViewById(R.id.edtConfrim);
		edtPhoneNumber = (EditText) findViewById(R.id.edtPhoneNumber);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		// Email is disabled from the start and never re-enabled by setEnableEditText.
		edtEmail.setEnabled(false);

		btnEditPass = (Button) findViewById(R.id.btnEditPass);
		btnEdit = (Button) findViewById(R.id.btnEdt);
		btnBack = (Button) findViewById(R.id.btnBack);
		flImgProfile = (KcImageView) findViewById(R.id.flImgProfile);

		// TYPE_NULL keeps the keyboard from opening on these fields, so a tap only reaches
		// onClick, which opens the pickers.
		edtSex.setInputType(InputType.TYPE_NULL);
		edtBirthDay.setInputType(InputType.TYPE_NULL);
		edtPhoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);

		btnEdit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		edtSex.setOnClickListener(this);
		edtBirthDay.setOnClickListener(this);
		btnEditPass.setOnClickListener(this);
		flImgProfile.setOnClickListener(this);

		// Button texts and the photo hint are set only in the English branch.
		if (GlobalUtils.lang == GlobalUtils.lang_TH) {
			edtName.setHint("ชื่อ");
			edtLastName.setHint("นามสกุล");
			edtPhoneNumber.setHint("หมายเลขโทรศัพท์มือถือ 10 หลัก");
			edtEmail.setHint("อีเมล์");
			edtBirthDay.setHint("วันเกิด");
			edtSex.setHint("เพศ");

		} else {
			edtName.setHint("Name");
			edtLastName.setHint("Surname");
			edtPhoneNumber.setHint("Phone number a 10 digit");
			edtEmail.setHint("e-mail");
			edtBirthDay.setHint("Date of birth");
			edtSex.setHint("Sex");

			btnEditPass.setText("Edit password");
			btnEdit.setText("Edit");

			TextView tv = (TextView) findViewById(R.id.textView1);
			tv.setText("Touch to upload photo");

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btnEdt:

			// The second press saves. Offline, or with invalid input, the form stays in edit mode.
			// On success it leaves edit mode before the request returns, so the fields lock while
			// the save is in flight.
			if (isEdit) {

				if (!Connectivity.isConnected(mActivity)) {
					KCDialog.openDialog(mActivity, "cannot connect to internet.");
				} else {
					if (CheckInput()) {
						btnEdit.setText(GlobalUtils.getText("Edit", "แก้ไข"));
						isEdit = false;
						setEnableEditText(isEdit);
						editProfile();
					}
				}

			}

			else {
				// The first press only switches to edit mode and enables the fields; nothing is
				// sent.
				btnEdit.setText(GlobalUtils.getText("Done", "ตกลง"));
				isEdit = true;
				setEnableEditText(isEdit);
			}

			break;

		case R.id.flImgProfile:
		{
			// Without a loaded profile there is no token to pass, so the crop screen is not
			// opened.
			if(GlobalUtils.userProfile==null)
			{
				Toast.makeText(this, "userProfile null", Toast.LENGTH_LONG).show();
				break;
			}
			
			Intent i = new Intent(this,CropActivity.class);
			
			//upload serve
			DataSendImage obj = new DataSendImage();
			
			// Passes an empty path and the user's token to CropActivity; the 777 result is handled
			// in onActivityResult.
			obj.urlpic = "";
			obj.token_id = GlobalUtils.userProfile.token_id;

			i.putExtra("object", obj);
			i.putExtra("profile", true);
			
			startActivityForResult(i,777);
		}
		break;
		// Birthday and sex taps do nothing unless edit mode is on.
		case R.id.edtBirthDay:
			if (isEdit) {
				showDialogCalendar();
			}
			break;
		case R.id.edtSex:
			if (isEdit) {
				showDialogSex();
			}

			break;
		case R.id.btnEditPass:

			// The password screen opens whether or not edit mode is on.
			Intent editPass = new Intent(mActivity, EditPassActivity.class);
			startActivity(editPass);
			break;
		}

	}

	/**
	 * Request code for the gallery chooser, matched in onActivityResult.
	 */
	private final int SELECT_PICTURE = 90;

}
