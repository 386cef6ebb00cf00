/*
 * Runs a feedback form where the user picks a topic from a list dialog, picks a branch through a
 * separate activity, chooses a 1–5 rating by tapping one of five images, and types a phone number
 * and comment. Every click is routed through the single onClick. The send button runs checkInput,
 * and sendCSI is called only when it returns true. The fields currentHeader, branch_id and rating
 * carry the dialog and image selections to the request. sendCSI posts through CallService, and
 * each callback moves to the UI thread to show a dialog; on success the returned user details
 * replace and save the global profile.
 */
package fragment;

import activity.DialogListBranch;
import activity.KCDialog;
import activity.KCDialogLvl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.ConfigActivity;

import com.fenrarel.teegee.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import json.JsonStatus;

import model.ActivityResult;
import model.CsiTitle;
import model.UserProfile;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class CSIFragment extends Fragment implements View.OnClickListener {

	private Activity mActivity;

	private EditText edtHeader, edtPhonenumber, edtDesc, edtBranch;
	/**
	 * Stays null until a topic is picked in the list dialog; while null, sendCSI sends nothing.
	 */
	private CsiTitle currentHeader = null;
	private Button btnSend;

	private ImageView img1, img2, img3, img4, img5;
	/**
	 * Defaults to 5 when no image is tapped; onClick overwrites it with 1–5.
	 */
	private int rating = 5;
	/**
	 * Empty until the branch activity returns a result; it is sent as is either way.
	 */
	private String branch_id = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container,
				false);
		// Cached before initView because the click handlers, dialogs and service callbacks all use
		// this reference.
		mActivity = getActivity();
		initView(pageView);

		return pageView;
	}

	private void initView(View pageView) {
		edtHeader = (EditText) pageView.findViewById(R.id.edtHeader);
		edtBranch = (EditText) pageView.findViewById(R.id.edtBranch);
		edtPhonenumber = (EditText) pageView.findViewById(R.id.edtPhonenumber);
		edtDesc = (EditText) pageView.findViewById(R.id.edtDesc);

		// TYPE_NULL keeps the keyboard from opening; this field is filled only by the topic
		// dialog opened on click.
		edtHeader.setInputType(InputType.TYPE_NULL);

		edtBranch.setHint(GlobalUtils.getText("Select Branch",
				"กรุณาเลือกสาขาที่ใช้บริการ"));
		edtHeader.setHint(GlobalUtils.getText(
				"Please select the topics you want to comment",
				"กรุณาเลือกหัวข้อที่ต้องการแสดงความคิดเห็น"));
		edtPhonenumber.setHint(GlobalUtils.getText(
				"Your Telephone number (10 digit)",
				"หมายเลขโทรศัพท์มือถือ 10 หลัก"));
		btnSend = (Button) pageView.findViewById(R.id.btnSend);
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnSend.setText("Send");
		}

		// Branch is never typed; a click opens DialogListBranch instead, and onActivityResult
		// fills the text.
		edtBranch.setInputType(InputType.TYPE_NULL);
		edtBranch.setOnClickListener(this);

		// Each image maps to the rating value noted beside it, which onClick assigns.
		img1 = (ImageView) pageView.findViewById(R.id.img1); // Worse 1
		img2 = (ImageView) pageView.findViewById(R.id.img2); // bad 2
		img3 = (ImageView) pageView.findViewById(R.id.img3); // normal 3
		img4 = (ImageView) pageView.findViewById(R.id.img4); // well 4
		img5 = (ImageView) pageView.findViewById(R.id.img5); // best 5

		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);

		btnSend.setOnClickListener(this);
		edtHeader.setOnClickListener(this);

		TextView txtTitleHeader = (TextView) pageView
				.findViewById(R.id.txtTitleHeader);
		TextView txtTilePhoneNumber = (TextView) pageView
				.findViewById(R.id.txtTilePhoneNumber);
		TextView txtTitleBrach = (TextView) pageView
				.findViewById(R.id.txtTitleBrach);
		TextView txtRate = (TextView) pageView.findViewById(R.id.txtRate);

		TextView txtTileDesc = (TextView) pageView
				.findViewById(R.id.txtTileDesc);

		TextView txtExcellent = (TextView) pageView
				.findViewById(R.id.txtExcellent);

		TextView txtGood = (TextView) pageView.findViewById(R.id.txtGood);

		TextView txtFair = (TextView) pageView.findViewById(R.id.txtFair);

		TextView txtBad = (TextView) pageView.findViewById(R.id.txtBad);

		TextView txtTerrible = (TextView) pageView
				.findViewById(R.id.txtTerrible);

		// English labels replace the layout's texts only when the language is English; otherwise
		// the layout's own texts stay.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			txtTitleHeader.setText("Topic to comment");
			txtTilePhoneNumber.setText("Telephone No.");
			txtTitleBrach.setText("Branches");
			txtRate.setText("Rates");
			txtTileDesc.setText("Comment");
			txtExcellent.setText("Excellent");
			txtGood.setText("Good");
			txtFair.setText("Fair");
			txtBad.setText("Bad");
			txtTerrible.setText("Terrible");
			btnSend.setText("Send");
		}

	}

	private int contentLayoutInFlateID() {
		return R.layout.fragment_csi;
	}

	/**
	 * Checks the fields in a fixed order, opens a dialog for the first failure only and returns
	 * false; returns true only when every check passes. For example, "081234567" (9 digits) stops
	 * at the length check, while "08a2345678" passes length and fails isNumber. Phone checks use
	 * trimmed text, but sendCSI sends the untrimmed field.
	 */
	private boolean checkInput() {
		if (edtHeader.getText().toString().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText(
					"Please select the service topic", "กรุณาเลือกหัวข้อการให้บริการ"),
				new ConfigActivity(false, false));
		} else if (edtPhonenumber.getText().toString().trim().length() == 0) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText(
					"Please enter your telephone No.", "กรุณากรอกหมายเลขโทรศัพท์"),
					new ConfigActivity(false, false));
		}else if (edtPhonenumber.getText().toString().trim().length() != 10) {
			KCDialog.openDialog(
					mActivity,
					GlobalUtils.getText(
							"The phone number is invalid\n please enter your 10-digit telephone No.",
							"หมายเลขโทรศัพท์ไม่ถูกต้อง กรุณากรอกหมายเลขโทรศัพท์ 10 หลัก "),
					new ConfigActivity(false, false));
		} else if (!isNumber(edtPhonenumber.getText().toString().trim())) {
			KCDialog.openDialog(mActivity, GlobalUtils.getText(
					"The phone number is invalid.", "เบอร์โทรศัพท์ไม่ถูกต้อง"),
					new ConfigActivity(false, false));
		} else if (edtDesc.getText().toString().length() == 0) {
			KCDialog.openDialog(
					mActivity,
					GlobalUtils.getText("Please comment the service",
							"กรุณาให้ความคิดเห็นการให้บริการ"),
					new ConfigActivity(false, false));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Matches digits only: "0812345678" matches, "-1.5" and "081-234" do not.
	 */
	public static boolean isNumber(String str) {
		Pattern pattern = Pattern.compile("^\\d+$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	private void sendCSI() {

		// With no user profile or no chosen topic, the method returns silently without a request
		// or a dialog.
		if (GlobalUtils.userProfile != null && currentHeader != null) {
			String title = edtHeader.getText().toString();
			String branch_name = edtBranch.getText().toString();
			String callback_tel = edtPhonenumber.getText().toString();
			String opinion = edtDesc.getText().toString();
			// The topic id comes from the stored CsiTitle, while the title text is read from the
			// field.
			String title_id = currentHeader.id;

			CallService.apiSendCSI(mActivity, GlobalUtils.userProfile.token_id,
					title_id, title, rating, branch_name, callback_tel,
					opinion, branch_id, new CallBackService() {

						@Override
						public void onSuccess(final Object obj) {

							// Each callback hands its work to runOnUiThread so the dialogs are
							// opened on the UI thread.
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										String json = (String) obj;
										JSONObject object = new JSONObject(
												json);
										// Reads data.activity_result. A missing key or a parse
										// failure jumps to the catch, which skips the profile
										// update and the points dialog.
										ActivityResult result = ActivityResult
												.parserJson(object
														.getJSONObject("data")
														.getJSONObject(
																"activity_result")
														.toString());

										parserJsonLogin(json);
										// The points dialog appears only for a positive point
										// count; 123 is passed through as given.
										if (result.points > 0) {
											KCDialogLvl.openDialog(mActivity,
													result.points, 123);
										}
									} catch (Exception e) {
										e.printStackTrace();

									}
									// Shown after every success, including when the parsing above
									// threw.
									KCDialog.openDialog(mActivity,
											GlobalUtils
													.getText(
															"Thank you for using TG FONE service\nYour comments will be helpful \nfor the development of the services",
															"ขอบคุณที่ใช้บริการ ทีจี โฟน\nความคิดเห็นของท่าน จะเป็นประโยชน์\nสำหรับการพัฒนาการให้บริการต่อไป"),
											new ConfigActivity(true, false));
								}
							});
						}

						@Override
						public void onServerError(final Object obj) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										// If the cast or the dialog throws, the catch finishes the
										// host activity.
										JsonStatus js = (JsonStatus) obj;
										KCDialog.openDialog(
												mActivity,
												GlobalUtils
														.getText(
																js.friendly_msg_en,
																GlobalUtils
																		.getText(
																				js.friendly_msg_en,
																				js.friendly_msg_th)),
												new ConfigActivity(true, false));
									} catch (Exception e) {
										e.printStackTrace();
										mActivity.finish();
									}
								}
							});
						}

						@Override
						public void onError(String err) {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									// Shows the fixed GlobalUtils.error_msg1 text; the err string
									// is not displayed.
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
	 * Parses data.user_details into a UserProfile and makes it the global profile. It saves the
	 * profile only when the result is non-null. If an exception is thrown before the assignment,
	 * the previous global profile stays.
	 */
	private void parserJsonLogin(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			GlobalUtils.userProfile = UserProfile.parserJson(new MWZJsonObject(
					js.getJSONObject("data").toString()).getString(
					"user_details").toString());

			if (GlobalUtils.userProfile != null) {
				UserProfile.save(mActivity, GlobalUtils.userProfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result comes back through onActivityResult and is matched by
	 * DialogListBranch.requestCode.
	 */
	private void showDailogBranch() {
		Intent i = new Intent(mActivity, DialogListBranch.class);
		startActivityForResult(i, DialogListBranch.requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result carrying extras is accepted. The name is shown and the id is kept for
		// the request. The "" + concatenation turns an absent name into the text "null".
		if (resultCode == Activity.RESULT_OK && requestCode == DialogListBranch.requestCode
				&& data != null && data.getExtras() != null) {
			edtBranch.setText("" + data.getExtras().getString("name"));
			branch_id = data.getExtras().getString("id");

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resets all five images to their underscore drawables so that onClick can then highlight just
	 * the tapped one.
	 */
	private void setImageDisable() {
		img5.setImageResource(R.drawable.best_);
		img4.setImageResource(R.drawable.good_);
		img3.setImageResource(R.drawable.norm_);
		img2.setImageResource(R.drawable.bad_);
		img1.setImageResource(R.drawable.worst_);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.edtBranch:
			showDailogBranch();
			break;

		case R.id.btnSend:
			if (checkInput()) {
				sendCSI();
			}
			break;
		case R.id.edtHeader:
			// The topic list is built from GlobalUtils.csi_title at click time and always shows
			// the Thai titles. The chosen index maps straight back into the same list.
			String[] items = new String[GlobalUtils.csi_title.size()];
			for (int i = 0; i < GlobalUtils.csi_title.size(); i++) {
				items[i] = GlobalUtils.csi_title.get(i).title_th;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// Storing the CsiTitle lets sendCSI send its id; the field shows the Thai
					// title.
					currentHeader = GlobalUtils.csi_title.get(item);
					edtHeader.setText(currentHeader.title_th);
				}
			});

			builder.show();

			break;

		// Each rating case sets the value, clears every image and highlights the tapped one. For
		// example, tapping img3 gives rating 3, and only img3 shows the norm drawable.
		case R.id.img5:
			rating = 5;
			setImageDisable();
			img5.setImageResource(R.drawable.best);
			break;

		case R.id.img4:
			rating = 4;
			setImageDisable();
			img4.setImageResource(R.drawable.good);
			break;

		case R.id.img3:
			rating = 3;
			setImageDisable();
			img3.setImageResource(R.drawable.norm);
			break;

		case R.id.img2:
			rating = 2;
			setImageDisable();
			img2.setImageResource(R.drawable.bad);
			break;

		case R.id.img1:
			rating = 1;
			setImageDisable();
			img1.setImageResource(R.drawable.worst);
			break;

		}
	}

}
