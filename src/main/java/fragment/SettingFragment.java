/*
 * Builds and drives the settings screen. It shows the user's email and Facebook name from the
 * shared GlobalUtils state and labels everything in English or Thai according to GlobalUtils.lang.
 * Every click is routed through one onClick switch. Logout and Facebook disconnect first open a
 * KCDialog for a result, and onActivityResult acts on the returned "state". Rating the app opens
 * the store page, and on return a rate call replaces the global and saved user profile. The
 * language and notification toggles are persisted through UserProfile.save and Noti.setNoti.
 */
package fragment;

import activity.KCDialog;
import activity.KCDialogLvl;
import activity.LoginActivity;
import activity.TutorialActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import facebook.utilFacebookActivity;

import java.io.File;

import model.ActivityResult;
import model.DataFileNoti;
import model.Noti;
import model.UserProfile;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class SettingFragment extends Fragment implements View.OnClickListener {

	public static final String tag = "SettingFragment";

	private Activity mActivity;
	private View pageView;

	private Button btnNoti;
	private Button btnLogout;
	private Button btnLang;

	private TextView txtName, txtNameFB, txtRateApp, txtAbout, txtRecommend,
			txtversion;
	private LinearLayout lnFackbook;

	/**
	 * Loaded once in initView; when it is null the button shows the "on" artwork, and the btnNoti
	 * handler reloads it after its first tap.
	 */
	private DataFileNoti noti;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// pageView must be assigned before initView, since initView and SetLang find every view
		// through it. setPage runs after initView because it reads noti and lnFackbook.
		pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = getActivity();
		initView();
		setPage();
		return pageView;

	}

	private void initView() {

		btnNoti = (Button) pageView.findViewById(R.id.btnNoti);
		btnLogout = (Button) pageView.findViewById(R.id.btnLogout);
		btnLang = (Button) pageView.findViewById(R.id.btnLand);
		txtName = (TextView) pageView.findViewById(R.id.txtName);
		txtNameFB = (TextView) pageView.findViewById(R.id.txtNameFB);
		txtRateApp = (TextView) pageView.findViewById(R.id.txtRateApp);
		txtAbout = (TextView) pageView.findViewById(R.id.txtAbout);
		txtRecommend = (TextView) pageView.findViewById(R.id.txtRecommend);
		txtversion = (TextView) pageView.findViewById(R.id.txtversion);
		txtName.setTextColor(Color.GRAY);
		txtNameFB.setTextColor(Color.GRAY);
		txtversion.setTextColor(Color.GRAY);
		lnFackbook = (LinearLayout) pageView.findViewById(R.id.lnFackbook);

		// Read before SetLang, which chooses the notification artwork from this value.
		noti = DataFileNoti.getData(mActivity);

		lnFackbook.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		btnNoti.setOnClickListener(this);
		txtRateApp.setOnClickListener(this);
		txtAbout.setOnClickListener(this);
		txtRecommend.setOnClickListener(this);
		btnLang.setOnClickListener(this);
		SetLang();

	}

	private void setPage() {
		// With no profile loaded, the name labels keep the text from the layout.
		if (GlobalUtils.userProfile != null) {
			txtName.setText(GlobalUtils.userProfile.email);
		}
		if (GlobalUtils.userFacebook != null) {
			txtNameFB.setText(GlobalUtils.userFacebook.firstname + " "
					+ GlobalUtils.userFacebook.lastname);
			// The Facebook row, which is also the disconnect control, is only reachable when a
			// Facebook user is set.
			lnFackbook.setVisibility(View.VISIBLE);
		} else {
			lnFackbook.setVisibility(View.GONE);
		}
		// lang 2 is Thai, anything else uses the English artwork
		if (noti != null) {
			if (noti.isOpenNoti) {
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					btnNoti.setBackgroundResource(R.drawable.on_bt);
				} else {
					btnNoti.setBackgroundResource(R.drawable.on_bt_en);
				}
			} else {
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					btnNoti.setBackgroundResource(R.drawable.off_bt);
				} else {
					btnNoti.setBackgroundResource(R.drawable.off_bt_en);
				}
			}
		} else {
			if (GlobalUtils.lang == GlobalUtils.lang_TH) {
				btnNoti.setBackgroundResource(R.drawable.on_bt);
			} else {
				btnNoti.setBackgroundResource(R.drawable.on_bt_en);
			}
		}
	}

	private int contentLayoutInFlateID() {
		return R.layout.fragment_setting;
	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only confirmed dialogs act. The rate-app check below sits outside this block, so it runs
		// whatever result the store page returns.
		if (resultCode == Activity.RESULT_OK) {
			// This request code is the one the lnFackbook click uses.
			if (requestCode == 0x1AC) {
				if (data != null) {
					Bundle bunSub = data.getExtras();
					int state = bunSub.getInt("state");
					// Only a state above 1 acts. A state of 0 or 1, or a missing key
					// (Bundle.getInt then yields 0), leaves the screen and globals unchanged.
					if (state > 1) {
						GlobalUtils.userFacebook = null;
						lnFackbook.setVisibility(View.GONE);
						// Logout failures are printed and ignored, because the global user and the
						// row are already cleared.
						try {
							utilFacebookActivity.callFacebookLogout(mActivity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			} else if (requestCode == 0x1A9) {
				if (data != null) {
					Bundle bunSub = data.getExtras();
					int state = bunSub.getInt("state");
					if (state > 1) {
						GlobalUtils.userFacebook = null;

						GlobalUtils.Logout(mActivity);
						Intent i = new Intent(mActivity, LoginActivity.class);
						startActivity(i);
						// Finishing the host activity keeps the back button from returning to the
						// settings screen after logout.
						mActivity.finish();
					}
				}
			}
		}
		// returning from the store page counts as rating the app, for a loaded profile only
		if (requestCode == 0xBB && GlobalUtils.userProfile != null) {
			addRateApp();
		}
	}

	private void addRateApp() {
		// onSuccess moves its work onto the UI thread because it may open a dialog. Server errors
		// and plain errors are ignored, so nothing changes on screen.
		CallService.apiRateApp(mActivity,
				GlobalUtils.userProfile.token_id, new CallBackService() {

					@Override
					public void onSuccess(final Object obj) {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									// The response is parsed twice from data.activity_result: here
									// for points, and in parserJsonLogin for user_details. If the
									// parse here throws, neither the profile update nor the dialog
									// happens.
									String json = (String) obj;

									JSONObject jResponse = new JSONObject(
											json);
									JSONObject jData = jResponse
											.getJSONObject("data");
									ActivityResult result = ActivityResult
											.parserJson(jData
													.getJSONObject(
															"activity_result")
													.toString());
									parserJsonLogin(json);
									// For example, points = 5 opens the level dialog with 5, while
									// 0 or a negative value shows nothing.
									if (result.points > 0) {
										KCDialogLvl
												.openDialog(mActivity,
														result.points);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}

					@Override
					public void onServerError(Object obj) {

					}

					@Override
					public void onError(String err) {

					}
				});

	}

	private void parserJsonLogin(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			// The global profile is replaced by data.activity_result.user_details. Any parse error
			// is caught below, and the old profile then stays in place.
			GlobalUtils.userProfile = UserProfile.parserJson(new MWZJsonObject(
					js.getJSONObject("data").getJSONObject("activity_result")
							.toString()).getJSONObject("user_details")
					.toString());
			if (GlobalUtils.userProfile != null) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						mActivity).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
				// drop the cached profile image so the new one is loaded
				File imageFile = imageLoader.getDiscCache().get(
						GlobalUtils.userProfile.image);
				if (imageFile.exists()) {
					imageFile.delete();
				}
				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image,
						imageLoader.getMemoryCache());

				// passport, use_passport and address2 are copied from the previously saved
				// profile, so these three values survive the replacement.
				UserProfile temp = UserProfile.getUserProfile(mActivity);
				if (temp != null) {
					GlobalUtils.userProfile.passport = temp.passport;
					GlobalUtils.userProfile.use_passport = temp.use_passport;
					GlobalUtils.userProfile.address2 = temp.address2;

				}
				// The profile is saved only after the merge, so the stored copy keeps the three
				// copied fields.
				UserProfile.save(mActivity, GlobalUtils.userProfile);
				
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relabels the screen for the current language. Only lang_EN gives English text and the EN
	 * button; any other value falls to the Thai branch.
	 */
	private void SetLang() {

		TextView textView4 = (TextView) pageView.findViewById(R.id.textView4);
		TextView textView2 = (TextView) pageView.findViewById(R.id.textView2);
		TextView TextView01 = (TextView) pageView.findViewById(R.id.TextView01);
		TextView TextView03 = (TextView) pageView.findViewById(R.id.TextView03);
		TextView textView1 = (TextView) pageView.findViewById(R.id.textView1);
		TextView textView6 = (TextView) pageView.findViewById(R.id.textView6);
		TextView TextView04 = (TextView) pageView.findViewById(R.id.TextView04);

		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnLang.setBackgroundResource(R.drawable.en_bt);
			txtRateApp.setText("Rate This App");
			txtAbout.setText("Version");
			txtRecommend.setText("How to use");
			textView4.setText("Support");
			btnLogout.setText("Logout");
			textView2.setText("Disconnect Facebook");
			TextView01.setText("Username");
			TextView03.setText("Account");
			textView1.setText("Notification");
			textView6.setText("Language Setting");
			TextView04.setText("Setting");
		} else {
			btnLang.setBackgroundResource(R.drawable.th_bt);
			txtRateApp.setText("ให้คะแนนแอพนี้");
			txtRecommend.setText("แนะนำการใช้งาน");
			txtAbout.setText("เวอร์ชั่น");
			textView4.setText("ช่วยเหลือ");
			btnLogout.setText("ออกจากระบบ");
			textView2.setText("ยกเลิกการเชื่อมต่อ Facebook");
			TextView01.setText("ชื่อผู้ใช้");
			TextView03.setText("ข้อมูลผู้ใช้");
			// This label reads "Notification" in both languages.
			textView1.setText("Notification");
			textView6.setText("ตั้งค่าภาษา");
			TextView04.setText("ตั้งค่าทั่วไป");
		}
		// Runs from here so the host header follows each language switch as well as the first
		// display.
		setTextHeader();

		// Repeats setPage's artwork choice, so after a language switch the notification button
		// matches both the new language and the stored on/off state.
		if (noti != null) {
			if (noti.isOpenNoti) {
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					btnNoti.setBackgroundResource(R.drawable.on_bt);
				} else {
					btnNoti.setBackgroundResource(R.drawable.on_bt_en);
				}
			} else {
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					btnNoti.setBackgroundResource(R.drawable.off_bt);
				} else {
					btnNoti.setBackgroundResource(R.drawable.off_bt_en);
				}
			}
		} else {
			if (GlobalUtils.lang == GlobalUtils.lang_TH) {
				btnNoti.setBackgroundResource(R.drawable.on_bt);
			} else {
				btnNoti.setBackgroundResource(R.drawable.on_bt_en);
			}
		}

	}

	private void setTextHeader() {
		// Only a MainFragment host gets its header renamed; any other host activity is left
		// unchanged.
		if (getActivity() instanceof MainFragment) {
			MainFragment fca = (MainFragment) getActivity();
			fca.setHeaderName(GlobalUtils.getText("Setting", "ตั้งค่า"));
		}
	}

	private void goToPageRateApp() {
		// The store app's URI is tried first, and the web URL is used only if no activity handles
		// it. Both use request code 0xBB, so returning from either one triggers addRateApp.
		Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivityForResult(goToMarket, 0xBB);
		} catch (ActivityNotFoundException e) {
			startActivityForResult(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ mActivity.getPackageName())), 0xBB);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnNoti:
			// Each tap flips both the in-memory flag and the persisted setting through
			// Noti.setNoti, then swaps the artwork for the current language.
			if (noti != null) {
				if (noti.isOpenNoti) {
					noti.isOpenNoti = false;
					Noti.setNoti(mActivity, false);
					if (GlobalUtils.lang == GlobalUtils.lang_TH) {
						btnNoti.setBackgroundResource(R.drawable.off_bt);
					} else {
						btnNoti.setBackgroundResource(R.drawable.off_bt_en);
					}
				} else {
					noti.isOpenNoti = true;
					Noti.setNoti(mActivity, true);
					if (GlobalUtils.lang == GlobalUtils.lang_TH) {
						btnNoti.setBackgroundResource(R.drawable.on_bt);
					} else {
						btnNoti.setBackgroundResource(R.drawable.on_bt_en);
					}
				}
			} else {
				// With no stored data, the button already shows "on", so the first tap persists
				// true and reloads noti. Later taps then take the toggle branch above.
				Noti.setNoti(mActivity, true);
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					btnNoti.setBackgroundResource(R.drawable.on_bt);
				} else {
					btnNoti.setBackgroundResource(R.drawable.on_bt_en);
				}
				noti = DataFileNoti.getData(mActivity);
			}
			break;
		case R.id.btnLogout:

			// The logout dialog opens only when a connection is available; offline, a fixed
			// English message is shown instead.
			if (Connectivity.isConnected(mActivity)) {
				Intent dialog = new Intent(mActivity, KCDialog.class);
				dialog.putExtra("text",GlobalUtils.getText("Do you want to log off", "ต้องการออกจากระบบ"));
				dialog.putExtra("isCancel", true);
				startActivityForResult(dialog, 0x1A9);
			} else {
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
			}

			break;
		case R.id.lnFackbook:
			// Unlike logout, disconnecting Facebook opens its dialog without checking
			// connectivity.
			Intent dialog = new Intent(mActivity, KCDialog.class);
			dialog.putExtra("text", GlobalUtils.getText("Do you want to disconnect Facebook", "ต้องการยกเลิกเชื่อมต่อ Facebook"));
			dialog.putExtra("isCancel", true);
			startActivityForResult(dialog, 0x1AC);

			break;
		case R.id.btnLand:
			// The language switch needs a loaded profile because the choice is stored in its
			// land_app field. For example, lang_EN becomes lang_TH and is saved, and any other
			// value becomes lang_EN.
			if (GlobalUtils.userProfile != null) {

				if (GlobalUtils.lang == GlobalUtils.lang_EN) {
					GlobalUtils.lang = GlobalUtils.lang_TH;
				} else {
					GlobalUtils.lang = GlobalUtils.lang_EN;
				}
				GlobalUtils.userProfile.land_app = GlobalUtils.lang;
				UserProfile.save(mActivity, GlobalUtils.userProfile);
				// Redraws the labels, the language button and the notification artwork in the
				// newly chosen language.
				SetLang();
			}
			break;
		case R.id.txtRateApp:
			goToPageRateApp();
			break;
		case R.id.txtRecommend:
			// The tutorial is started without a request code, so its return is not handled in
			// onActivityResult.
			Intent tutor = new Intent(mActivity, TutorialActivity.class);
			startActivity(tutor);
			break;
		default:
			break;
		}
	}
}
