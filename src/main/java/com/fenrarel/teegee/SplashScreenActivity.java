/*
 * Entry screen that checks connectivity, loads the app's startup data and then routes the user.
 * onCreate takes noti_index from the launching intent, or derives it through JsonNoti for a VIEW
 * deep link. It then applies the stored notification setting and starts Initial. Initial's
 * response fills the static GlobalUtils lists, texts and version info. checkVersion then either
 * shows an update dialog or lets routing continue: to LandingActivity when no profile is stored,
 * otherwise to LoingByToken, which refreshes the profile and opens MainFragment with noti_index.
 * parserJsonInitial must finish before checkVersion runs, because checkVersion reads
 * GlobalUtils.ver.
 */
package com.fenrarel.teegee;

import activity.KCDialog;
import activity.LandingActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import base.ConfigActivity;
import base.KcActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import fragment.MainFragment;

import java.io.File;
import java.util.ArrayList;

import json.JsonNoti;
import json.JsonStatus;

import model.Branch;
import model.BranchType;
import model.CsiTitle;
import model.DataFileNoti;
import model.Filter;
import model.LevelDetail;
import model.Noti;
import model.Reason;
import model.Sort;
import model.Tutorial;
import model.UserProfile;
import model.VersionApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import service.CallBackService;
import service.CallService;
import service.Connectivity;

import utils.GlobalUtils;
import utils.KeyHash;
import utils.MWZJsonObject;

public class SplashScreenActivity extends KcActivity {
    /**
     * Kept so the anonymous callbacks and dialog listeners can use this activity as their context.
     */
    private Activity mActivity;
    /**
     * isCallLogin and isCallInitial are set to true while the matching API call is pending and
     * reset to false in each of its callbacks.
     */
    private boolean isCallLogin = false;
    private boolean isCallInitial = false;
    /**
     * Stays -1 unless the launch intent carries a noti_index extra or a deep link yields one; it
     * is forwarded to MainFragment after login.
     */
    public int noti_index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        if (getIntent().getExtras() != null) {
            // Extras without this key still give -1 through the default argument.
            noti_index = getIntent().getExtras().getInt("noti_index", -1);
        }

        // An offline launch shows a dialog and finishes without calling any API, so no startup
        // data is loaded.
        if (!Connectivity.isConnected(this)) {
            KCDialog.openDialog(this, "cannot connect to internet.");
            finish();
        } else {
            // checkInputBrowser runs before Initial, so a deep-link index is already in noti_index
            // when the login callback later forwards it.
            checkInputBrowser();
            Initial();
            regisNoti();
            Log.e("KeyHash", KeyHash.getKey(mActivity));
        }

    }

    /**
     * Handles only a VIEW intent from a user with a stored profile; every other launch leaves
     * noti_index as onCreate set it.
     */
    private void checkInputBrowser() {
        // Falls back to the stored profile when the static copy is empty.
        if (GlobalUtils.userProfile == null)
            GlobalUtils.userProfile = UserProfile.getUserProfile(mActivity);
        if (GlobalUtils.userProfile != null) {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                String action = "";
                String object_id = "";
                String booking_id = "";
                try {
                    action = uri.getEncodedSchemeSpecificPart().split("\\?")[0].replace("/", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing parameter yields null, and JSONObject.put with a null value leaves
                    // that key out of jsObj.
                    object_id = uri.getQueryParameter("object_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    booking_id = uri.getQueryParameter("booking_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("action", action);
                    jsObj.put("object_id", object_id);
                    jsObj.put("booking_id", booking_id);
                    jsObj.put("user_id", GlobalUtils.userProfile.user_id);
                    // The deep-link fields go through the same JsonNoti.loadJson parser as push
                    // payloads, here with true instead of false, and the resulting index replaces
                    // noti_index.
                    JsonNoti js = new JsonNoti(mActivity);
                    js.loadJson(jsObj.toString(), true);
                    noti_index = js.index;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void regisNoti() {
        // Without saved notification data the setting defaults to on; otherwise the saved
        // isOpenNoti flag is applied.
        DataFileNoti noti = DataFileNoti.getData(mActivity);
        if (noti != null) {
            if (noti.isOpenNoti) {
                Noti.setNoti(mActivity, true);
            } else {
                Noti.setNoti(mActivity, false);
            }
        } else {
            Noti.setNoti(mActivity, true);
        }
    }

    /**
     * Logs in again with the stored token_id. Success refreshes and saves the profile, then always
     * continues to MainFragment; a failure shows a dialog instead.
     */
    private void LoingByToken() {
        // The profile is read from storage again rather than taken from GlobalUtils; with no
        // stored profile the method does nothing and no screen is opened.
        final UserProfile user = UserProfile.getUserProfile(mActivity);
        if (user != null) {
            isCallLogin = true;
            // Each callback below posts its dialog or navigation through runOnUiThread.
            CallService.apiLoginByToken(mActivity, user.token_id,
                    new CallBackService() {

                        @Override
                        public void onSuccess(Object obj) {
                            try {
                                // A parse failure is caught here, so MainFragment still opens even
                                // when the profile could not be refreshed.
                                String json = (String) obj;
                                parserJsonLogin(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            isCallLogin = false;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Intent i = new Intent(mActivity, MainFragment.class);
                                    // noti_index is read when the runnable runs, so a value that
                                    // checkInputBrowser set earlier is included.
                                    i.putExtra("noti_index", noti_index);
                                    startActivity(i);
                                    // Finishing removes the splash screen from the back stack.
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onServerError(final Object obj) {
                            isCallLogin = false;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        JsonStatus js = (JsonStatus) obj;
                                        boolean isLogut = false;
                                        // A force_logout of 1 is the only value that sets the
                                        // second ConfigActivity flag to true.
                                        if (js.force_logout == 1)
                                            isLogut = true;
                                        KCDialog.openDialog(
                                                mActivity,
                                                GlobalUtils.getText(
                                                        js.friendly_msg_en,
                                                        js.friendly_msg_th),
                                                new ConfigActivity(true, isLogut));

                                    } catch (Exception e) {
                                        // If obj is not a JsonStatus the cast throws, and the
                                        // activity simply finishes without a dialog.
                                        e.printStackTrace();
                                        finish();
                                    }

                                }
                            });
                        }

                        @Override
                        public void onError(String err) {
                            isCallLogin = false;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Transport errors show the generic GlobalUtils.error_msg1
                                    // text instead of a server message.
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
     * Starts the asynchronous startup call. On success it parses the data and then runs
     * checkVersion and routing on the UI thread; both failure paths open a dialog instead.
     */
    private void Initial() {
        isCallInitial = true;
        CallService.apiInitial(mActivity, new CallBackService() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    String json = (String) obj;
                    // Parsing runs in the callback itself, and only the version check and routing
                    // are posted to the UI thread. parserJsonInitial catches its own errors, so
                    // routing still happens after a partial parse.
                    parserJsonInitial(json);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            isCallInitial = false;
                            // true means an update dialog is now showing and its buttons take over
                            // routing; false continues straight to landing or login.
                            if (!checkVersion()) {
                                UserProfile user = UserProfile
                                        .getUserProfile(mActivity);
                                if (user == null) {
                                    startActivity(new Intent(
                                            mActivity, LandingActivity.class));
                                    // Finishing here keeps the splash screen out of the back
                                    // stack.
                                    finish();
                                } else {
                                    // The stored profile's land_app value becomes the app language
                                    // before the token login starts.
                                    GlobalUtils.lang = user.land_app;
                                    LoingByToken();
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServerError(final Object obj) {
                isCallInitial = false;
                try {
                    JsonStatus js = (JsonStatus) obj;
                    // The text comes from GlobalUtils.getText, given the response's English and
                    // Thai friendly messages; a non-JsonStatus object makes the cast throw and the
                    // activity finish.
                    KCDialog.openDialog(
                            mActivity,
                            GlobalUtils.getText(js.friendly_msg_en,
                                    js.friendly_msg_th),
                            new ConfigActivity(true, false));
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onError(String err) {
                isCallInitial = false;
                KCDialog.openDialog(mActivity, GlobalUtils.error_msg1,
                        new ConfigActivity(true, false));
            }
        });
    }

    /**
     * Returns true exactly when version info is present and the installed version code is lower
     * than android_version, and in that case it also shows an update dialog. Example: installed 12
     * with server 15 gives true; installed 15 gives false and no dialog.
     */
    public boolean checkVersion() {
        boolean chk = false;
        if (GlobalUtils.ver != null) {
            int version = CallService.getVersionCode(mActivity);
            if (version < GlobalUtils.ver.android_version) {

                chk = true;
                // Without force update the user may decline: yes opens android_link and finishes,
                // while no resumes the usual landing-or-login routing.
                if (!GlobalUtils.ver.android_forceupdate) {
                    new AlertDialog.Builder(this)
                            .setTitle(GlobalUtils.ver.title)
                            .setMessage(GlobalUtils.ver.message)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // An empty android_link only finishes the activity and
                                            // opens nothing.
                                            if (GlobalUtils.ver.android_link.trim().length() > 0)
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalUtils.ver.android_link)));
                                            finish();
                                        }
                                    })
                            .setNegativeButton(android.R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Declining repeats the routing that the onSuccess
                                            // path uses when no update dialog is shown.
                                            UserProfile user = UserProfile
                                                    .getUserProfile(mActivity);
                                            if (user == null) {

                                                startActivity(new Intent(
                                                        mActivity, LandingActivity.class));
                                                finish();
                                            } else {
                                                GlobalUtils.lang = user.land_app;
                                                LoingByToken();
                                            }
                                        }
                                    }
                            ).show();
                } else {
                    // With force update only the yes button exists, so the dialog offers no way to
                    // resume routing to landing or login.
                    new AlertDialog.Builder(this)
                            .setTitle(GlobalUtils.ver.title)
                            .setMessage(GlobalUtils.ver.message)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (GlobalUtils.ver.android_link.trim().length() > 0)
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalUtils.ver.android_link)));
                                            finish();
                                        }
                                    }
                            ).show();
                }
            }
        }
        return chk;
    }

    /**
     * Turns the login response's data.user_details into GlobalUtils.userProfile, drops the cached
     * copies of the profile image and saves the merged profile. Every exception is printed and
     * swallowed, so the static profile stays as far as parsing got.
     */
    private void parserJsonLogin(String json) {
        try {
            MWZJsonObject js = new MWZJsonObject(json);
            MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data")
                    .toString());
            GlobalUtils.userProfile = UserProfile.parserJson(data
                    .getJSONObject("user_details").toString());
            if (GlobalUtils.userProfile != null) {
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                        mActivity).build();
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);
                // Deleting the disk file and the memory-cache entry for the image URL makes the
                // next load fetch the image again.
                File imageFile =  imageLoader.getDiscCache().get(
                        GlobalUtils.userProfile.image);
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                MemoryCacheUtils.removeFromCache(GlobalUtils.userProfile.image,
                        imageLoader.getMemoryCache());
                UserProfile temp = UserProfile.getUserProfile(mActivity);
                // passport, use_passport and address2 are taken from the previously stored profile
                // and override whatever the response carried before the profile is saved.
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
     * Replaces every static list and the version object with fresh empty ones before parsing, so a
     * repeat call does not append to old data. A failure anywhere in the outer try leaves the
     * later collections empty or partly filled.
     */
    private void parserJsonInitial(String json) {
        try {
            GlobalUtils.listBranchType = new ArrayList<BranchType>();
            GlobalUtils.listBranch = new ArrayList<Branch>();
            GlobalUtils.listFilter = new ArrayList<Filter>();
            GlobalUtils.listSort = new ArrayList<Sort>();
            GlobalUtils.listCategories = new ArrayList<Filter>();
            GlobalUtils.listReason = new ArrayList<Reason>();
            GlobalUtils.listTutorial = new ArrayList<Tutorial>();
            GlobalUtils.listLVL = new ArrayList<LevelDetail>();
            GlobalUtils.ver = new VersionApp();
            GlobalUtils.csi_title = new ArrayList<CsiTitle>();
            GlobalUtils.promotions_categories = new ArrayList<String>();
            GlobalUtils.partner_promotions_categories = new ArrayList<String>();
            int i = 0;
            MWZJsonObject js = new MWZJsonObject(json);
            MWZJsonObject data = new MWZJsonObject(js.getJSONObject("data")
                    .toString());
            // getJSONArray and getJSONObject throw when a key is missing, so each of these keys is
            // required. One absent key skips all remaining parsing, including tutorials, levels,
            // CSI titles and version.
            JSONArray jsBranchType = data.getJSONArray("branch_type");
            JSONArray jsBranch = data.getJSONArray("branchs");
            JSONArray jsCategories = data.getJSONArray("categories");
            JSONArray jsFilter = data.getJSONArray("filter");
            JSONArray jsSort = data.getJSONArray("sort");
            JSONArray jsReason = data.getJSONArray("reasons");
            JSONArray jsCsi = data.getJSONArray("csi_title");
            JSONObject jsVer = data.getJSONObject("version");
            GlobalUtils.group_cat = data.getJSONArray("group_cat");
            GlobalUtils.group_filter = data.getJSONObject("group_filter");
            GlobalUtils.sort_promotions = data.getJSONArray("sort_promotions");
            JSONArray jsLVL = data.getJSONArray("all_lvl_details");
            GlobalUtils.listCreditCards = data.getJSONObject("creditcards");
            GlobalUtils.listCreditcardType = data.getJSONObject("creditcard_type");
            // If app_configulations or its related.product.max.in.detail entry is missing,
            // max_related_product falls back to 10 and both category lists stay empty.
            try {
                JSONObject app_configulations = data
                        .getJSONObject("app_configulations");
                GlobalUtils.max_related_product = app_configulations
                        .getInt("related.product.max.in.detail");

                // Each category array is optional on its own: a missing or bad one is ignored
                // without a trace, and the other is still read.
                try {
                    JSONArray jArr = app_configulations
                            .getJSONArray("promotions.categories");
                    for (int j = 0; j < jArr.length(); j++) {

                        GlobalUtils.promotions_categories
                                .add(jArr.getString(j));
                    }
                } catch (Exception e) {
                }
                try {
                    JSONArray jArr = app_configulations
                            .getJSONArray("partner.promotions.categories");
                    for (int j = 0; j < jArr.length(); j++) {

                        GlobalUtils.partner_promotions_categories.add(jArr
                                .getString(j));
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                GlobalUtils.max_related_product = 10;
            }
            try {
                // The texts are read one by one, so the first missing key stops the rest of this
                // block while earlier fields keep their new values; the agreement texts read at
                // the end are lost the same way. share_link takes only the text_th value.
                JSONObject config_texts = data.getJSONObject("configulations").getJSONObject("config_texts");
                GlobalUtils.share_link = config_texts.getJSONObject("share.link").getString("text_th");
                GlobalUtils.booking_howtopay = config_texts.getJSONObject("booking.howtopay").getString("text_th");
                GlobalUtils.booking_agreement = config_texts.getJSONObject("booking.agreement").getString("text_th");
                GlobalUtils.facebook_fanpage_url = config_texts.getJSONObject("facebook.fanpage.url.android").getString("text_th");
                GlobalUtils.fanpage_url = config_texts.getJSONObject("fanpage.url").getString("text_th");
                GlobalUtils.forgotpassword_sent = config_texts.getJSONObject("forgotpassword.sent").getString("text_th");
                GlobalUtils.share_app_image_link = config_texts.getJSONObject("share.app.image.link").getString("text_th");
                GlobalUtils.share_app_title = config_texts.getJSONObject("share.app.title").getString("text_th");
                GlobalUtils.welcome_message = config_texts.getJSONObject("welcome_message").getString("text_th");
                GlobalUtils.welcome_message2 = config_texts.getJSONObject("welcome_message2").getString("text_th");
                GlobalUtils.welcome_message3 = config_texts.getJSONObject("welcome_message3").getString("text_th");
                GlobalUtils.welcome_message4 = config_texts.getJSONObject("welcome_message4").getString("text_th");
                GlobalUtils.mybooking_howtopay = config_texts.getJSONObject("mybooking.howtopay").getString("text_th");

                GlobalUtils.booking_howtopay_en = config_texts.getJSONObject("booking.howtopay").getString("text_en");
                GlobalUtils.booking_agreement_en = config_texts.getJSONObject("booking.agreement").getString("text_en");
                GlobalUtils.facebook_fanpage_url_en = config_texts.getJSONObject("facebook.fanpage.url.android").getString("text_en");
                GlobalUtils.fanpage_url_en = config_texts.getJSONObject("fanpage.url").getString("text_en");
                GlobalUtils.forgotpassword_sent_en = config_texts.getJSONObject("forgotpassword.sent").getString("text_en");
                GlobalUtils.share_app_image_link_en = config_texts.getJSONObject("share.app.image.link").getString("text_en");
                GlobalUtils.share_app_title_en = config_texts.getJSONObject("share.app.title").getString("text_en");
                GlobalUtils.welcome_message_en = config_texts.getJSONObject("welcome_message").getString("text_en");
                GlobalUtils.welcome_message2_en = config_texts.getJSONObject("welcome_message2").getString("text_en");
                GlobalUtils.welcome_message3_en = config_texts.getJSONObject("welcome_message3").getString("text_en");
                GlobalUtils.welcome_message4_en = config_texts.getJSONObject("welcome_message4").getString("text_en");
                GlobalUtils.mybooking_howtopay_en = config_texts.getJSONObject("mybooking.howtopay").getString("text_en");

                GlobalUtils.agreement_th = data.getJSONObject("agreement").getString("agreement_th");
                GlobalUtils.agreement_en = data.getJSONObject("agreement").getString("agreement_en");
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Each array element is turned back into a string and parsed by its model's
            // parserJson; every loop resets the shared counter i.
            for (i = 0; i < jsBranchType.length(); i++) {
                BranchType branchType = BranchType.parserJson(jsBranchType
                        .getJSONObject(i).toString());
                GlobalUtils.listBranchType.add(branchType);
            }
            for (i = 0; i < jsBranch.length(); i++) {
                Branch branch = Branch.parserJson(jsBranch.getJSONObject(i)
                        .toString());
                GlobalUtils.listBranch.add(branch);
            }
            for (i = 0; i < jsCategories.length(); i++) {
                Filter categories = Filter.parserJson(jsCategories
                        .getJSONObject(i).toString());
                GlobalUtils.listCategories.add(categories);
            }
            for (i = 0; i < jsFilter.length(); i++) {
                Filter filter = Filter.parserJson(jsFilter.getJSONObject(i)
                        .toString());
                GlobalUtils.listFilter.add(filter);
            }
            for (i = 0; i < jsSort.length(); i++) {
                Sort sort = Sort.parserJson(jsSort.getJSONObject(i).toString());
                GlobalUtils.listSort.add(sort);
            }
            for (i = 0; i < jsReason.length(); i++) {
                Reason reason = Reason.parserJson(jsReason.getJSONObject(i)
                        .toString());
                GlobalUtils.listReason.add(reason);
            }
            // Tutorials sit two levels deep. Example:
            // {"tutorials":[{"sub_items":[{"sub_items":[a,b]}]}]} yields the two items a and b;
            // only the first entry at each outer level is read.
            JSONArray jsTutorial = data.getJSONArray("tutorials")
                    .getJSONObject(0).getJSONArray("sub_items").getJSONObject(0)
                    .getJSONArray("sub_items");
            for (i = 0; i < jsTutorial.length(); i++) {
                Tutorial tutorial = Tutorial.parserJson(jsTutorial
                        .getJSONObject(i).toString());
                GlobalUtils.listTutorial.add(tutorial);
            }
            for (i = 0; i < jsLVL.length(); i++) {
                LevelDetail lvl = LevelDetail.parserJson(jsLVL.getJSONObject(i)
                        .toString());
                GlobalUtils.listLVL.add(lvl);
            }
            // Each CSI title has its own try, so an item missing a field is still added, holding
            // the fields read before the failure.
            for (i = 0; i < jsCsi.length(); i++) {
                CsiTitle csi = new CsiTitle();
                try {
                    csi.id = jsCsi.getJSONObject(i).getString("title_id");
                    csi.title_th = jsCsi.getJSONObject(i).getString("title_th");
                    csi.title_en = jsCsi.getJSONObject(i).getString("title_en");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GlobalUtils.csi_title.add(csi);
            }
            if (jsVer != null) {
                // Version fields are read last and in order. A missing field leaves it and every
                // later field at the values of the fresh VersionApp, and any earlier failure
                // leaves the whole object that way for checkVersion to compare.
                try {
                    GlobalUtils.ver.android_version = jsVer
                            .getInt("android_version");
                    GlobalUtils.ver.android_link = jsVer
                            .getString("android_link");
                    GlobalUtils.ver.title = jsVer.getString("title");
                    GlobalUtils.ver.message = jsVer.getString("message");
                    GlobalUtils.ver.android_forceupdate = jsVer
                            .getBoolean("android_forceupdate");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
