/*
 * Tests of rules the app keeps underneath its screens: how a reply's status picks the callback,
 * JSON getters with fallbacks, text by language, Thai date formats, files kept in the data folder
 * and cleared on logout, how stored notices are numbered and opened, the points a redeem needs,
 * levels, and images in recycled list rows. Several tests set static fields of GlobalUtils, such
 * as userProfile, lang and listLVL, and the code under test reads them. The store and open helpers
 * share a flow: store saves a notice and returns its index, and open hands that index to the main
 * screen as user 7 and records the intent it starts.
 */
package jobs;

import static org.junit.Assert.*;

import activity.DetailBookingActivity;
import activity.DetailBranchActivity;
import activity.DetailNewsActivity;
import activity.DetailProductActivity;
import activity.DetailPromotionActivity;
import activity.KCDialogLvl;
import activity.KCDialogRedeem;
import adepter.AdapterGridViewMenuProduct;
import adepter.AdapterListViewBooking;
import adepter.AdapterListViewHotProduct;
import adepter.AdapterListViewMenuBranch;
import adepter.AdapterListViewMenuNews;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import com.fenrarel.teegee.R;
import fragment.MainFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import json.DataJsonNoti;
import json.JsonNoti;
import json.JsonStatus;
import json.ListDataJsonNoti;
import model.Agree;
import model.BookingDetail;
import model.Branch;
import model.LevelDetail;
import model.News;
import model.Product;
import model.UserProfile;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import service.CallService;
import service.ReceiveObject;
import utils.DisplyTime;
import utils.FileIO;
import utils.GlobalUtils;
import utils.MWZJsonObject;

public class RulesTest extends AppTestBase {

    @Test
    public void replyStatusDecidesTheCallback() throws Exception {
        // An empty object leaves status and force_logout at -1 and the Thai message empty, and
        // text that is not JSON leaves jsObj null.
        JsonStatus none = new JsonStatus("{}");
        assertEquals(-1, none.status);
        assertEquals(-1, none.force_logout);
        assertEquals("", none.friendly_msg_th);
        assertNull(new JsonStatus("<html>").jsObj);

        // Status "1" as a string still counts as success, and onSuccess receives the raw reply
        // text unchanged.
        String ok = "{\"status\":\"1\",\"data\":{}}";
        Reply success = new Reply();
        success.onComplete(new ReceiveObject(ok));
        assertEquals(ok, success.success);

        Reply refused = new Reply();
        // Status 0 goes to serverError with a JsonStatus carrying force_logout and the message.
        refused.onComplete(new ReceiveObject("{\"status\":0,\"force_logout\":1,\"friendly_msg_th\":\"ออก\"}"));
        JsonStatus s = (JsonStatus) refused.serverError;
        assertEquals(1, s.force_logout);
        assertEquals("ออก", s.friendly_msg_th);

        Reply garbled = new Reply();
        // A non-JSON reply is not treated as a failed call: it goes to serverError with status -1,
        // and success stays null.
        garbled.onComplete(new ReceiveObject("<html>"));
        assertNull(garbled.success);
        assertEquals(-1, ((JsonStatus) garbled.serverError).status);
    }

    @Test
    public void jsonGettersFallBackToTheirDefaults() throws Exception {
        MWZJsonObject js = new MWZJsonObject("{\"n\":\"12\",\"s\":5,\"bad\":\"abc\",\"arr\":\"x\"}");
        // Numeric strings are parsed ("12" gives 12), and text that does not parse ("abc") returns
        // the given default.
        assertEquals(12, js.getInt("n", -1));
        assertEquals(-1, js.getInt("bad", -1));
        assertEquals(7L, js.getLong("missing", 7L));
        assertEquals(1.5, js.getDouble("bad", 1.5), 0);
        // A number read with getString comes back as text: 5 gives "5".
        assertEquals("5", js.getString("s", ""));
        assertEquals("d", js.getString("missing", "d"));
        // Even through a plain JSONObject reference, getJSONArray on a missing key returns an
        // empty array instead of throwing, so the override is what gets called.
        JSONObject plain = js;
        assertEquals(0, plain.getJSONArray("missing").length());
        // A key whose value is not an array also gives an empty array.
        assertEquals(0, js.getJSONArray("arr").length());
        assertFalse(js.has("missing"));
    }

    @Test
    public void textFollowsTheLanguage() {
        GlobalUtils.lang = GlobalUtils.lang_EN;
        assertEquals("Points", GlobalUtils.getText("Points", "คะแนน"));
        // With the language set to English, a profile with no language field parses with land_app
        // equal to lang_EN.
        assertEquals(GlobalUtils.lang_EN, UserProfile.parserJson("{\"user_id\":\"1\"}").land_app);
        GlobalUtils.lang = GlobalUtils.lang_TH;
        assertEquals("คะแนน", GlobalUtils.getText("Points", "คะแนน"));
        // A language value that is neither constant falls back to the Thai text.
        GlobalUtils.lang = 0;
        assertEquals("คะแนน", GlobalUtils.getText("Points", "คะแนน"));
    }

    @Test
    public void datesShowThaiMonthsAndBuddhistYears() {
        Activity ac = screen();
        // The default time zone is swapped for the checks and put back in finally, so later tests
        // keep the usual zone.
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
        try {
            // The timestamp is in seconds, not milliseconds.
            long t = 1583400645L; // 2020-03-05 16:30:45 in Bangkok
            // Format 1 ends with a space, 2 adds seconds and 3 minutes; 4 and 5 use a two-digit
            // year, so 2563 becomes 63.
            assertEquals("05 มี.ค. 2563 ", DisplyTime.getTime(ac, t, 1));
            assertEquals("05 มี.ค. 2563 16:30:45", DisplyTime.getTime(ac, t, 2));
            assertEquals("05 มี.ค. 2563 16:30", DisplyTime.getTime(ac, t, 3));
            assertEquals("05/03/63", DisplyTime.getTime(ac, t, 4));
            assertEquals("05 มี.ค. 63", DisplyTime.getTime(ac, t, 5));
            // The last day of a year checks that the year is worked out in the Bangkok zone.
            assertEquals("31 ธ.ค. 2562 ", DisplyTime.getTime(ac, 1577797200L, 1));
            // An unknown format code gives three spaces.
            assertEquals("   ", DisplyTime.getTime(ac, t, 9));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void filesRoundTripAndLogoutClearsTheDataFolder() throws Exception {
        Activity ac = screen();
        Reply login = new Reply();
        CallService.apiLogin(ac, "demo@shop.example", "demo1234", login);
        // The profile is built from the "user_details" object of the login reply.
        UserProfile user = UserProfile.parserJson(login.data().getJSONObject("user_details").toString());
        GlobalUtils.userProfile = user;
        UserProfile.save(ac, user);
        assertEquals(user.token_id, UserProfile.getUserProfile(ac).token_id);
        // Writing a null object fails and leaves nothing to read back.
        assertFalse(FileIO.writeObject(ac, null, "none.dat"));
        assertNull(FileIO.readObject(ac, "none.dat"));
        Agree agree = new Agree();
        agree.agree = true;
        GlobalUtils.saveAgreement(ac, agree);
        assertNull(FileIO.readObject(ac, "agree.dat"));
        // Storing a notice first means the notice list is not empty before logout.
        new JsonNoti(ac).loadJson("{\"action\":\"csi\"}", false);
        GlobalUtils.listNews = new ArrayList<>();

        GlobalUtils.Logout(ac);
        settle();
        assertNull(GlobalUtils.userProfile);
        assertNull(UserProfile.getUserProfile(ac));
        // Logout clears the profile in memory and on disk, the stored notices and the cached news
        // list.
        assertTrue(JsonNoti.getListNoti(ac).data.isEmpty());
        assertNull(GlobalUtils.listNews);
        assertTrue(GlobalUtils.getAgree(ac).agree);
        Reply old = new Reply();
        CallService.apiGetUserProfile(ac, user.token_id, old);
        // The old token is rejected with force_logout 1, so logout also ends the session behind
        // the token.
        assertEquals(1, ((JsonStatus) old.await().serverError).force_logout);
    }

    @Test
    public void pushAndLinkEntriesAreNumberedAndKeepTheirUser() {
        ListDataJsonNoti stored = new ListDataJsonNoti();
        stored.data.add(new DataJsonNoti());
        // With a stored entry numbered 4, new entries continue from 5.
        stored.data.get(0).id = 4;
        JsonNoti.saveListDataNoti(app, stored);

        GlobalUtils.userProfile = profile("7");
        JsonNoti push = new JsonNoti(app);
        push.loadJson("{\"action\":\"productdetail\",\"object_id\":\"3\"}", false);
        assertEquals(5, push.index);
        GlobalUtils.userProfile = null;
        JsonNoti link = new JsonNoti(app);
        // A link entry is numbered 6 even with no user signed in.
        link.loadJson("{\"action\":\"newsdetail\"}", true);
        assertEquals(6, link.index);
        JsonNoti bad = new JsonNoti(app);
        // An entry with no action is given index -1 and is not stored, so three entries remain.
        bad.loadJson("{\"object_id\":\"1\"}", false);
        assertEquals(-1, bad.index);

        List<DataJsonNoti> saved = JsonNoti.getListNoti(app).data;
        assertEquals(3, saved.size());
        // Each entry keeps the user signed in when it was stored; fields the JSON lacks are stored
        // as "".
        assertEquals("7", saved.get(1).user_id);
        assertEquals("3", saved.get(1).object_id);
        assertEquals("", saved.get(1).booking_id);
        assertFalse(saved.get(1).isLink);
        assertEquals("", saved.get(2).user_id);
        assertEquals("", saved.get(2).object_id);
        assertTrue(saved.get(2).isLink);
    }

    @Test
    public void noticesOpenTheirPageOnlyForTheirUser() throws Exception {
        // Each notice action and the detail page it must open.
        Object[][] pages = { { "productdetail", DetailProductActivity.class },
                { "promotiondetail", DetailPromotionActivity.class }, { "newsdetail", DetailNewsActivity.class },
                { "branchdetail", DetailBranchActivity.class }, { "bookingdetail", DetailBookingActivity.class } };
        for (Object[] p : pages) {
            // Each action, stored for user 7 and opened as user 7, starts its detail page with the
            // object id passed on.
            Intent i = open(store((String) p[0], "9", "7", false)).next;
            assertEquals(((Class<?>) p[1]).getName(), i.getComponent().getClassName());
            assertEquals("9", i.getStringExtra("object_id"));
        }
        // The csi action starts no other page; the main screen shows its own page with the title
        // checked below.
        Opened csi = open(store("csi", "", "7", false));
        assertNull(csi.next);
        assertEquals("ให้ความเห็นการบริการ", text(csi.main.getWindow().getDecorView(), R.id.txt_header_title));
        // An object id that is only a space opens nothing.
        assertNull(open(store("productdetail", " ", "7", false)).next);
        // A push notice stored for user 8 is not opened for user 7, but a link notice is (next
        // line).
        assertNull(open(store("productdetail", "9", "8", false)).next);
        assertNotNull(open(store("newsdetail", "9", "8", true)).next);
    }

    @Test
    public void redeemNeedsAsManyPointsAsItCosts() throws Exception {
        Activity ac = screen();
        Reply reg = new Reply();
        // The nanoTime in the email gives each run a new account.
        CallService.apiRegister(ac, "แต้ม", "ทดสอบ", 1, "", "pw1234", "0812345678",
                "redeem" + System.nanoTime() + "@shop.example", reg);
        GlobalUtils.userProfile = UserProfile.parserJson(reg.data().getJSONObject("user_details").toString());
        UserProfile.save(ac, GlobalUtils.userProfile);
        Reply rate = new Reply();
        // Rating the app grants the new account 20 points (see SettingsTest.rateTheApp), exactly
        // what promotion 4 costs.
        CallService.apiRateApp(ac, GlobalUtils.userProfile.token_id, rate);
        assertNotNull(rate.await().success);

        DetailPromotionActivity costs20 = launch(DetailPromotionActivity.class,
                new Intent(app, DetailPromotionActivity.class).putExtra("object_id", "4"));
        click(costs20, R.id.btnRedeem);
        Intent confirm = nextStarted(KCDialogRedeem.class);
        assertNotNull("no confirmation", confirm);
        // Points equal to the cost are enough: the confirmation opens and shows 20 remaining and
        // 20 needed.
        assertEquals("คุณมีคะแนนคงเหลือ 20 คะแนน\nต้องใช้ 20 คะแนน\nในการแลกโปรโมชั่นนี้", confirm.getStringExtra("text"));
    }

    @Test
    public void levelNeverDropsAndNeedsTheLevelList() throws Exception {
        UserProfile user = profile("7");
        user.level = 1;
        user.points = 500;
        // With no level list, the dialog shows only the points gained and the level stays 1, even
        // at 500 points.
        GlobalUtils.listLVL = null;
        KCDialogLvl none = levelDialog(user);
        assertEquals(1, user.level);
        assertEquals("คุณได้รับคะแนน 20 คะแนน", text(none.getWindow().getDecorView(), R.id.txtDesc));

        // Levels 1 to 3 need 0, 300 and 1000 points; org.json accepts the unquoted keys and single
        // quotes.
        JSONArray levels = new JSONArray("[{level:1,points_use:0,desc_th:'สมาชิก'},"
                + "{level:2,points_use:300,desc_th:'ซิลเวอร์'},{level:3,points_use:1000,desc_th:'โกลด์'}]");
        GlobalUtils.listLVL = new ArrayList<>();
        for (int i = 0; i < levels.length(); i++) {
            GlobalUtils.listLVL.add(LevelDetail.parserJson(levels.getJSONObject(i).toString()));
        }
        // A user at level 3 with only 500 points, below the 1000 of level 3, keeps level 3, and
        // the level-up text stays hidden.
        user.level = 3;
        KCDialogLvl gold = levelDialog(user);
        assertEquals(3, user.level);
        assertEquals(View.GONE, gold.findViewById(R.id.txtLevelup).getVisibility());
    }

    @Test
    public void recycledRowsDropThePreviousImage() throws Exception {
        Activity a = screen();
        // The first item of each adapter has one image; the second, parsed from "{}", has none.
        String shown = "{display_name_th:'Apex X1',images:['https://api.shop.example/img/product-1a.png']}";
        List<Product> products = Arrays.asList(Product.parserJson(shown), Product.parserJson("{}"));
        // The booking adapter looks up each product_id in the JSON object; '9' has no product
        // there.
        BaseAdapter booking = new AdapterListViewBooking(a, Arrays.asList(BookingDetail.parserJson("{product_id:'1'}"),
                BookingDetail.parserJson("{product_id:'9'}")), new JSONObject("{'1':" + shown + "}"));
        BaseAdapter[] adapters = {new AdapterGridViewMenuProduct(a, products), new AdapterListViewHotProduct(a, products),
                new AdapterListViewMenuBranch(a, Arrays.asList(Branch.parserJson(shown), Branch.parserJson("{}"))),
                new AdapterListViewMenuNews(a, Arrays.asList(News.parserJson(shown), News.parserJson("{}"))), booking};
        for (BaseAdapter adapter : adapters) {
            View row = adapter.getView(0, null, null);
            // The news row shows its image in R.id.fl; the other rows use R.id.img.
            ImageView img = (ImageView) row.findViewById(adapter instanceof AdapterListViewMenuNews ? R.id.fl : R.id.img);
            // The image loads in the background, so the loop keeps settling for up to ten seconds
            // until a bitmap appears.
            for (long end = System.currentTimeMillis() + 10000; !(img.getDrawable() instanceof BitmapDrawable)
                    && System.currentTimeMillis() < end; ) {
                settle();
            }
            assertTrue(img.getDrawable() instanceof BitmapDrawable);
            // Reusing the row for the item with no image must drop the first item's bitmap.
            adapter.getView(1, row, null);
            assertFalse(adapter.getClass().getSimpleName(), img.getDrawable() instanceof BitmapDrawable);
        }
        // A booking whose product is not in the lookup shows an empty name, even in a reused row.
        assertEquals("", text(booking.getView(1, booking.getView(0, null, null), null), R.id.txtName));
    }

    private KCDialogLvl levelDialog(UserProfile user) {
        GlobalUtils.userProfile = user;
        // The dialog is opened for a gain of 20 points.
        KCDialogLvl.openDialog(screen(), 20);
        return follow(KCDialogLvl.class);
    }

    private static UserProfile profile(String userId) {
        UserProfile p = new UserProfile();
        p.user_id = userId;
        return p;
    }

    /** Stores a notice the way the push receiver and the deep link do, for the given user. */
    private int store(String action, String objectId, String userId, boolean link) throws Exception {
        // Notices record the signed-in user, so each call sets the profile first.
        GlobalUtils.userProfile = profile(userId);
        JsonNoti n = new JsonNoti(app);
        n.loadJson(new JSONObject().put("action", action).put("object_id", objectId).toString(), link);
        return n.index;
    }

    private static class Opened {
        MainFragment main;
        Intent next;
    }

    /** Opens the main screen for notice index as user 7, as the splash hands it on. */
    private Opened open(int index) {
        // Pending started intents are drained, so next holds only what this main screen starts.
        while (nextStarted() != null) {
        }
        GlobalUtils.userProfile = profile("7");
        Opened o = new Opened();
        // The screen is only created; the notice at noti_index is acted on during creation.
        o.main = Robolectric.buildActivity(MainFragment.class,
                new Intent(app, MainFragment.class).putExtra("noti_index", index)).create().get();
        o.next = nextStarted();
        return o;
    }
}
