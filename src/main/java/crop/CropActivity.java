/*
 * Runs as a chain of activity results. The choose dialog leads to the camera or the gallery, then
 * to an optional crop app, then to the upload. Each step's request code routes its result through
 * onActivityResult, and a cancel or missing data at any step ends the screen. The picked Uri is
 * kept in a field so the crop step can fall back on it when the crop app returns no Uri. The
 * upload callbacks move back to the UI thread before touching dialogs or finishing.
 */
package crop;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.widget.Toast;

import activity.Dialog_choose_pic;
import activity.KCDialog;

import base.ConfigActivity;
import base.KcActivity;

import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import org.json.JSONObject;

import service.Connectivity;

import uploadimg.CallBackCancecl;
import uploadimg.CallBackService;
import uploadimg.DataSendImage;
import uploadimg.HttpMultipartPostProfile;
import uploadimg.HttpMultipartPostSlip;
import uploadimg.MVKBitmap;

import utils.GlobalUtils;

/**
 * Picks a picture from the camera or the gallery (Dialog_choose_pic, request 253), crops it when a
 * crop app answers, and uploads it for the "object" extra: as the profile image when "profile" is
 * true, else as the booking's payment slip. Only a successful upload returns RESULT_OK.
 */
public class CropActivity extends KcActivity {

	/**
	 * These codes must differ from each other, from 108 and from Dialog_choose_pic.requestCode,
	 * because onActivityResult routes on them alone.
	 */
	private static final int SELECT_PICTURE = 90, CROP_REQUEST = 882, CAMERA_REQUEST = 999;

	private DataSendImage obj;
	private boolean isProfile;
	private Uri picked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		obj = (DataSendImage) getIntent().getSerializableExtra("object");
		isProfile = getIntent().getBooleanExtra("profile", false);
		// savedInstanceState is non-null only when the screen is recreated. The chooser is not
		// relaunched then, because its result still arrives.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(this, Dialog_choose_pic.class), Dialog_choose_pic.requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 108 is KCDialog's message; KcActivity closes this screen after it.
		super.onActivityResult(requestCode, resultCode, data);
		// Returning here stops a dialog result from being treated as a failed pick.
		if (requestCode == 108) {
			return;
		}
		// This check covers every request code, so backing out of the chooser, camera, gallery or
		// crop app closes the screen.
		if (resultCode != RESULT_OK || data == null) {
			finish();
		} else if (requestCode == Dialog_choose_pic.requestCode) {
			int code = data.getIntExtra("code", 0);
			if (code == Dialog_choose_pic.code_take_photo) {
				// No output Uri is passed, so the camera's result reaches the last branch and goes
				// on only if it carries a data Uri.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
			} else if (code == Dialog_choose_pic.code_choose_lib) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
			} else {
				finish();
			}
		} else if (requestCode == CROP_REQUEST) {
			// The crop app returns the cropped bitmap itself ("return-data").
			Uri uri = data.getData() != null ? data.getData() : picked;
			// A null bitmap here makes upload read the picture from uri.
			upload(uri, (Bitmap) data.getParcelableExtra("data"));
		} else if (data.getData() == null) {
			finish();
		} else {
			// Saved before cropping so the CROP_REQUEST branch can use it when the crop app
			// returns no Uri.
			picked = data.getData();
			crop(picked);
		}
	}

	/**
	 * Asks the crop apps that answer for a 256x256 square; with several, the user picks one. With
	 * none, the picture goes up uncropped.
	 */
	private void crop(Uri uri) {
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 256);
		cropIntent.putExtra("outputY", 256);
		cropIntent.putExtra("return-data", true);

		PackageManager pm = getPackageManager();
		final List<CropOption> options = new ArrayList<CropOption>();
		// Each activity that accepts the crop intent becomes one option, with its app label as the
		// title.
		for (ResolveInfo res : pm.queryIntentActivities(cropIntent, 0)) {
			CropOption co = new CropOption();
			co.title = pm.getApplicationLabel(res.activityInfo.applicationInfo);
			// Each option gets its own copy, so setComponent targets one app without changing the
			// others.
			co.appIntent = new Intent(cropIntent);
			co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			options.add(co);
		}
		if (options.isEmpty()) {
			upload(uri, null);
		} else if (options.size() == 1) {
			startActivityForResult(options.get(0).appIntent, CROP_REQUEST);
		} else {
			CharSequence[] titles = new CharSequence[options.size()];
			for (int i = 0; i < titles.length; i++) {
				titles[i] = options.get(i).title;
			}
			new AlertDialog.Builder(this).setTitle("Choose Crop App")
					.setItems(titles, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {
							// item indexes titles, which were filled in the same order as options.
							startActivityForResult(options.get(item).appIntent, CROP_REQUEST);
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Dismissing the app chooser closes the screen without uploading.
							finish();
						}
					}).show();
		}
	}

	/**
	 * Returns the media store's file path for uri. Any failure, including a null cursor or a
	 * missing column, falls back to the Uri's own path.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaColumns.DATA };
		try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
			// The result of moveToFirst is ignored; on an empty cursor getString throws, and the
			// Uri path is used instead.
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
		} catch (Exception e) {
			return uri.getPath();
		}
	}

	private void upload(Uri uri, Bitmap bmp) {
		// With no connection, the screen closes at once with no result and no upload.
		if (!Connectivity.isConnected(this)) {
			Toast.makeText(this, "Cannot connect to internet !!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Set before the bitmap is read, so the upload task gets both the path and the image.
		obj.urlpic = getPath(uri);
		if (bmp == null) {
			bmp = MVKBitmap.readBitmap(uri, this);
		}
		CallBackCancecl cancel = new CallBackCancecl() {
			@Override
			public void OnCancel(Object o) {
				finish();
			}
		};
		CallBackService cb = new CallBackService() {
			@Override
			public void success(final String json) {
				// Success may arrive off the UI thread, and uploaded shows dialogs and finishes,
				// so it is posted.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uploaded(json);
					}
				});
			}

			@Override
			public void error(String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The screen stays open until KcActivity closes it when the dialog's
						// result 108 comes back.
						KCDialog.openDialog(CropActivity.this, GlobalUtils.error_msg1, new ConfigActivity(true, false));
					}
				});
			}

			@Override
			public void serverError(String msg) {
				// Server errors take the same path as other errors.
				error(msg);
			}
		};
		// isProfile, read once in onCreate, chooses which upload task sends the image.
		if (isProfile) {
			new HttpMultipartPostProfile(this, obj, bmp, "upload Image Profile", cancel, cb).execute();
		} else {
			new HttpMultipartPostSlip(this, obj, bmp, "upload Image Slip", cancel, cb).execute();
		}
	}

	/**
	 * Status 1 returns RESULT_OK, after storing the new profile image URL from data.image;
	 * anything else shows the server's message and closes without it.
	 */
	private void uploaded(String json) {
		try {
			JsonStatus js = new JsonStatus(json);
			if (js.status != 1) {
				// The server's message is shown with its force_logout flag passed on, and no
				// result is set.
				KCDialog.openDialog(this, GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th), new ConfigActivity(true, js.force_logout == 1));
				return;
			}
			if (isProfile) {
				// The reply is parsed again to reach data.image; if that key is missing, a
				// JSONException is thrown and handled below, so RESULT_OK is not set.
				GlobalUtils.userProfile.image = new JSONObject(json).getJSONObject("data").getString("image");
				// Set so other screens can tell that the profile image has changed.
				GlobalUtils.isUpdateProfile = true;
			}
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure shows the generic error dialog instead of returning a result.
			KCDialog.openDialog(this, GlobalUtils.error_msg1, new ConfigActivity(true, false));
		}
	}
}
