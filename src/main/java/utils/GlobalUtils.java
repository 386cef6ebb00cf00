/*
 * Holds app-wide state in static fields: the display language, the logged-in user, lists and JSON
 * cached from the server, and text and link strings with English counterparts. Logout clears the
 * profile and four content caches, empties the saved login folder, and then tells the server. The
 * agreement is cached on disk through FileIO in the cache folder, with getAgree reading back what
 * saveAgreement wrote.
 */
package utils;

import activity.LoginActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import model.Agree;
import model.Branch;
import model.BranchType;
import model.CsiTitle;
import model.Filter;
import model.LevelDetail;
import model.News;
import model.Product;
import model.Promotion;
import model.Reason;
import model.Sort;
import model.Tutorial;
import model.UserFacebook;
import model.UserProfile;
import model.VersionApp;

import org.json.JSONArray;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;

public class GlobalUtils {

	public static final int lang_EN = 1;
	public static final int lang_TH = 2;

	/**
	 * Any value other than lang_EN makes getText return the Thai text.
	 */
	public static int lang = lang_TH;
	public static String getText(String en, String th) {
		return ((lang == lang_EN) ? en : th);
	}

	/**
	 * Opens the login screen on top of the current one. The caller's activity is not finished
	 * here.
	 */
	public static void Login(Activity ac) {
		Intent page = new Intent(ac, LoginActivity.class);
		ac.startActivity(page);
	}

	// ----------- LOGIN -----------------
	public static UserFacebook userFacebook;
	public static UserProfile userProfile;
	public static boolean isUpdateProfile = false;

	public static void Logout(final Activity ac) {
		try {
			// With no profile, logout does nothing: no caches are cleared, no files are deleted
			// and no server call is made.
			if (userProfile != null) {
				// The profile is kept in a local because the field is cleared before the server
				// call reads its token.
				UserProfile profile = userProfile;
				GlobalUtils.isUpdateProfile = true;
				GlobalUtils.userProfile = null;
				// FileIO.deleteFile ignores its name argument, so this empties the whole default
				// data folder, not only login.dat.
				FileIO.deleteFile("login.dat", ac);

				// Only these four caches are cleared. Favourites, wish lists, filters and the
				// other cached values keep their contents.
				listHotProduct = null;
				listNewProduct = null;
				listNews = null;
				listPromotion = null;

				// Every callback is empty, so the server's reply has no effect. Local state is
				// already cleared whatever the result.
				CallService.apiLogout(ac, profile.token_id, new CallBackService() {
					
					@Override
					public void onSuccess(Object obj) {
						
					}
					
					@Override
					public void onServerError(Object obj) {
						
					}
					
					@Override
					public void onError(String err) {
						
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// ----------- NEWS -----------------
	public static ArrayList<News> listNews;
	
	// ----------- Tutorial -----------------
		public static ArrayList<Tutorial> listTutorial;

	// ----------- PROMOTION -----------------
	public static ArrayList<Promotion> listPromotion;
	public static ArrayList<Promotion> listLifestyle_promotions;

	// ----------- PRODUCT  -----------------
	public static ArrayList<Product> listHotProduct;
	public static ArrayList<Product> listNewProduct;

	// ----------- FAVORITE / WISH  -----------------
	public static ArrayList<String> listFavProduct;
	public static ArrayList<String> listFavPromotion;

	public static ArrayList<String> listWishProduct;
	public static ArrayList<String> listWishPromotion;

	// ----------- Categories  -----------------
	public static ArrayList<Filter> listCategories;

	// ----------- Filter  -----------------
	public static ArrayList<Filter> listFilter;
	public static ArrayList<Sort> listSort;
	
	// ----------- levelDetail  -----------------
	public static ArrayList<LevelDetail> listLVL;
		
	// ----------- getmenulist  -----------------
	public static ArrayList<String> partner_promotions_categories;
	public static ArrayList<String> promotions_categories;
	public static JSONArray group_cat;
	public static JSONObject group_filter;
	public static JSONArray sort_promotions;
	
	
	// ----------- CSI  -----------------
	public static ArrayList<CsiTitle> csi_title;
	
	// ----------- Branch  -----------------
		public static ArrayList<Branch> listBranch;

	// ----------- Credit Card -----------------
	public static JSONObject listCreditCards;

	public static JSONObject listCreditcardType;

	// ----------- BranchType -----------------
	public static ArrayList<BranchType> listBranchType;

	// ----------- REASON  -----------------
	public static ArrayList<Reason> listReason;
	
	// ----------- AGREEMENT  -----------------
	public static String agreement_en;
	public static String agreement_th;

	
	// ----------- App texts and links -----------------
	public static String share_link = "";
	public static String booking_howtopay = "";
	public static String booking_agreement = "";
	public static String facebook_fanpage_url = "";
	public static String fanpage_url = "";
	public static String forgotpassword_sent = "";
	public static String share_app_image_link = "";
	public static String share_app_title = "";
	public static String welcome_message = "";
	public static String welcome_message2 = "";
	public static String welcome_message3 = "";
	public static String welcome_message4 = "";
	public static String mybooking_howtopay = "";
	
	/**
	 * English counterparts of the fields above, each named with an _en suffix.
	 */
	public static String booking_howtopay_en = "";
	public static String booking_agreement_en = "";
	public static String facebook_fanpage_url_en = "";
	public static String fanpage_url_en = "";
	public static String forgotpassword_sent_en = "";
	public static String share_app_image_link_en = "";
	public static String share_app_title_en = "";
	public static String welcome_message_en = "";
	public static String welcome_message2_en = "";
	public static String welcome_message3_en = "";
	public static String welcome_message4_en = "";
	public static String mybooking_howtopay_en = "";

	
	public static String error_msg1 = "ขออภัย ระบบไม่สามารถดำเนินการได้ในขณะนี้";
	
	// ----------- VersionApp -----------------
	public static VersionApp ver;

	// ----------- Global Value -----------------
	public static int WidthImgProfile = 400;
	public static int max_related_product = 10;
	

	
	// ---------------------- CACHE AGREEMENT -----------------------
	
	public static void saveAgreement(Context context , Agree agree) {
		// The boolean from writeObject is dropped, so a failed save goes unnoticed by the caller.
		try {
			FileIO.writeObject(context, agree , "agree.dat" , "cache");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when nothing was saved or the file cannot be read. A stored object of another
	 * type throws ClassCastException, which is caught and also gives null.
	 */
	public static Agree getAgree(Context context) {
		Agree agree = null;
		try {
			agree = (Agree) FileIO.readObject(context, "agree.dat" , "cache");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agree;
	}
	
}
