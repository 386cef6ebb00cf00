/*
 * Shows the details of one branch: its texts, a pager of its images, and a map with its marker,
 * plus a share button. onCreate takes the branch from the intent, either as a Branch extra or as
 * an object_id looked up in GlobalUtils.listBranch. It then calls setPage to fill the views.
 * initView, initMap and initImageLoader run first because setPage uses the text views, the map and
 * the image loader. Sharing starts utilFacebookActivity for a result; on RESULT_OK, shareComplete
 * reports the share to the server and refreshes the stored user profile from the response.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.KcFragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import facebook.utilFacebookActivity;

import fragment.WorkaroundMapFragment;

import java.io.File;

import model.ActivityResult;
import model.Branch;
import model.UserProfile;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

import view.KcImageView;

/**
 * Implements View.OnClickListener so that initView can register this activity as the click handler
 * for both header buttons.
 */
public class DetailBranchActivity extends KcFragmentActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate and used as the Context for the image loader, dialogs, intents and
	 * service calls.
	 */
	private Activity mActivity = null;
	private Button btnBack, btnShare;

	private LinearLayout lnDetail, lnAddress, lnPhonenumber, lnMap;

	private TextView txtTitleDetail, txtDetail, txtTitleAddress, txtTitlePhonenumber, txtTitleMap, txtHeader, txtAddress, txtPhonenumber;
	private ScrollView scrollView1;
	private ViewPager pager;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Taken from the map fragment in initMap; addMarker adds no marker while it is null.
	 */
	private GoogleMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_deatil_branch);

		mActivity = this;

		// Reset before the extras are read, so the lookup below sees an empty id when the intent
		// carries no extras.
		object_id = "";

		initView();
		initMap();
		initImageLoader();

		// The two extras are read separately, so a failed cast of "object" leaves mBranch null
		// without stopping the object_id read; getString returns null when the key is absent, and
		// the check below accepts that.
		if (this.getIntent().getExtras() != null) {

			try {
				mBranch = (Branch) this.getIntent().getExtras()
						.get("object");
			} catch (Exception e) {
				e.printStackTrace();
				mBranch = null;
			}

			try {
				object_id = this.getIntent().getExtras().getString("object_id");
			} catch (Exception e) {
				e.printStackTrace();
				object_id = "";
			}
		}

		// A non-blank object_id overrides any Branch passed as "object". It is compared with
		// branch_id as text, so "12" matches branch_id 12. The first match wins, and with no match
		// the extra's branch is kept.
		if (object_id != null && object_id.trim().length() > 0) {
			for (int i = 0; i < GlobalUtils.listBranch.size(); i++) {
				if (object_id.equals("" + GlobalUtils.listBranch.get(i).branch_id)) {
					mBranch = GlobalUtils.listBranch.get(i);
					break;
				}
			}
		}

		// setPage does nothing when mBranch is still null, which leaves the layout's default
		// content.
		setPage();

	}

	/**
	 * Initialises the shared ImageLoader singleton with a default configuration. The options show
	 * ic_launcher while loading, for an empty URI and on failure, cache in memory and on disk, and
	 * skip scaling. The Handler is bound to the calling thread, which is the UI thread here
	 * because onCreate calls this method.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mActivity).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.handler(new Handler())
				.imageScaleType(ImageScaleType.NONE)
				.build();
	}

	private void initView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnShare = (Button) findViewById(R.id.btnShare);

		btnBack.setOnClickListener(this);
		btnShare.setOnClickListener(this);

		pager = (ViewPager) findViewById(R.id.pager);
		lnDetail = (LinearLayout) findViewById(R.id.lnDeatail);
		lnAddress = (LinearLayout) findViewById(R.id.lnAddress);
		lnMap = (LinearLayout) findViewById(R.id.lnMap);
		lnPhonenumber = (LinearLayout) findViewById(R.id.lnPhonenumber);

		txtHeader = (TextView) findViewById(R.id.txt_header_title);

		txtTitleMap = (TextView) findViewById(R.id.txtTitleMap);
		txtDetail = (TextView) findViewById(R.id.txtDetail);
		txtTitleDetail = (TextView) findViewById(R.id.txtTitleDetail);

		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtTitleAddress = (TextView) findViewById(R.id.txtTitleAddress);

		txtPhonenumber = (TextView) findViewById(R.id.txtPhonenumber);
		txtTitlePhonenumber = (TextView) findViewById(R.id.txtTitlePhonenumber);

		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);

		// Each section title passes an English label and an alternative label to
		// GlobalUtils.getText, the same pairing setPage uses for the branch's _en and _th fields.
		txtTitleMap.setText(GlobalUtils.getText("Map", "\u0e41\u0e1c\u0e19\u0e17\u0e35\u0e48"));
		txtTitleAddress.setText(GlobalUtils.getText("Location",
				"\u0e2a\u0e16\u0e32\u0e19\u0e17\u0e35\u0e48\u0e15\u0e31\u0e49\u0e07"));
		txtTitlePhonenumber.setText(GlobalUtils.getText("Landmark",
				"\u0e08\u0e38\u0e14\u0e2a\u0e31\u0e07\u0e40\u0e01\u0e15"));

		// Only the English language changes the share button; in any other language it keeps the
		// text from the layout.
		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			btnShare.setText("Share");
		}

		txtAddress.setTextColor(Color.GRAY);
		txtPhonenumber.setTextColor(Color.GRAY);
		txtDetail.setTextColor(Color.GRAY);
	}

	/**
	 * Appends a full-width divider one pixel high, with 5 px margins above and below. setPage adds
	 * one to each section, so each further call to setPage would stack another divider.
	 */
	private void addLine(LinearLayout ln) {
		View line = new View(mActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, 5, 0, 5);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(lp);
		ln.addView(line);
	}

	private void setPage() {
		try {
			if (mBranch != null) {

				// Concatenating with "" turns a null field into the text "null" instead of passing
				// null to getText.
				txtHeader.setText(GlobalUtils.getText("" + mBranch.title_en, ""
						+ mBranch.title_th));
				txtTitleDetail.setText(GlobalUtils.getText("" + mBranch.title_en, ""
						+ mBranch.title_th));
				txtDetail.setText(GlobalUtils.getText("" + mBranch.desc_en, ""
						+ mBranch.desc_th));
				txtPhonenumber.setText(GlobalUtils.getText("" + mBranch.hint_en, ""
						+ mBranch.hint_th));
				txtAddress.setText(GlobalUtils.getText("" + mBranch.address_en, ""
						+ mBranch.address_th));

				PagerBranchAdapter adepter = new PagerBranchAdapter(mActivity, mBranch);
				pager.setAdapter(adepter);

				// The marker uses the raw coordinates, before the fallback below, so a branch at
				// 0,0 gets no marker from addMarker, yet the camera still moves to the fallback
				// point. The icon URL comes from getLogoType with the list of branch types.
				addMarker(new LatLng(mBranch.lat, mBranch.lon), GlobalUtils
						.getText("" + mBranch.title_en, ""
								+ mBranch.title_th), "",
								mBranch.getLogoType(GlobalUtils.listBranchType));

				// Fall back to a default camera position when the branch has no coordinates
				if (mBranch.lat == 0)
					mBranch.lat = 13.7649;
				// Each coordinate is replaced on its own and written back into mBranch, so a
				// branch with lat 13.9 and lon 0 centres the camera on 13.9, 100.538.
				if (mBranch.lon == 0)
					mBranch.lon = 100.538;
				LatLng currentPoint = new LatLng(mBranch.lat, mBranch.lon);
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						currentPoint, 15));

				// The address and landmark rows depend only on whether the _th field has non-blank
				// text, whichever language was displayed; the map row is shown in every case.
				if (mBranch.address_th.trim().length() > 0) {
					lnAddress.setVisibility(View.VISIBLE);
				} else {
					lnAddress.setVisibility(View.GONE);
				}
				if (mBranch.hint_th.trim().length() > 0) {
					lnPhonenumber.setVisibility(View.VISIBLE);
				} else {
					lnPhonenumber.setVisibility(View.GONE);
				}
				lnMap.setVisibility(View.VISIBLE);

				addLine(lnDetail);
				addLine(lnAddress);
				addLine(lnPhonenumber);
				addLine(lnMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The marker is added only inside onLoadingComplete, after the icon bitmap has loaded, so the
	 * marker appears once the download finishes. If the load fails, no marker is added, because
	 * the other listener callbacks are left empty.
	 */
	private void addMarker(final LatLng point, final String title, final String snippet, String url) {
		if (map != null
				&& (point.latitude != 0 || point.longitude != 0)) {

			imageLoader.loadImage(url, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {

					map.addMarker(new MarkerOptions().
							position(point)
							.title(title)
							.snippet(snippet)
							.icon(BitmapDescriptorFactory
									.fromBitmap(loadedImage)));
				}
			});
		}
	}
	
	/**
	 * Reads data.activity_result.user_details from a response and replaces GlobalUtils.userProfile
	 * with it. It clears the disk and memory cache entries for the profile image URL so that the
	 * image is fetched again, and keeps passport, use_passport and address2 from the saved profile
	 * before saving. If a later step throws, GlobalUtils.userProfile may already have been
	 * replaced.
	 */
	private void parserJsonLogin(String json) {
		try {

			MWZJsonObject js = new MWZJsonObject(json);

			MWZJsonObject o = new MWZJsonObject(js.getJSONObject("data")
					.getJSONObject("activity_result").toString());

			GlobalUtils.userProfile = UserProfile.parserJson(o.getJSONObject("user_details").toString());

			if (GlobalUtils.userProfile != null) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						mActivity).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);

				File f = imageLoader.getDiscCache()
						.get(GlobalUtils.userProfile.image);
				if (f.exists())
					f.delete();

				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image, imageLoader
						.getMemoryCache());

				// The saved profile must be read here, before save below overwrites it, or the
				// three copied fields would be lost.
				UserProfile temp = UserProfile.getUserProfile(mActivity);
				if (temp != null) {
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

	

	/**
	 * Gets the map from the fragment. A touch on the map stops scrollView1 from intercepting the
	 * gesture, so drags pan the map instead of scrolling the page.
	 */
	private void initMap() {
		map = ((WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map)).getMap();

		((WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map)).setListener(new WorkaroundMapFragment.OnTouchListener() {
			@Override
			public void onTouch() {
				scrollView1.requestDisallowInterceptTouchEvent(true);
			}
		});

		// Zooms to level 15 over 2000 ms; setPage later moves the camera to the branch.
		map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				final CharSequence[] items;

				if (GlobalUtils.lang == GlobalUtils.lang_EN) {
					items = new CharSequence[2];
					items[0] = "Navigate";
					items[1] = "Cancel";
				} else {
					items = new CharSequence[2];
					items[0] = "\u0e19\u0e33\u0e17\u0e32\u0e07";
					items[1] = "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01";
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);

				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {

						// Only item 0 starts navigation; Cancel and any other index just close the
						// dialog.
						switch (item) {
						case 0: // Navigation
							gotoNavigator(marker);
							break;
						default:
							break;
						}

					}
				}).show();

				// Returning false lets the map also apply its default marker-click behaviour after
				// the dialog opens.
				return false;
			}
		});
	}

	private void gotoDetailPage(Marker marker) {
	}

	/**
	 * Concatenates the marker's coordinates into a maps query, for example "loc:13.7649,100.538",
	 * and targets the Google Maps app component explicitly. startActivity throws
	 * ActivityNotFoundException when that component is not installed.
	 */
	private void gotoNavigator(Marker marker) {
		String lat = "" + marker.getPosition().latitude;
		String lng = "" + marker.getPosition().longitude;
		String strUri = "http://maps.google.com/maps?q=loc:" + lat + ","
				+ lng + " (Label which you want)";
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(strUri));

		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		startActivity(intent);
	}

	/**
	 * Passes title, description, the first image URL or "", a link such as
	 * share_link?action=branchdetail&object_id=12, and type 2. The link carries the same object_id
	 * extra name that onCreate reads. Request code 147 is the one onActivityResult checks.
	 */
	private void shareFacebook() {
		if (mBranch != null) {
			Intent i = new Intent(mActivity, utilFacebookActivity.class);
			i.putExtra("title", GlobalUtils.getText("" + mBranch.title_en, "" + mBranch.title_th));
			i.putExtra("desc", GlobalUtils.getText("" + mBranch.desc_en, "" + mBranch.desc_th));
			if (mBranch.images != null && mBranch.images.size() > 0)
				i.putExtra("img",
						mBranch.images.get(0));
			else
				i.putExtra("img", "");
			i.putExtra("url", GlobalUtils.share_link
					+ "?action=" + "branchdetail" + "&object_id=" + mBranch.branch_id);
			i.putExtra("type", 2);
			startActivityForResult(i, 147);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK result for request 147 reports the share; every result still goes on to
		// super.
		if (resultCode == Activity.RESULT_OK && requestCode == 147) {
			shareComplete();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs only with a logged-in profile and a loaded branch, and sends the token, the value 3 and
	 * the branch id. The success path works on the UI thread because it can open a dialog. The
	 * same JSON is parsed twice: once for the points result and once by parserJsonLogin. The
	 * dialog opens only when points > 0, and the server-error and error callbacks do nothing.
	 */
	private void shareComplete() {
		if (GlobalUtils.userProfile != null && mBranch != null) {
			CallService.apiShareComplete(mActivity,
					GlobalUtils.userProfile.token_id, 3, mBranch.branch_id, new CallBackService() {

						@Override
						public void onSuccess(final Object obj) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									try {

										String json = (String) obj;

										ActivityResult result = ActivityResult
												.parserJson(new JSONObject(json)
														.getJSONObject(
																"data")
														.getJSONObject(
																"activity_result")
														.toString());
										parserJsonLogin(json);

										if (result.points > 0) {
											KCDialogLvl.openDialog(
													mActivity,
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
	}

	/**
	 * Supplies one page per entry of the branch's images list, each page inflated from the
	 * promotion pager layout.
	 */
	public class PagerBranchAdapter extends PagerAdapter {

		private Branch branch = null;
		private Activity ac = null;
		private final int IMAGE_INDEX_TOP = 0;
		private final int IMAGE_INDEX_BOTTOM = 1;

		public PagerBranchAdapter(Activity ac, Branch branch) {
			super();
			this.branch = branch;
			this.ac = ac;
		}

		@Override
		public int getCount() {
			// Expects branch.images to be non-null.
			return branch.images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = setInitView(position, collection);
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		/**
		 * Inflates with a null parent; instantiateItem adds the page to the pager itself. A null
		 * image URL leaves the image view as the layout defines it.
		 */
		public View setInitView(int position, View collection) {
			View pageView = ((LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.adepter_pager_promotion, null);

			KcImageView img = (KcImageView) pageView.findViewById(R.id.img);

			String currentDisplay = this.branch.images.get(position);

			if (currentDisplay != null) {
				img.loardUrlIamge(currentDisplay, R.drawable.ic_launcher, 0);

				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			return pageView;

		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			((ViewPager) collection).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == ((View) object);
		}

	}

	/**
	 * Routes clicks by view id: back closes the activity, and share starts the share flow.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnBack:
			this.finish();
			break;

		case R.id.btnShare:
			this.shareFacebook();
			break;

		}

	}

	/**
	 * mBranch is set in onCreate and read by setPage, shareFacebook and shareComplete.
	 */
	private String object_id = "";
	private Branch mBranch = null;
}
