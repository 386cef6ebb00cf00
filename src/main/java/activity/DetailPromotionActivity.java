/*
 * Shows one promotion's details and lets the user favorite, share or redeem it. onCreate builds
 * the views, the map and the image loader, takes a Promotion from the intent and renders it with
 * setPage. When an object_id extra is present, it also fetches the promotion from the server and
 * renders the page again. Redemption is a chain: a click can first refresh the user's points, then
 * opens a confirmation screen with request code 196, and onActivityResult calls redeem, which
 * opens the coupon screen. The user profile, favorites and branch lists are read from and written
 * to static fields of GlobalUtils.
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
import android.widget.TextView;

import base.ConfigActivity;
import base.KcFragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import facebook.utilFacebookActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import json.JsonStatus;

import model.ActivityResult;
import model.Branch;
import model.Coupon;
import model.Promotion;
import model.UserProfile;

import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.DisplyTime;
import utils.GlobalUtils;
import utils.MWZJsonObject;

import view.KcImageView;

/**
 * Acts as its own click listener; onClick dispatches by view id for the four buttons registered in
 * initView.
 */
public class DetailPromotionActivity extends KcFragmentActivity implements
		View.OnClickListener {

	private Activity mActivity;
	private Button btnRedeem, btnBack, btnFav, btnShare;
	private ViewPager pager;
	private LinearLayout lnBarcode, lnMap, lnDetail, lnNumber, lnPromotion,
			lnSeason, lnPoint;
	private TextView txtPromotion, txtNumber, txtSeason, txtPoint, txtDetail,
			txtTitlePoint, txtTitleMap, txtTitleBarcode, txtTitleDetail,
			txtTitleSeason, txtTitleNumber, txtHeader, txtTitlePromotion;

	private GoogleMap map;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Current promotion. It is null until the intent extra or the server fetch supplies one, and
	 * setPage and each action check it before use.
	 */
	private Promotion mPromotion;
	/**
	 * Branches of this promotion, holding the same Branch objects as GlobalUtils.listBranch; used
	 * to resolve a tapped marker back to its branch.
	 */
	private List<Branch> listBranch;
	/**
	 * Id from the intent; a non-blank value triggers a server refresh of the promotion.
	 */
	private String object_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, otherwise the framework
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_deatil_promotion);
		object_id = "";
		mActivity = this;
		// initView, initMap and initImageLoader must run before setPage, which writes to those
		// views, moves the map camera and loads marker icons.
		initView();
		initMap();
		initImageLoader();

		if (getIntent().getExtras() != null) {

			try {
				// A missing extra yields null, and setPage then renders nothing; a failed cast
				// falls to the catch.
				mPromotion = (Promotion) getIntent().getExtras().get("object");
			} catch (Exception e) {
				e.printStackTrace();
				mPromotion = null;
			}

			try {
				object_id = getIntent().getExtras().getString("object_id");
			} catch (Exception e) {
				e.printStackTrace();
				object_id = "";
			}

		}

		// Renders whatever arrived in the intent right away; with an id extra the page is rendered
		// a second time once the fetch succeeds.
		setPage();
		// getString returns null when the key is absent, hence the null check before trim.
		if (object_id != null && object_id.trim().length() > 0) {
			getDetailById();
		}

	}

	/**
	 * Fetches the promotion by object_id; on success it replaces mPromotion and re-renders. Each
	 * callback posts its work with runOnUiThread before touching views.
	 */
	private void getDetailById() {
		CallService.apiGetPromotionDetail(mActivity,
				GlobalUtils.userProfile.token_id, object_id,
				new CallBackService() {

					@Override
					public void onSuccess(final Object obj) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								try {

									String json = (String) obj;
									parserJsonGetListPromotion(json);
									setPage();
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
									boolean isLogout = false;
									// A force_logout of 1 becomes the logout flag passed to the
									// dialog's ConfigActivity.
									if (js.force_logout == 1)
										isLogout = true;
									KCDialog.openDialog(
											mActivity,
											GlobalUtils.getText(
													js.friendly_msg_en,
													GlobalUtils.getText(
															js.friendly_msg_en,
															js.friendly_msg_th)),
											new ConfigActivity(true, isLogout));
								} catch (Exception e) {
									e.printStackTrace();
									// If the status object cannot be read or the dialog fails, the
									// activity closes instead.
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

									KCDialog.openDialog(mActivity,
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

	/**
	 * Expects the shape data.promotions with at least one element and parses only the first. On
	 * any parse failure mPromotion keeps its previous value.
	 */
	private void parserJsonGetListPromotion(String json) {
		try {

			MWZJsonObject js = new MWZJsonObject(json);
			mPromotion = Promotion.parserJson(new MWZJsonObject(
					js.getJSONObject("data").toString()).getJSONArray(
					"promotions").getJSONObject(0).toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the default loader configuration. Displays fall back to the launcher icon while
	 * loading, for an empty url and on failure, and images are cached in memory and on disk
	 * without scaling.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mActivity).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).handler(new Handler())
				.imageScaleType(ImageScaleType.NONE).build();
	}

	/**
	 * Binds views, registers click handling and sets section titles in the current language. It
	 * blanks the value fields so nothing shows before setPage fills them.
	 */
	private void initView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnFav = (Button) findViewById(R.id.btnFav);
		btnRedeem = (Button) findViewById(R.id.btnRedeem);
		btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnFav.setOnClickListener(this);
		btnRedeem.setOnClickListener(this);
		btnFav.setText("Favorite");
		pager = (ViewPager) findViewById(R.id.pager);

		lnDetail = (LinearLayout) findViewById(R.id.lnDeatail);
		lnBarcode = (LinearLayout) findViewById(R.id.lnBarcode);
		lnMap = (LinearLayout) findViewById(R.id.lnMap);
		lnNumber = (LinearLayout) findViewById(R.id.lnNumber);
		lnPromotion = (LinearLayout) findViewById(R.id.lnPromotion);
		lnSeason = (LinearLayout) findViewById(R.id.lnSeason);
		lnPoint = (LinearLayout) findViewById(R.id.lnPoint);
		txtTitlePoint = (TextView) findViewById(R.id.txtTitlePoint);
		txtPoint = (TextView) findViewById(R.id.txtPoint);

		txtTitleMap = (TextView) findViewById(R.id.txtTitleMap);
		txtDetail = (TextView) findViewById(R.id.txtDetail);
		txtTitleDetail = (TextView) findViewById(R.id.txtTitleDetail);
		txtTitleNumber = (TextView) findViewById(R.id.txtTitleNumber);

		txtNumber = (TextView) findViewById(R.id.txtNumber);
		txtTitlePromotion = (TextView) findViewById(R.id.txtTitlePromotion);
		txtPromotion = (TextView) findViewById(R.id.txtPromotion);

		txtSeason = (TextView) findViewById(R.id.txtSeason);
		txtTitleSeason = (TextView) findViewById(R.id.txtTitleSeason);

		txtTitleBarcode = (TextView) findViewById(R.id.txtTitleBarcode);
		txtHeader = (TextView) findViewById(R.id.txt_header_title);
		txtHeader.setText(GlobalUtils.getText("Promotion detail",
				"รายละเอียดโปรโมชั่น"));

		// Only the Thai setting gets Thai titles; any other language value gets the English ones.
		if (GlobalUtils.lang == GlobalUtils.lang_TH) {
			txtTitleMap.setText("สาขาร่วมรายการ");
			txtTitleBarcode.setText("สาขาร่วมรายการ");
			txtTitlePromotion.setText("เงื่อนไขโปรโมชั่น");
			txtTitleNumber.setText("จำนวนสิทธิ์ที่เหลือ");
			txtTitleSeason.setText("ระยะเวลาร่วมรายการ");
			txtTitlePoint.setText("จำนวนคะแนนที่ใช้แลก");
		} else {
			txtTitleMap.setText("Participating branch");
			txtTitleBarcode.setText("Participating branch");
			txtTitlePromotion.setText("Conditions");
			txtTitleNumber.setText("Remaining Quota");
			txtTitleSeason.setText("Campaign period");
			txtTitlePoint.setText("Require Point");
		}

		txtNumber.setTextColor(Color.GRAY);
		txtSeason.setTextColor(Color.GRAY);
		txtDetail.setTextColor(Color.GRAY);
		txtPoint.setTextColor(Color.GRAY);
		txtPromotion.setTextColor(Color.GRAY);

		txtNumber.setText("");
		txtSeason.setText("");
		txtDetail.setText("");
		txtPoint.setText("");
		txtPromotion.setText("");

		
		// Default non-favorite look; setPage switches to the highlighted look if the promotion id
		// is in the favorite list.
		btnFav.setBackgroundResource(R.drawable.bg_button3);
		btnFav.setTextColor(getResources().getColor(R.color.textOrange));
		if(GlobalUtils.lang==GlobalUtils.lang_EN)
			btnShare.setText("Share");
		
	}

	/**
	 * Shows the row with the text when it has any non-whitespace character, otherwise hides the
	 * whole row and leaves the text view unchanged. A null text throws, and setPage's catch
	 * absorbs it.
	 */
	private void setText(LinearLayout ln, TextView txtView, String text) {
		if (text.trim().length() > 0) {
			txtView.setText(text);
			ln.setVisibility(View.VISIBLE);
		} else {
			ln.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends a 1-pixel-high gray divider with full width and 5-pixel top and bottom margins as
	 * the row's last child; each call adds another view.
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

	/**
	 * Renders mPromotion into every section and does nothing when it is null. The whole body sits
	 * in one try, so an exception in any step skips all later steps, including markers and the
	 * favorite check.
	 */
	private void setPage() {
		try {
			if (mPromotion != null) {
				// A quota of zero or less disables redeem and hides the remaining-quota row.
				// Otherwise redeem is enabled only while quota minus used_quota is positive: quota
				// 10 with used 10 disables it, and quota 10 with used 3 enables it.
				if (mPromotion.quota <= 0) {

					btnRedeem.setEnabled(false);
					btnRedeem.setSelected(false);
					btnRedeem.setBackgroundResource(R.drawable.login);

				
					lnNumber.setVisibility(View.GONE);
				}

				else {
					if ((mPromotion.quota - mPromotion.used_quota) <= 0) {
						btnRedeem.setEnabled(false);
						btnRedeem.setSelected(false);
					} else {
						btnRedeem.setEnabled(true);
					}

					btnRedeem.setBackgroundResource(R.drawable.bg_button2);
					lnNumber.setVisibility(View.VISIBLE);
				}

				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					txtPoint.setText(mPromotion.redeem_points + " คะแนน");
				} else {
					txtPoint.setText(mPromotion.redeem_points + " point");
				}

				// The points row appears only for a positive cost; the text is set either way.
				if (mPromotion.redeem_points > 0)
					lnPoint.setVisibility(View.VISIBLE);
				else
					lnPoint.setVisibility(View.GONE);

				// Appending "" turns a null title into the text "null" instead of passing null on.
				txtTitleDetail.setText(GlobalUtils.getText(mPromotion.title_en
						+ "", mPromotion.title_th + ""));
				setText(lnDetail, txtDetail, GlobalUtils.getText(
						mPromotion.desc_en, mPromotion.desc_th));
				setText(lnPromotion, txtPromotion, GlobalUtils.getText(
						mPromotion.condition_desc_en,
						mPromotion.condition_desc_th));
				pager.setAdapter(new PagerPromotionAdapter(mActivity,
						mPromotion));

				// Negative remainders display as zero: quota 10 with used 12 gives num -2 and the
				// text "0 quota".
				int num = mPromotion.quota - mPromotion.used_quota;
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					if (num > 0)
						txtNumber.setText(num + " สิทธิ์");
					else
						txtNumber.setText("0 สิทธิ์");
				} else {
					if (num > 0)
						txtNumber.setText(num + " quota");
					else
						txtNumber.setText("0 quota");
				}

				// Dates show only when the start is positive. A positive end adds " - " and the
				// end date; otherwise only the start appears.
				if (mPromotion.promotion_start_date_1970 > 0) {

					String date = DisplyTime.getTime(mActivity,
							mPromotion.promotion_start_date_1970,
							5);
					if (mPromotion.promotion_end_date_1970 > 0) {
						String date2 = DisplyTime.getTime(mActivity,
								mPromotion.promotion_end_date_1970,
								5);
						date += " - " + date2;
					}

					txtSeason.setText(date);

					lnSeason.setVisibility(View.VISIBLE);
				} else {
					lnSeason.setVisibility(View.GONE);
				}

				if (mPromotion != null && mPromotion.branches != null
						&& GlobalUtils.listBranch != null
						&& GlobalUtils.listBranchType != null
						&& mPromotion.branches.size() > 0) {

					// Reused across setPage calls, so it is cleared rather than appended to.
					if (listBranch == null)
						listBranch = new ArrayList<Branch>();
					else
						listBranch.clear();

					// For each branch id of the promotion, the first global branch with that id is
					// added. Ids with no match are skipped, and a repeated id adds the same branch
					// again.
					for (int i = 0; i < mPromotion.branches.size(); i++) {
						for (int j = 0; j < GlobalUtils.listBranch.size(); j++) {

							if (GlobalUtils.listBranch.get(j).branch_id
									.equals(mPromotion.branches.get(i))) {
								listBranch.add(GlobalUtils.listBranch.get(j));
								break;
							}
						}
					}

					for (int i = 0; i < listBranch.size(); i++) {
						Branch loc = listBranch.get(i);
						// A zero coordinate is replaced by a fixed default. This writes into the
						// shared Branch object itself, so gotoDetailPage later compares against
						// the same values the marker was placed at.
						if (loc.lat == 0)
							loc.lat = 13.7649;
						if (loc.lon == 0)
							loc.lon = 100.5380;
						addMarker(new LatLng(loc.lat, loc.lon), loc.title_th,
								"", loc.getLogoType(GlobalUtils.listBranchType));
					}

					// Centers at zoom 15 on the first matched branch.
					if (listBranch.size() > 0) {
						LatLng currentPoint = new LatLng(
								listBranch.get(0).lat, listBranch.get(0).lon);

						CameraUpdate center = CameraUpdateFactory
								.newLatLngZoom(currentPoint, 15);
						map.moveCamera(center);
					}

					lnMap.setVisibility(View.VISIBLE);
				} else {
					lnMap.setVisibility(View.GONE);
				}

				// Each render appends one more divider to each of the seven rows.
				addLine(lnDetail);
				addLine(lnNumber);
				addLine(lnPromotion);
				addLine(lnMap);
				addLine(lnSeason);
				addLine(lnBarcode);
				addLine(lnPoint);

				// The barcode row is always hidden here, whatever its contents.
				lnBarcode.setVisibility(View.GONE);

				btnFav.setBackgroundResource(R.drawable.bg_button3);
				btnFav.setTextColor(getResources().getColor(R.color.textOrange));

				// A match exits setPage through the return; nothing follows the loop, so no
				// rendering step is skipped.
				if (mPromotion != null && GlobalUtils.listFavPromotion != null)

					for (int j = 0; j < GlobalUtils.listFavPromotion.size(); j++) {

						if (mPromotion.promotion_id
								.equals(GlobalUtils.listFavPromotion.get(j))) {
							btnFav.setBackgroundResource(R.drawable.bg_button2);
							btnFav.setTextColor(getResources().getColor(
									R.color.white));
							return;
						}
					}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the icon from url and adds the marker only after the image has loaded, so markers
	 * appear asynchronously and a failed load leaves that branch without one. A point exactly at
	 * 0,0 is skipped.
	 */
	private void addMarker(final LatLng point, final String title,
			final String snippet, final String url) {
		if (map != null)
			if (point.latitude != 0 || point.longitude != 0)
				// Each load gets its own id: loads of one url share an id, and the loader drops
				// all but the first, which left branches of the same type without a marker.
				imageLoader.displayImage(url, new NonViewAware(url, new ImageSize(0, 0), ViewScaleType.CROP) {
							@Override
							public int getId() {
								return System.identityHashCode(this);
							}
						}, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

								map.addMarker(new MarkerOptions()
										.position(point).title(title)
										.snippet(snippet)
										.icon(BitmapDescriptorFactory
												.fromBitmap(loadedImage)));

							}
						});
	}

	/**
	 * Toggles the favorite on the server. isFav is the requested new state: true when the id is
	 * absent from GlobalUtils.listFavPromotion (add), false when present (remove). Nothing is sent
	 * when the profile or the list is null.
	 */
	private void setFav() {
		if (GlobalUtils.userProfile != null && mPromotion != null) {

			if (GlobalUtils.listFavPromotion == null)
				return;

			final boolean isFavNow;

			boolean isFav = true;
			for (int j = 0; j < GlobalUtils.listFavPromotion.size(); j++) {
				if (mPromotion.promotion_id
						.equals(GlobalUtils.listFavPromotion.get(j))) {
					isFav = false;
					break;
				}
			}

			// Copied to a final local so the anonymous callback can read it.
			isFavNow = isFav;

			CallService.apiSetFav(mActivity, isFav,
					GlobalUtils.userProfile.token_id, mPromotion.promotion_id,
					1, GlobalUtils.userProfile.user_id, new CallBackService() {

						@Override
						public void onSuccess(Object obj) {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									if (GlobalUtils.listFavPromotion == null)
										GlobalUtils.listFavPromotion = new ArrayList<String>();

									// Removal restores the plain look and deletes the first
									// matching id; the early return skips the add branch.
									if (!isFavNow) {
										btnFav.setBackgroundResource(R.drawable.bg_button3);
										btnFav.setTextColor(getResources()
												.getColor(R.color.textOrange));
										for (int j = 0; j < GlobalUtils.listFavPromotion
												.size(); j++) {
											if (mPromotion.promotion_id
													.equals(GlobalUtils.listFavPromotion
															.get(j))) {
												GlobalUtils.listFavPromotion
														.remove(j);
												break;
											}
										}
										return;
									}

									// Addition highlights the button and appends the id. Local
									// state changes only after the server call has succeeded.
									btnFav.setBackgroundResource(R.drawable.bg_button2);
									btnFav.setTextColor(getResources().getColor(
											R.color.white));
									GlobalUtils.listFavPromotion
											.add(mPromotion.promotion_id);

								}
							});

						}

						// Server and network errors leave the button and the list as they were.
						@Override
						public void onServerError(Object obj) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

								}
							});

						}

						@Override
						public void onError(String err) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

								}
							});

						}
					});

		}
	}

	/**
	 * Gets the map from the fragment, starts a 2-second zoom to level 15, and opens a two-item
	 * menu when a marker is tapped.
	 */
	private void initMap() {
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();

		map.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

		map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {

				// Item 0 opens branch details and item 1 opens navigation; any other index does
				// nothing.
				final CharSequence[] items = getResources().getStringArray(
						R.array.arr_dialog_map);

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								switch (item) {
								case 0:
									gotoDetailPage(marker);
									break;

								case 1:
									gotoNavigator(marker);
									break;
								default:
									break;
								}

							}
						}).show();

				// Returning false lets the map also run its default marker behavior: it centers on
				// the marker and shows its info window.
				return false;
			}

		});

	}

	/**
	 * Finds the branch whose coordinates exactly equal the tapped marker's and opens the first
	 * match. Markers at identical positions always resolve to the earlier branch.
	 */
	private void gotoDetailPage(Marker marker) {
		if (listBranch != null) {

			try {

				for (int i = 0; i < listBranch.size(); i++) {
					if (listBranch.get(i).lat == marker.getPosition().latitude
							&& listBranch.get(i).lon == marker.getPosition().longitude) {
						Intent page = new Intent(mActivity,
								DetailBranchActivity.class);
						page.putExtra("object", listBranch.get(i));
						startActivity(page);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a maps URL from the marker's latitude and longitude and sends it directly to the
	 * Google Maps app component instead of letting the system choose.
	 */
	private void gotoNavigator(Marker marker) {

		String lat = marker.getPosition().latitude + "";
		String lng = marker.getPosition().longitude + "";
		String strUri = "http://maps.google.com/maps?q=loc:" + lat + ","
				+ lng + " (Label which you want)";
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse(strUri));

		intent.setClassName("com.google.android.apps.maps",
				"com.google.android.maps.MapsActivity");
		startActivity(intent);

	}

	/**
	 * Passes the title, the description, the first image url (or "" when there are none), a share
	 * link carrying the promotion id, and type 2. Request code 147 ties the result to
	 * shareComplete.
	 */
	private void shareFacebook() {
		if (mPromotion != null) {

			Intent i = new Intent(mActivity, utilFacebookActivity.class);
			i.putExtra("title",
					GlobalUtils
							.getText(mPromotion.title_en, mPromotion.title_th));
			i.putExtra("desc",
					GlobalUtils.getText(mPromotion.desc_en, mPromotion.desc_th));

			if (mPromotion.images != null && mPromotion.images.size() > 0)
				i.putExtra("img", mPromotion.images.get(0));
			else
				i.putExtra("img", "");

			i.putExtra("url", GlobalUtils.share_link + "?action="
					+ "promotiondetail" + "&object_id="
					+ mPromotion.promotion_id);
			i.putExtra("type", 2);

			startActivityForResult(i, 147);

		}
	}

	/**
	 * Acts only on RESULT_OK. Code 147 reports a finished share; code 196 is the redeem
	 * confirmation, which proceeds when its state extra is at least KCDialogRedeem.click_enter,
	 * and a missing state counts as 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 147) {
				shareComplete();
			}

			else if (requestCode == 196) {
				if (data != null) {

					if (data.getExtras().getInt("state", 0) >= KCDialogRedeem.click_enter)
						redeem();
				}

			}

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Reports the finished share to the server and expects data.activity_result in the reply.
	 * parserJsonLogin reads the user from the same reply, and the dialog shows only when the share
	 * earned positive points. Errors are ignored.
	 */
	private void shareComplete() {
		if (GlobalUtils.userProfile != null && mPromotion != null) {

			CallService.apiShareComplete(mActivity,
					GlobalUtils.userProfile.token_id, 1,
					mPromotion.promotion_id, new CallBackService() {

						@Override
						public void onSuccess(final Object obj) {

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {

										String json = (String) obj;
										ActivityResult result = ActivityResult
												.parserJson(new JSONObject(json)
														.getJSONObject("data")
														.getJSONObject(
																"activity_result")
														.toString());
										// If the ActivityResult parse throws, both this refresh
										// and the dialog are skipped.
										parserJsonLogin(json);

										if (result.points > 0)
											KCDialogLvl.openDialog(mActivity,
													result.points);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

						}

						@Override
						public void onServerError(final Object obj) {

						}

						@Override
						public void onError(String err) {

						}
					});
		}
	}

	/**
	 * Refreshes the profile with the stored token, then checks the balance before confirming a
	 * paid redemption. Without a stored profile nothing happens, and the click has no effect.
	 */
	private void getUserProfile() {
		UserProfile user = UserProfile.getUserProfile(mActivity);
		if (user != null)
			CallService.apiGetUserProfile(mActivity, user.token_id,
					new CallBackService() {

						@Override
						public void onSuccess(final Object obj) {

							// Parsing runs before the UI post. If it fails, the comparison below
							// uses the previous GlobalUtils.userProfile.
							try {
								String json = (String) obj;
								parserJsonLogin(json);
							} catch (Exception e) {
								e.printStackTrace();
							}

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// An equal balance is enough: cost 100 with 100 points opens
									// the confirmation, while cost 100 with 99 points shows "Not
									// enough points".
									if (mPromotion.redeem_points <= GlobalUtils.userProfile.points) {
										

										Intent i = new Intent(mActivity,
												KCDialogRedeem.class);
										if (GlobalUtils.lang == GlobalUtils.lang_TH) {
											i.putExtra(
													"text",
													"คุณมีคะแนนคงเหลือ "
															+ GlobalUtils.userProfile.points
															+ " คะแนน\nต้องใช้ "
															+ mPromotion.redeem_points
															+ " คะแนน\nในการแลกโปรโมชั่นนี้");
										} else {
											i.putExtra(
													"text",
													"Your point balance is "
															+ GlobalUtils.userProfile.points
															+ " point\nrequires  "
															+ mPromotion.redeem_points
															+ " point\nto redeem this promotion");
										}
										// Request code 196 routes the confirmation result to
										// redeem through onActivityResult.
										startActivityForResult(i, 196);

									} else {
										KCDialog.openDialog(
												mActivity,
												GlobalUtils
														.getText("Not enough points",
																"คะแนนไม่เพียงพอ"),
												new ConfigActivity(false, false));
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
										boolean isLogut = false;
										if (js.force_logout == 1)
											isLogut = true;
										KCDialog.openDialog(mActivity, GlobalUtils
												.getText(js.friendly_msg_en,
														js.friendly_msg_th),
												new ConfigActivity(true, isLogut));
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

	/**
	 * Replaces GlobalUtils.userProfile with data.activity_result.user_details from the reply. It
	 * then drops that user's image from the loader's disk and memory caches, so the next display
	 * downloads it again.
	 */
	private void parserJsonLogin(String json) {
		try {

			MWZJsonObject js = new MWZJsonObject(json);
			GlobalUtils.userProfile = UserProfile
					.parserJson(new MWZJsonObject(js.getJSONObject("data")
							.getJSONObject("activity_result").toString())
							.getJSONObject("user_details").toString());

			if (GlobalUtils.userProfile != null) {

				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						mActivity).build();

				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
				File imageFile = imageLoader.getDiscCache().get(
						GlobalUtils.userProfile.image);

				if (imageFile.exists()) {
					imageFile.delete();
				}
				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image,
						imageLoader.getMemoryCache());

				// passport, use_passport and address2 are taken from the stored copy, overriding
				// the reply's values, before the merged profile is saved.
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
	 * Repeats setPage's quota checks, so no redeem is sent without remaining quota. The current
	 * time in milliseconds goes with the request as a string.
	 */
	private void redeem() {
		if (GlobalUtils.userProfile != null && mPromotion != null
				&& mPromotion.quota > 0
				&& (mPromotion.quota - mPromotion.used_quota) > 0) {

			CallService.apiCouponRedeem(mActivity,
					mPromotion.promotion_id,
					Calendar.getInstance().getTimeInMillis() + "",
					GlobalUtils.userProfile.token_id, new CallBackService() {

						@Override
						public void onSuccess(final Object obj) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									try {

										String json = (String) obj;
										JSONObject data = new JSONObject(json)
												.getJSONObject("data");

										// Separate try blocks mean a failed user_details parse
										// still lets the coupon screen open, and a failed coupon
										// parse still keeps the updated points.
										try {
											UserProfile user = UserProfile
													.parserJson(data
															.getJSONObject(
																	"user_details")
															.toString());
											// Only points, acc_points and level are copied into
											// the existing profile; isUpdateProfile marks that the
											// profile changed.
											GlobalUtils.userProfile.points = user.points;
											GlobalUtils.userProfile.acc_points=user.acc_points;
											GlobalUtils.userProfile.level=user.level;
											GlobalUtils.isUpdateProfile = true;

										} catch (Exception e) {
											e.printStackTrace();
										}

										try {
											// Only the first coupon in the reply is shown,
											// together with the promotion.
											Coupon coupon = Coupon
													.parserJson(data
															.getJSONArray(
																	"coupons")
															.getJSONObject(0)
															.toString());

											Intent barcode = new Intent(
													mActivity,
													DialogBarcode.class);
											barcode.putExtra("object",
													mPromotion);
											barcode.putExtra("object2",
													coupon);
											startActivity(barcode);

										} catch (Exception e) {
											e.printStackTrace();
										}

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
										// force_logout is not read here; the dialog always gets
										// both flags false.
										KCDialog.openDialog(mActivity, GlobalUtils
												.getText(js.friendly_msg_en,
														js.friendly_msg_th),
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
									try {
										KCDialog.openDialog(mActivity,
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

	/**
	 * Pages through the promotion's image urls, one inflated page per url.
	 */
	public class PagerPromotionAdapter extends PagerAdapter {
		private final int IMAGE_INDEX_TOP = 0;
		private final int IMAGE_INDEX_BOTTOM = 1;

		private Promotion displays = null;
		private Activity ac = null;

		public PagerPromotionAdapter(Activity ac, Promotion promotion) {
			displays = promotion;
			this.ac = ac;
		}

		@Override
		public int getCount() {
			// One page per image url, so an empty list shows no pages.
			return displays.images.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			View view = setInitView(position, collection);
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		public View setInitView(int position, View collection) {
			LayoutInflater inflater = (LayoutInflater) collection.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pageView = inflater.inflate(R.layout.adepter_pager_promotion,
					null);

			KcImageView img = (KcImageView) pageView.findViewById(R.id.img);
			String currentDisplay = displays.images.get(position);
			// A null url leaves the page's image view without a load.
			if (currentDisplay != null) {
				img.loardUrlIamge(currentDisplay, R.drawable.ic_launcher, 0);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			return pageView;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}
	}

	/**
	 * Dispatches by view id to back, share, favorite and redeem.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnShare:
			shareFacebook();
			break;
		case R.id.btnFav:
			setFav();
			break;
		case R.id.btnRedeem:

			// Nothing can be redeemed before the promotion has loaded.
			if (mPromotion == null)
				break;
			if (!Connectivity.isConnected(mActivity)) {
				KCDialog.openDialog(mActivity, "cannot connect to internet.");
				break;
			}

			// Paid promotions go through getUserProfile to check the balance first. Free ones open
			// the confirmation at once, showing the cached balance from GlobalUtils.userProfile.
			if (mPromotion.redeem_points > 0) {
				getUserProfile();
			} else {

				Intent i = new Intent(mActivity, KCDialogRedeem.class);
				if (GlobalUtils.lang == GlobalUtils.lang_TH) {
					i.putExtra(
							"text",
							"คุณมีคะแนนคงเหลือ "
									+ GlobalUtils.userProfile.points
									+ " คะแนน\nต้องใช้ "
									+ mPromotion.redeem_points
									+ " คะแนน\nในการแลกโปรโมชั่นนี้");
				} else {
					i.putExtra(
							"text",
							"Your point balance is "
									+ GlobalUtils.userProfile.points
									+ " point\nrequires  "
									+ mPromotion.redeem_points
									+ " point\nto redeem this promotion");
				}
				startActivityForResult(i, 196);
			}

			break;
		default:
			break;
		}

	}

}
