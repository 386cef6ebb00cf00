/*
 * Fetches one combined home feed from the server, stores the parsed product, promotion, news,
 * favourite and wish lists in static fields of GlobalUtils, and draws them as a promotion pager
 * and four stacked sections. On resume the fragment either refetches through getHome or, when the
 * static isLoad flag is false and all four lists are cached, redraws straight from GlobalUtils
 * with setPage. getHome parses the response and calls setPage on the UI thread. Tapping a row
 * opens a detail activity, an in-app web page or an external viewer. The section links and buttons
 * swap in list, contact and map fragments through the host activity, carrying the cmd strings
 * stored by the last parse.
 */
package fragment;

import activity.DetailNewsActivity;
import activity.DetailProductActivity;
import activity.DetailPromotionActivity;
import activity.KCDialog;
import activity.KCDialogLvl;
import activity.TutorialActivity;
import activity.WebActivity;

import adepter.AdapterListViewHotProduct;
import adepter.AdapterListViewNews;
import adepter.AdapterListViewPromotion;
import adepter.PagerPromotionAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ConfigActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.fenrarel.teegee.R;

import facebook.utilFacebookActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import json.JsonStatus;

import model.ActivityResult;
import model.Agree;
import model.News;
import model.Product;
import model.Promotion;
import model.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

import utils.GlobalUtils;
import utils.MWZJsonObject;

public class HomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Per-section cmd values copied from the last home response by parserJsonHome. onClick hands
	 * them to the list fragments as the "cmd" argument, so they stay empty strings until a
	 * response containing them has been parsed.
	 */
	public static String cmdNewProduct = "";
	public static String cmdHotProduct = "";
	public static String cmdPromotion = "";
	public static String cmdLifestyle_promotions = "";
	public static String cmdNews = "";
	private LinearLayout lnHotProduct;
	private LinearLayout lnNew;
	private LinearLayout lnNewProduct;
	private LinearLayout lnPromotion2;
	private LinearLayout lnPoint;
	private ViewPager pagerPromotion;
	private Activity mActivity;
	/**
	 * Page indicator dots, rebuilt by setPager with one dot per promotion, so index i matches
	 * pager page i.
	 */
	private List<ImageView> listPoint;
	private TextView txtSeeAllPromotion;
	private TextView txtSeeAllProduct;
	private TextView txtSeeAllNews;
	private TextView txtSeeAllNewsProduct;
	private TextView txtSeeAllPromotion2;
	private Button btnBranch;
	private Button btnMap;
	private Button btnShareApp;

	/**
	 * Static, so the attempt counter is shared by every instance and survives the fragment being
	 * recreated. getHome increments it, and only a successful response sets it back to 0.
	 */
	public static int count = 0;

	/**
	 * Static flag read by onResume: true means fetch from the server, false means redraw from the
	 * lists cached in GlobalUtils. Row clicks, the level dialog and the error paths set it to
	 * false, and onResume sets it back to true after each check.
	 */
	public static boolean isLoad = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pageView = inflater.inflate(contentLayoutInFlateID(), container, false);
		mActivity = getActivity();
		initView(pageView);
		// Created before any setPage call, because setPager fills this list and the page-change
		// listener reads it.
		listPoint = new ArrayList<ImageView>();

		// The tutorial shows only once, because the flag is saved as true right after the activity
		// starts. Nothing happens when no agreement is stored.
		Agree agree = GlobalUtils.getAgree(mActivity);
		if (agree != null) {
			if (!agree.tutorial) {
				Intent tutor = new Intent(mActivity, TutorialActivity.class);
				tutor.putExtra("isFirst", true);
				startActivity(tutor);
				agree.tutorial = true;
				GlobalUtils.saveAgreement(mActivity, agree);
			}
		}

		// With no arguments, isLoad keeps whatever static value it already has. With arguments
		// that lack the key, it becomes true.
		try {
			Bundle bundle = getArguments();
			if (bundle != null) {
				isLoad = bundle.getBoolean("isLoad", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isLoad = true;
		}

		return pageView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Example: returning from a product detail page (isLoad false) with all four lists cached
		// redraws without a request. If any list is still null, a request is made anyway.
		if (isLoad) {
			getHome();
		} else {
			if (GlobalUtils.listHotProduct != null && GlobalUtils.listNewProduct != null
					&& GlobalUtils.listNews != null && GlobalUtils.listPromotion != null) {
				setPage();
			} else {
				getHome();
			}
		}

		// Reset after the decision, so any later resume refetches unless a click or dialog clears
		// the flag again in between.
		isLoad = true;
	}

	private void getHome() {
		// Close the screen after repeated loads without a successful response
		count++;
		// The check runs before the request, so the call that reaches 3 sends nothing. Cached
		// redraws in onResume never call getHome, so they leave count alone.
		if (count == 3) {
			getActivity().finish();
			return;
		}
		CallService.apiGetHome(mActivity, new CallBackService() {

			@Override
			public void onSuccess(Object obj) {
				try {
					final String json = (String) obj;

					// Parsed on the UI thread, where the rows read the lists it replaces.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							parserJsonHome(json);
							setPage();
						}
					});
					// Reset only after a successful response. Two failed attempts show a
					// dialog each, and the third call in a row finishes the host activity.
					count = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onServerError(Object obj) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// If the object is not a JsonStatus or the dialog cannot open, the host
						// activity is finished instead. Clearing isLoad lets the next resume
						// redraw from cached lists when all of them exist.
						try {
							isLoad = false;
							JsonStatus js = (JsonStatus) obj;
							KCDialog.openDialog(mActivity,
									GlobalUtils.getText(js.friendly_msg_en, js.friendly_msg_th),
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
					@Override
					public void run() {
						// Same handling as a server error but with a fixed message, since no
						// status object comes back.
						isLoad = false;
						KCDialog.openDialog(mActivity, GlobalUtils.error_msg1,
								new ConfigActivity(true, false));
					}
				});
			}

		});
	}

	/**
	 * Binds views and sets labels. In the English branch every header and View all link gets text,
	 * while the other branch sets only the recommended header and leaves the rest as inflated. All
	 * five links and three buttons route to this fragment's onClick.
	 */
	private void initView(View v) {
		lnHotProduct = (LinearLayout) v.findViewById(R.id.lnHotProduct);
		lnNew = (LinearLayout) v.findViewById(R.id.lnNew);
		lnNewProduct = (LinearLayout) v.findViewById(R.id.lnNewProduct);
		lnPoint = (LinearLayout) v.findViewById(R.id.lnPoint);
		pagerPromotion = (ViewPager) v.findViewById(R.id.pagerPromotion);
		lnPromotion2 = (LinearLayout) v.findViewById(R.id.lnPromotion2);
		btnUS = (Button) v.findViewById(R.id.btnUS);
		btnShareApp = (Button) v.findViewById(R.id.btnShareApp);
		btnBranch = (Button) v.findViewById(R.id.btnBranch);
		// The share label gets the same English text whatever the language.
		btnShareApp.setText("Share this App");
		btnBranch.setText(GlobalUtils.getText("Acme Mobile Branch", "สาขาแอคมี โมบาย"));
		btnUS.setText(GlobalUtils.getText("Contact Us", "ติดต่อเรา"));

		btnUS.setOnClickListener(this);
		btnShareApp.setOnClickListener(this);
		btnBranch.setOnClickListener(this);

		txtSeeAllPromotion2 = (TextView) v.findViewById(R.id.txtSeeAllPromotion2);

		txtSeeAllPromotion = (TextView) v.findViewById(R.id.txtSeeAllPromotion);
		txtSeeAllProduct = (TextView) v.findViewById(R.id.txtSeeAllProduct);
		txtSeeAllNews = (TextView) v.findViewById(R.id.txtSeeAllNews);
		txtSeeAllNewsProduct = (TextView) v.findViewById(R.id.txtSeeAllProductNew);

		TextView txtHeaderSeeAllPromotion = (TextView) v.findViewById(R.id.txtHeaderSeeAllPromotion);
		TextView txtHeaderSeeAllPromotion2 = (TextView) v.findViewById(R.id.txtHeaderSeeAllPromotion2);
		TextView txtHeaderSeeAllProduct = (TextView) v.findViewById(R.id.txtHeaderSeeAllProduct);
		TextView txtHeaderSeeAllNews = (TextView) v.findViewById(R.id.txtHeaderSeeAllNews);
		TextView txtHeaderSeeAllNewsProduct = (TextView) v.findViewById(R.id.txtHeaderSeeAllProductNew);

		if (GlobalUtils.lang == GlobalUtils.lang_EN) {
			txtHeaderSeeAllPromotion.setText("Hot Promotion");
			txtHeaderSeeAllPromotion2.setText("Acme Recommended");
			txtHeaderSeeAllProduct.setText("Best seller");
			txtHeaderSeeAllNews.setText("News & Activities");
			txtHeaderSeeAllNewsProduct.setText("New Product");

			txtSeeAllPromotion2.setText("View all >");
			txtSeeAllPromotion.setText("View all >");
			txtSeeAllProduct.setText("View all >");
			txtSeeAllNews.setText("View all >");
			txtSeeAllNewsProduct.setText("View all >");
		} else {
			txtHeaderSeeAllPromotion2.setText("แอคมีแนะนำ");
		}

		txtSeeAllPromotion.setOnClickListener(this);
		txtSeeAllPromotion2.setOnClickListener(this);
		txtSeeAllProduct.setOnClickListener(this);
		txtSeeAllNews.setOnClickListener(this);
		txtSeeAllNewsProduct.setOnClickListener(this);
	}

	/**
	 * Replaces the GlobalUtils lists from the response's data object. It expects products_hot,
	 * products_new, promotions, lifestyle_promotions and news sections, each with a data array and
	 * a cmd string, plus profile.fav_list and profile.wish_list. The three resets at the top run
	 * before anything is read, so a malformed response leaves those three empty. All five arrays
	 * are fetched before any item is parsed.
	 */
	private void parserJsonHome(String json) {
		try {
			GlobalUtils.listHotProduct = new ArrayList<Product>();
			GlobalUtils.listPromotion = new ArrayList<Promotion>();
			GlobalUtils.listLifestyle_promotions = new ArrayList<Promotion>();

			MWZJsonObject js = new MWZJsonObject(json);
			MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data").toString());
			JSONArray jsProductsHot = data.getJSONObject("products_hot").getJSONArray("data");
			JSONArray jspromotions = data.getJSONObject("promotions").getJSONArray("data");
			JSONArray jsLifestyle_promotions = data.getJSONObject("lifestyle_promotions").getJSONArray("data");
			JSONArray jsNews = data.getJSONObject("news").getJSONArray("data");
			JSONArray jsProductsNew = data.getJSONObject("products_new").getJSONArray("data");

			// Kept in its own try, so a missing cmd only skips the remaining cmd assignments and
			// does not stop the lists from being filled.
			try {
				cmdHotProduct = data.getJSONObject("products_hot").getString("cmd");
				cmdNewProduct = data.getJSONObject("products_new").getString("cmd");
				cmdPromotion = data.getJSONObject("promotions").getString("cmd");
				cmdNews = data.getJSONObject("news").getString("cmd");
				cmdLifestyle_promotions = data.getJSONObject("lifestyle_promotions").getString("cmd");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// A fresh list is assigned again here, so the reset at the top only matters when
			// parsing fails before this point.
			GlobalUtils.listHotProduct = new ArrayList<Product>();
			for (int j = 0; j < jsProductsHot.length(); j++) {
				Product product = Product.parserJson(jsProductsHot.getJSONObject(j).toString());
				GlobalUtils.listHotProduct.add(product);
			}
			GlobalUtils.listNewProduct = new ArrayList<Product>();
			for (int j = 0; j < jsProductsNew.length(); j++) {
				Product product = Product.parserJson(jsProductsNew.getJSONObject(j).toString());
				GlobalUtils.listNewProduct.add(product);
			}
			GlobalUtils.listNews = new ArrayList<News>();
			for (int j = 0; j < jsNews.length(); j++) {
				News news = News.parserJson(jsNews.getJSONObject(j).toString());
				GlobalUtils.listNews.add(news);
			}
			GlobalUtils.listPromotion = new ArrayList<Promotion>();
			for (int j = 0; j < jspromotions.length(); j++) {
				Promotion promotion = Promotion.parserJson(jspromotions.getJSONObject(j).toString());
				GlobalUtils.listPromotion.add(promotion);
			}
			// Lifestyle items go into the list created at the top of the method, the only place
			// that list is reset.
			for (int j = 0; j < jsLifestyle_promotions.length(); j++) {
				Promotion promotion = Promotion.parserJson(jsLifestyle_promotions.getJSONObject(j).toString());
				GlobalUtils.listLifestyle_promotions.add(promotion);
			}

			// These lookups sit in the outer try, so a profile without fav_list or wish_list
			// leaves the four string lists from the previous response in place and skips the
			// activity result below.
			JSONArray jsFavProduct = data.getJSONObject("profile").getJSONObject("fav_list").getJSONArray("products");
			JSONArray jsFavPromotion = data.getJSONObject("profile").getJSONObject("fav_list")
					.getJSONArray("promotions");
			JSONArray jsWishProduct = data.getJSONObject("profile").getJSONObject("wish_list").getJSONArray("products");
			JSONArray jsWishPromotion = data.getJSONObject("profile").getJSONObject("wish_list")
					.getJSONArray("promotions");

			GlobalUtils.listFavProduct = new ArrayList<String>();
			GlobalUtils.listFavPromotion = new ArrayList<String>();
			GlobalUtils.listWishProduct = new ArrayList<String>();
			GlobalUtils.listWishPromotion = new ArrayList<String>();

			// Each entry is read in its own try, so one element that cannot be read as a string is
			// skipped without losing the rest.
			for (int j = 0; j < jsFavProduct.length(); j++) {
				try {
					GlobalUtils.listFavProduct.add(jsFavProduct.getString(j));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int j = 0; j < jsFavPromotion.length(); j++) {
				try {
					GlobalUtils.listFavPromotion.add(jsFavPromotion.getString(j));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int j = 0; j < jsWishProduct.length(); j++) {
				try {
					GlobalUtils.listWishProduct.add(jsWishProduct.getString(j));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int j = 0; j < jsWishPromotion.length(); j++) {
				try {
					GlobalUtils.listWishPromotion.add(jsWishPromotion.getString(j));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Kept in its own try, so a response without activity_result keeps everything parsed
			// above. The profile is updated only when the activity result itself parses, because
			// parserJsonLogin is called after it.
			try {
				JSONObject jsObj = new JSONObject(json);
				ActivityResult result = ActivityResult
						.parserJson(jsObj.getJSONObject("data").getJSONObject("activity_result").toString());

				parserJsonLogin(json);

				// A positive points value opens the level dialog and clears isLoad, so the resume
				// that follows reuses the lists just parsed.
				if (result.points > 0) {
					isLoad = false;
					KCDialogLvl.openDialog(mActivity, result.points);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the user profile from data.activity_result.user_details, clears any cached copy of its
	 * image, and keeps passport, use_passport and address2 from the profile already stored on the
	 * device. It then saves the merged profile. A failure before the save leaves the stored
	 * profile unchanged, though GlobalUtils.userProfile may already hold the new object.
	 */
	private void parserJsonLogin(String json) {
		try {
			MWZJsonObject js = new MWZJsonObject(json);
			GlobalUtils.userProfile = UserProfile.parserJson(new MWZJsonObject(
					js.getJSONObject("data").getJSONObject("activity_result").toString()).getJSONObject("user_details")
							.toString());
			if (GlobalUtils.userProfile != null) {
				// Drop the cached profile image so the updated one is loaded
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mActivity).build();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
				// The disk cache entry is a file keyed by the image URL. It and the memory cache
				// entry are both removed, so neither copy is reused.
				File imageFile = imageLoader.getDiscCache().get(GlobalUtils.userProfile.image);
				if (imageFile.exists()) {
					imageFile.delete();
				}
				MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image, imageLoader.getMemoryCache());
				UserProfile temp = UserProfile.getUserProfile(mActivity);
				if (temp != null) {
					// These three fields come from the locally stored profile rather than the
					// response, so the server copy does not replace them.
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
	 * Attaches a promotion adapter to the pager and rebuilds the dots in lnPoint and listPoint,
	 * clearing both first so repeated setPage calls do not pile up dots. On each page change the
	 * listener resets the dots and highlights the one for the selected page.
	 */
	private void setPager(ViewPager pagerPromotion, final List<ImageView> listPoint, LinearLayout lnPoint,
			final List<Promotion> listPromotion) {
		PagerPromotionAdapter adaper = new PagerPromotionAdapter(mActivity, listPromotion);
		pagerPromotion.setAdapter(adaper);
		pagerPromotion.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Loops over the promotion count rather than listPoint's size, relying on setPager
				// having built one dot per promotion.
				for (int i = 0; i < listPromotion.size(); i++) {
					listPoint.get(i).setBackgroundResource(R.drawable.ratio_small);
				}
				listPoint.get(position).setBackgroundResource(R.drawable.ratio_small_a);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		if (lnPoint.getChildCount() > 0) {
			lnPoint.removeAllViews();
		}
		if (listPoint != null && listPoint.size() > 0) {
			listPoint.clear();
		}
		// The first dot starts highlighted to match page 0 and gets no margin. The rest share lp
		// with a 5-pixel left gap. Example: three promotions give one highlighted dot and two
		// plain dots, each 5 px from its left neighbour.
		ImageView img = new ImageView(mActivity);
		img.setBackgroundResource(R.drawable.ratio_small_a);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		listPoint.add(img);
		lnPoint.addView(img);
		for (int i = 1; i < listPromotion.size(); i++) {

			ImageView img1 = new ImageView(mActivity);
			img1.setBackgroundResource(R.drawable.ratio_small);
			img1.setLayoutParams(lp);
			listPoint.add(img1);
			lnPoint.addView(img1);
		}

	}

	/**
	 * Redraws every section from the current GlobalUtils lists. Each row comes from the adapter's
	 * getView with no recycled view and is added to a plain LinearLayout, so every item becomes a
	 * view at once. Each container is emptied first, so a redraw replaces its rows rather than
	 * appending to them.
	 */
	private void setPage() {
		setPager(pagerPromotion, listPoint, lnPoint, GlobalUtils.listPromotion);

		AdapterListViewHotProduct adpHotProduct = new AdapterListViewHotProduct(mActivity,
				GlobalUtils.listHotProduct);
		if (lnHotProduct.getChildCount() > 0) {
			lnHotProduct.removeAllViews();
		}

		for (int i = 0; i < adpHotProduct.getCount(); i++) {
			// The handler captures only the index and reads the global list when tapped, so it
			// uses whichever list is current at click time.
			final int position = i;
			View vProduct = adpHotProduct.getView(i, null, null);
			vProduct.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing isLoad makes the return from the detail page redraw from cache
					// instead of refetching.
					isLoad = false;
					Intent intent = new Intent(mActivity, DetailProductActivity.class);
					intent.putExtra("object", GlobalUtils.listHotProduct.get(position));
					startActivity(intent);
				}
			});
			lnHotProduct.addView(vProduct);
		}
		AdapterListViewPromotion adpListLifestyle = new AdapterListViewPromotion(mActivity,
				GlobalUtils.listLifestyle_promotions);
		if (lnPromotion2.getChildCount() > 0) {
			lnPromotion2.removeAllViews();
		}

		for (int i = 0; i < adpListLifestyle.getCount(); i++) {
			final int position = i;
			View vPromotion = adpListLifestyle.getView(i, null, null);
			vPromotion.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A non-blank link opens in WebActivity when is_intenal_browser is 1 and in an
					// external viewer otherwise. A missing or blank link opens the promotion
					// detail page. This handler leaves isLoad as it is, so returning from it
					// refetches.
					if (GlobalUtils.listLifestyle_promotions.get(position).link != null
							&& GlobalUtils.listLifestyle_promotions.get(position).link.trim().length() > 0) {
						if (GlobalUtils.listLifestyle_promotions.get(position).is_intenal_browser == 1) {
							Intent page = new Intent(getActivity(), WebActivity.class);
							page.putExtra("url", GlobalUtils.listLifestyle_promotions.get(position).link);
							getActivity().startActivity(page);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(GlobalUtils.listLifestyle_promotions.get(position).link));
							getActivity().startActivity(intent);
						}
					} else {
						Intent page = new Intent(getActivity(), DetailPromotionActivity.class);
						page.putExtra("object", GlobalUtils.listLifestyle_promotions.get(position));
						getActivity().startActivity(page);
					}
				}
			});
			lnPromotion2.addView(vPromotion);
		}

		if (lnNewProduct.getChildCount() > 0) {
			lnNewProduct.removeAllViews();
		}
		AdapterListViewHotProduct adpNewsProduct = new AdapterListViewHotProduct(mActivity,
				GlobalUtils.listNewProduct);
		for (int i = 0; i < adpNewsProduct.getCount(); i++) {
			final int position = i;
			View vProduct = adpNewsProduct.getView(i, null, null);
			vProduct.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isLoad = false;
					Intent intent = new Intent(mActivity, DetailProductActivity.class);
					intent.putExtra("object", GlobalUtils.listNewProduct.get(position));
					startActivity(intent);
				}
			});
			lnNewProduct.addView(vProduct);

		}

		if (lnNew.getChildCount() > 0) {
			lnNew.removeAllViews();
		}
		AdapterListViewNews adpNews = new AdapterListViewNews(mActivity, GlobalUtils.listNews);
		for (int i = 0; i < adpNews.getCount(); i++) {
			final int position = i;
			View vNews = adpNews.getView(i, null, null);
			vNews.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isLoad = false;

					// A non-empty link goes to WebActivity when is_intenal_browser is 1, otherwise
					// to an external viewer. An empty link opens DetailNewsActivity with the news
					// item.
					if (GlobalUtils.listNews.get(position).link.length() > 0) {
						if (GlobalUtils.listNews.get(position).is_intenal_browser == 1) {
							Intent page = new Intent(mActivity, WebActivity.class);
							page.putExtra("url", GlobalUtils.listNews.get(position).link);
							startActivity(page);
						} else {
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse(GlobalUtils.listNews.get(position).link));
							startActivity(i);
						}
					} else {
						Intent page = new Intent(mActivity, DetailNewsActivity.class);
						page.putExtra("object", GlobalUtils.listNews.get(position));
						startActivity(page);
					}

				}
			});
			lnNew.addView(vNews);
		}
	}

	private int contentLayoutInFlateID() {
		return R.layout.fragment_feture;
	}

	private Button btnUS;

	/**
	 * Hands the fragment and its header title to the host's switchContent. It does nothing when
	 * the fragment is detached or the host is not a MainFragment.
	 */
	private void switchFragment(Fragment fragment, String nameHeader) {
		if (getActivity() == null)
			return;
		if (getActivity() instanceof MainFragment) {
			MainFragment fca = (MainFragment) getActivity();
			fca.switchContent(fragment, nameHeader);
		}
	}

	/**
	 * Starts the Facebook share screen with the app's title, image and share link, passing both
	 * English and Thai values to GlobalUtils.getText. It is started from the host activity, so the
	 * result for request code 147 goes to the activity's onActivityResult, not to this fragment.
	 */
	private void shareFacebook() {
		Intent i = new Intent(mActivity, utilFacebookActivity.class);
		i.putExtra("title", GlobalUtils.getText(GlobalUtils.share_app_title_en, GlobalUtils.share_app_title));
		i.putExtra("desc", "");
		i.putExtra("img",
				GlobalUtils.getText(GlobalUtils.share_app_image_link_en, GlobalUtils.share_app_image_link));
		i.putExtra("url", GlobalUtils.share_link);
		i.putExtra("type", 2);
		getActivity().startActivityForResult(i, 147);
	}

	@Override
	public void onClick(View v) {
		// Each link case builds a list fragment and passes the cmd stored by the last parse.
		// Promotion lists also get a promotion_type of 1 for hot promotions and 2 for lifestyle
		// ones. The contact and branch buttons pass no arguments.
		Fragment fragment = null;
		Bundle b = new Bundle();
		switch (v.getId()) {
		case R.id.txtSeeAllPromotion:
			fragment = new ListPromotionFragment();
			b.putString("cmd", cmdPromotion);
			b.putInt("promotion_type", 1);
			fragment.setArguments(b);
			this.switchFragment(fragment, GlobalUtils.getText("Hot Promotion", "โปรโมชั่นมาแรง"));
			break;
		case R.id.txtSeeAllPromotion2:
			fragment = new ListPromotionFragment();
			b.putString("cmd", cmdLifestyle_promotions);
			b.putInt("promotion_type", 2);
			fragment.setArguments(b);
			this.switchFragment(fragment, GlobalUtils.getText("Acme recommended", "แอคมีแนะนำ"));
			break;
		case R.id.txtSeeAllProduct:
			fragment = new ListProductFragment();
			b.putString("cmd", cmdHotProduct);
			fragment.setArguments(b);
			this.switchFragment(fragment, GlobalUtils.getText("Best Seller", "สินค้าขายดี"));

			break;
		case R.id.txtSeeAllProductNew:
			fragment = new ListProductFragment();
			b.putString("cmd", cmdNewProduct);
			fragment.setArguments(b);
			this.switchFragment(fragment, GlobalUtils.getText("New Product", "สินค้าใหม่"));

			break;
		case R.id.txtSeeAllNews:
			fragment = new ListNewsFragment();
			b.putString("cmd", cmdNews);
			fragment.setArguments(b);
			this.switchFragment(fragment, GlobalUtils.getText("News & Activities", "ข่าวสารและกิจกรรม"));

			break;
		case R.id.btnUS:
			fragment = new ContactUSFragment();
			this.switchFragment(fragment, GlobalUtils.getText("Contact Us", "ติดต่อเรา"));

			break;

		case R.id.btnBranch:
			fragment = new MapFragment();
			this.switchFragment(fragment, GlobalUtils.getText("Acme Mobile Shiop", "สาขาแอคมี โมบาย"));
			break;
		case R.id.btnShareApp:
			shareFacebook();
			break;
		default:
			break;
		}
	}
}
