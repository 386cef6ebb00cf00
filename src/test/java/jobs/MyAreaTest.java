/*
 * Drives the signed-in areas of the app: the coupon, favourite, wishlist, booking and device pages
 * behind menu rows 10 to 14, the points dialogs, push notifications, deep links and the test
 * screens. Most tests first sign in or sign up, then seed the server through CallService calls
 * that carry the token read from GlobalUtils.userProfile, and only then open the page and read its
 * rows. So token() and book() work only after a login has filled the profile, which startBackend
 * clears before every test. The push test runs GCMIntentService by hand and follows the saved
 * intent of the resulting notification back through the splash screen.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.AddDeviceActivity;
import activity.DetailBookingActivity;
import activity.DetailNewsActivity;
import activity.DetailProductActivity;
import activity.DialogBarcode;
import activity.KCDialogLvl;
import activity.LoginActivity;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.fenrarel.teegee.GCMIntentService;
import com.fenrarel.teegee.R;
import com.fenrarel.teegee.SplashScreenActivity;
import crop.CropActivity;
import facebook.utilFacebookActivity;
import fragment.MainFragment;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import json.DataJsonNoti;
import json.JsonNoti;
import model.BookingDetail;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import service.CallService;
import test.ListTestActivity;
import test.TestActivity;
import utils.GlobalUtils;

/** Jobs 42–53 (the "my" area, points, push and deep links) and the test screens. */
public class MyAreaTest extends AppTestBase {

    @Test
    public void viewMyCouponsAndBarcode() throws Exception {
        MainFragment main = signIn();
        // Redeems coupon 2 through the API with a millisecond timestamp and keeps
        // data.coupons[0].coupon_code, which the barcode dialog must show later. token() is read
        // inside the lambda, after signIn has filled the profile.
        String code = new JSONObject(call(r -> CallService.apiCouponRedeem(main, "2", "" + System.currentTimeMillis(),
                token(), r))).getJSONObject("data").getJSONArray("coupons").getJSONObject(0).getString("coupon_code");
        // rows(list, 0) collects every visible non-empty text of each row, so a row's title and
        // its other texts all land in one list.
        menu(main, 10);
        AdapterView<?> list = list(main, R.id.listView1);
        assertTrue(rows(list, 0).contains("ซื้อสมาร์ทโฟนรับเคสฟรี"));
        // Taps position 1 with no row view; the barcode dialog it opens must show the code
        // redeemed above.
        list.performItemClick(null, 1, 1);
        DialogBarcode barcode = follow(DialogBarcode.class);
        assertEquals(code, text(barcode.getWindow().getDecorView(), R.id.txtBarcode));
        Bitmap bm = ((BitmapDrawable) ((ImageView) barcode.findViewById(R.id.imgBarcode)).getDrawable()).getBitmap();
        // The barcode image is expected to be drawn 800 pixels wide.
        assertEquals(800, bm.getWidth());
        // Using the coupon from the main screen must remove it from the same list; rows() rebuilds
        // each row from the adapter, so it sees the change without another lookup.
        click(main, R.id.btnCouponUse);
        assertFalse(rows(list, 0).contains("ซื้อสมาร์ทโฟนรับเคสฟรี"));
    }

    @Test
    public void viewMyFavourites() {
        MainFragment main = signIn();
        // The fifth argument picks the kind of favourite: item 4 with 0 must appear on the grid
        // and item 5 with 1 on the promotion list, as the asserts below check.
        call(r -> CallService.apiSetFav(main, true, token(), "4", 0, GlobalUtils.userProfile.user_id, r));
        call(r -> CallService.apiSetFav(main, true, token(), "5", 1, GlobalUtils.userProfile.user_id, r));
        menu(main, 11);
        assertTrue(rows(list(main, R.id.gridView1), 0).contains("Nimbus Note"));
        click(main, R.id.btnPromotion);
        assertTrue(rows(list(main, R.id.listView1), 0).contains("ส่วนลด 10% ที่โรงแรมล้านนา"));
        // A Vector is used because the default handler may be called from the app's worker
        // threads.
        List<Throwable> crashes = new Vector<>();
        // Exceptions thrown on other threads would otherwise go unseen; recording them lets the
        // final assert require that none happened.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        menuList(main).performItemClick(null, 11, 11); // left before its reply, then before its error
        // menu() settles after this tap, so any reply for row 11 only arrives after its page has
        // been replaced by row 6.
        menu(main, 6);
        // After logout the token no longer works, so the next load of the favourites page gets an
        // error instead of data.
        call(r -> CallService.apiLogout(main, token(), r));
        menuList(main).performItemClick(null, 11, 11);
        menu(main, 6);
        // The handler is cleared before the assert, so a failing assert does not leave it in place
        // for later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void viewMyWishlist() {
        MainFragment main = signIn();
        call(r -> CallService.apiSetWish(main, true, token(), "2", GlobalUtils.userProfile.user_id, r));
        menu(main, 12);
        assertTrue(rows(list(main, R.id.gridView1), 0).contains("Apex Tab 10"));
        // The wishlist page hides the sort button.
        assertEquals(View.GONE, main.findViewById(R.id.btnSort).getVisibility());
    }

    @Test
    public void viewMyBookings() throws Exception {
        MainFragment main = signIn();
        String id = book(main);
        menu(main, 13);
        ListView list = (ListView) main.findViewById(R.id.listView1);
        List<String> rows = rows(list, 0);
        assertTrue(rows.contains("รหัสการจอง : " + id));
        // The line just before the booking-code line must be the product name, so this relies on
        // rows() keeping each row's text order.
        assertEquals("Nimbus S", rows.get(rows.indexOf("รหัสการจอง : " + id) - 1));
        assertTrue(rows.contains("สถานะ : รอชำระเงิน\nmine"));
        // Position 0 is expected to be the booking just made; the started intent must carry it
        // serialized as object2.
        list.performItemClick(null, 0, 0);
        Intent detail = nextStarted(DetailBookingActivity.class);
        assertEquals(id, ((BookingDetail) detail.getSerializableExtra("object2")).booking_id);
        // nextStarted only records the intent, so it is launched here with object_id added.
        DetailBookingActivity shown = launch(DetailBookingActivity.class, detail.putExtra("object_id", id));
        // The booking code must appear exactly once among the detail texts.
        assertEquals(1, Collections.frequency(texts(shown.findViewById(R.id.lnDeatail)), id));
    }

    @Test
    public void viewBookingDetailAndHistory() throws Exception {
        // coldStart returns the main screen, which serves only as the context for the booking
        // call.
        String id = book(coldStart(new Intent()));
        DetailBookingActivity detail = launch(DetailBookingActivity.class,
                new Intent(app, DetailBookingActivity.class).putExtra("object_id", id));
        List<String> shown = texts(detail.findViewById(R.id.lnDeatail));
        assertTrue(shown.contains(id));
        // The text right after the pickup-branch label must be the branch name.
        assertEquals("จตุจักร", shown.get(shown.indexOf("รับสินค้าที่สาขา") + 1));
        assertEquals("สถานะ : รอชำระเงิน\nmine", text(detail.getWindow().getDecorView(), R.id.txtStatus));
        assertTrue(texts(detail.findViewById(R.id.lnHistory)).contains("รอชำระเงิน"));
    }

    @Test
    public void uploadPaymentSlip() throws Exception {
        String id = book(signIn());
        // The same intent is reused below, so the second launch reloads the booking from the
        // server.
        Intent open = new Intent(app, DetailBookingActivity.class).putExtra("object_id", id);
        DetailBookingActivity detail = launch(DetailBookingActivity.class, open);
        click(detail, R.id.btnSend);
        // pickPicture answers the crop and picture-choice screens; RESULT_OK on the crop screen
        // means the slip was accepted.
        CropActivity crop = pickPicture();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Reopening must show the changed status and hide the send button.
        DetailBookingActivity again = launch(DetailBookingActivity.class, open);
        assertEquals("สถานะ : กำลังตรวจสอบการชำระเงิน\nmine", text(again.getWindow().getDecorView(), R.id.txtStatus));
        assertEquals(View.GONE, again.findViewById(R.id.btnSend).getVisibility());
    }

    @Test
    public void viewMyDevices() {
        MainFragment main = signIn();
        // nanoTime keeps the IMEI unique between runs against the same server.
        String imei = "35" + System.nanoTime();
        call(r -> CallService.apiSetDevice(main, token(), imei, "sale1002", "sale1002", r));
        menu(main, 14);
        assertTrue(rows(list(main, R.id.listView1), 0).contains("IMEI : " + imei));
        // The demo account's device page hides the fl frame; the next test shows it visible for a
        // fresh account.
        assertEquals(View.GONE, main.findViewById(R.id.fl).getVisibility());
    }

    @Test
    public void registerDeviceWithSalespersonCredentials() {
        MainFragment main = signUp();
        menu(main, 14);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl).getVisibility());
        click(main, R.id.btnMenuRight);
        AddDeviceActivity add = follow(AddDeviceActivity.class);
        // The salesperson password field must mask its input.
        assertTrue(((TextView) add.findViewById(R.id.edtPass)).getTransformationMethod() instanceof PasswordTransformationMethod);
        String imei = "86" + System.nanoTime();
        type(add, R.id.edtIMEI, imei);
        // The first attempt has no salesperson id, so a validation dialog must appear instead of a
        // registration.
        click(add, R.id.btnAdd);
        assertEquals("กรุณากรอกรหัสพนักงานขาย", dialogMessage());
        type(add, R.id.edtID, "sale1001");
        type(add, R.id.edtPass, "sale1001");
        click(add, R.id.btnAdd);
        assertEquals("ลงทะเบียนเครื่องเรียบร้อยแล้ว", dialogMessage());
        // Registering a device awards 50 points, passed in the "poing" extra.
        assertEquals(50, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Request code 146 hands AddDeviceActivity's result back to the main screen, which must
        // then list the new IMEI.
        deliver(add, main, 146);
        assertTrue(rows(list(main, R.id.listView1), 0).contains("IMEI : " + imei));
    }

    @Test
    public void shareTheApp() {
        MainFragment main = signUp();
        click(main, R.id.btnShareApp);
        deliver(follow(utilFacebookActivity.class), main, 147);
        // Sharing the app awards 10 points; a freshly signed-up account's total must then equal
        // that award.
        assertEquals(10, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        assertEquals(10, GlobalUtils.userProfile.points);
    }

    @Test
    public void earnPointsAndLevelUpNotice() {
        // This seeded account must stay at its level after the first share and move up after the
        // second, as the asserts show.
        logIn(launch(LoginActivity.class), "suda@shop.example", "suda1234");
        MainFragment main = follow(MainFragment.class);
        click(main, R.id.btnShareApp);
        deliver(follow(utilFacebookActivity.class), main, 147);
        KCDialogLvl same = follow(KCDialogLvl.class);
        assertEquals("คุณได้รับคะแนน 10 คะแนน", text(same, R.id.txtDesc));
        assertEquals(View.GONE, same.findViewById(R.id.txtLevelup).getVisibility());
        click(main, R.id.btnShareApp);
        deliver(follow(utilFacebookActivity.class), main, 147);
        KCDialogLvl up = follow(KCDialogLvl.class);
        assertEquals("คุณได้เลื่อนขั้นเป็น ซิลเวอร์", text(up, R.id.txtLevelup));
        // The new level must also appear in the txtLvl view of the left menu's rows.
        assertTrue(rows(menuList(main), R.id.txtLvl).contains("ระดับ : ซิลเวอร์"));
    }

    @Test
    public void receivePushAndOpenItsTarget() throws Exception {
        logIn();
        // Drains the main-screen intent so the later lookups do not stop on it.
        nextStarted(MainFragment.class);
        // Sends a GCM receive broadcast for the app's package; ext carries the JSON target the
        // notification must open.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.fenrarel.teegee")
                .putExtra("message", "ข่าวใหม่").putExtra("ext", "{\"action\":\"newsdetail\",\"object_id\":\"2\"}"));
        settle();
        // The receiver only records the service start, so started services are drained until the
        // one with the receive action turns up.
        Intent push = shadowOf(app).getNextStartedService();
        while (!"com.google.android.c2dm.intent.RECEIVE".equals(push.getAction())) {
            push = shadowOf(app).getNextStartedService();
        }
        // The recorded intent is run through GCMIntentService by hand.
        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 250 times 20 ms, five seconds in all, until the service has posted a
        // notification.
        for (int i = 0; i < 250 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("ข่าวใหม่", shadowOf(n).getContentText().toString());
        // A second push, for a product, is run the same way and awaited until two notifications
        // exist.
        Robolectric.buildService(GCMIntentService.class, new Intent(push).putExtra("message", "สินค้าใหม่")
                .putExtra("ext", "{\"action\":\"productdetail\",\"object_id\":\"1\"}")).create().startCommand(0, 2);
        for (int i = 0; i < 250 && shadowOf(nm).getAllNotifications().size() < 2; i++) {
            Thread.sleep(20);
        }
        // Tapping is simulated by launching the splash screen with the first notification's saved
        // intent; after the main screen it must open news 2.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        launch(SplashScreenActivity.class, tap);
        follow(MainFragment.class);
        assertEquals("2", nextStarted(DetailNewsActivity.class).getStringExtra("object_id"));
    }

    @Test
    public void openSharedDeepLink() {
        // booking_id in the deep link is not used for navigation; it must be kept in the stored
        // link list checked below.
        coldStart(new Intent(Intent.ACTION_VIEW, Uri.parse("teegee://productdetail?object_id=1&booking_id=7")));
        assertEquals("1", nextStarted(DetailProductActivity.class).getStringExtra("object_id"));
        // The newest stored entry is the last one in the list.
        List<DataJsonNoti> links = JsonNoti.getListNoti(app).data;
        assertEquals("7", links.get(links.size() - 1).booking_id);
    }

    @Test
    public void testScreensListTheCats() {
        // button1 on the test screen opens the list screen, which must show exactly three rows.
        click(launch(TestActivity.class), R.id.button1);
        ListTestActivity list = follow(ListTestActivity.class);
        assertEquals(List.of("cat 1", "cat 2", "cat 3"), rows(list(list, R.id.listView1), 0));
    }

    /** Opens the app from the launcher (or a link) with the demo profile stored, so Initial runs. */
    private MainFragment coldStart(Intent splash) {
        // Logging in first stores the demo profile, so the splash screen starts as a returning
        // user.
        logIn();
        nextStarted(MainFragment.class);
        // setClass keeps the caller's action and data, so a deep-link intent still reaches the
        // splash screen with its URI.
        launch(SplashScreenActivity.class, splash.setClass(app, SplashScreenActivity.class));
        return follow(MainFragment.class);
    }

    private static String token() {
        // Throws if no one is logged in, since startBackend nulls the profile.
        return GlobalUtils.userProfile.token_id;
    }

    private String book(Activity a) throws Exception {
        // Books product 2 with fixed contact details and a timestamp in seconds; the value "mine"
        // reappears in the status line the booking tests assert.
        String json = call(r -> CallService.apiBooking(a, "99 Sukhumvit Road", "", "2", "Somchai", 1, "Jaidee",
                "0891234567", "301", "1100100123456", "1100100123456", "" + System.currentTimeMillis() / 1000, token(), 0,
                "mine", r));
        // Returns data.bookings[0].booking_id from the reply.
        return new JSONObject(json).getJSONObject("data").getJSONArray("bookings").getJSONObject(0).getString("booking_id");
    }
}
