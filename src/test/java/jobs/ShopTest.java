/*
 * Robolectric tests that drive the shop features from a freshly registered user: the branch finder
 * on the map and in a searchable list, branch detail with navigation and share, the personal sales
 * contact flows, service feedback, FAQs and web pages. Each test starts with newUser, then reaches
 * screens through the AppTestBase helpers and checks texts, started intents and dialogs. Several
 * flows hand an activity's result back with deliver before checking the screen that opened it.
 * Points are read from the shared GlobalUtils.userProfile, which is 10 after a share and 15 after
 * feedback for a new account.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.DetailBranchActivity;
import activity.DetialFAQActivity;
import activity.DialogListBranch;
import activity.KCDialogForgot;
import activity.KCDialogLvl;
import activity.KCDialogReason;
import activity.KCDialogSale;
import activity.RessonActivity;
import activity.WebActivity;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.fenrarel.teegee.R;
import com.fenrarel.teegee.SplashScreenActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import fragment.MainFragment;
import fragment.MapFragment;
import java.util.List;
import model.Branch;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import service.CallService;
import utils.GlobalUtils;

public class ShopTest extends AppTestBase {

    @Test
    public void findBranchOnMap() {
        MainFragment main = newUser();
        click(main, R.id.btnBranch);
        assertTrue(content(main) instanceof MapFragment);
        // A current network fix, delivered first, sets the position the branch list and markers
        // are checked against.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(18.79);
        here.setLongitude(98.97);
        here.setTime(System.currentTimeMillis());
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(here);
        // This fix is delivered after the current one but timed earlier, so the expected row order
        // below is checked in a case where the last fix delivered is not the newest.
        Location dayOld = new Location(here);
        dayOld.setLatitude(13.74);
        dayOld.setLongitude(100.53);
        // 24 * 3600 * 1000 = 86,400,000 ms, so this fix is timed exactly one day before the first
        // one; its elapsed-realtime stamp is set explicitly as well.
        dayOld.setTime(here.getTime() - 24 * 3600 * 1000);
        dayOld.setElapsedRealtimeNanos(2000000000L);
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(dayOld);
        // Lets the location callbacks and any loading they start finish before the list is read.
        settle();
        Fragment page = menu(main, 4);
        ListView list = (ListView) page.getView().findViewById(R.id.listView1);
        // Rows 0 and 2 pin the order of the three branches for the simulated position.
        assertEquals("นิมมาน", text(list.getAdapter().getView(0, null, list), R.id.txtName));
        assertEquals("สยามสแควร์", text(list.getAdapter().getView(2, null, list), R.id.txtName));
        GoogleMap map = ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // All three branches must also be drawn as markers, the same count as the list rows.
        List<Marker> markers = markers(map, 3);
        assertEquals(3, markers.size());
        // Only the marker titled with branch 2's Thai name is clicked, so the detail intent below
        // must carry that branch.
        for (Marker m : markers) {
            if (m.getTitle().equals("จตุจักร")) {
                map.performMarkerClick(m);
            }
        }
        Intent detail = nextStarted(DetailBranchActivity.class);
        assertEquals("2", ((Branch) detail.getSerializableExtra("object")).branch_id);
    }

    @Test
    public void viewBranchNavigateAndShare() {
        newUser();
        // The detail opens with only the "object_id" extra, unlike the list and map, which pass a
        // whole Branch under "object".
        DetailBranchActivity d = launch(DetailBranchActivity.class,
                new Intent(app, DetailBranchActivity.class).putExtra("object_id", "2"));
        assertEquals("จตุจักร", text(d, R.id.txt_header_title));
        assertEquals("ถนนพหลโยธิน เขตจตุจักร กรุงเทพฯ 10900", text(d, R.id.txtAddress));
        GoogleMap map = ((SupportMapFragment) d.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Clicking the branch's only marker raises an item dialog; item 0 must start a map view
        // intent at the branch's coordinates.
        map.performMarkerClick(markers(map, 1).get(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent nav = nextStarted();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:13.8021,100.5537 (Label which you want)", nav.getDataString());
        // The share intent's "url" extra must point at this branch's detail action.
        assertTrue(share(d).getStringExtra("url").endsWith("?action=branchdetail&object_id=2"));
        // Sharing also starts the level dialog with the points gained under the "poing" key, and
        // this new account's profile total is then 10.
        assertEquals(10, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        assertEquals(10, GlobalUtils.userProfile.points);
        // With GlobalUtils.lang set to 1, relaunching with the same intent must show the English
        // detail and address.
        GlobalUtils.lang = 1;
        DetailBranchActivity en = launch(DetailBranchActivity.class, d.getIntent());
        assertEquals("Shop and service centre", text(en, R.id.txtDetail));
        assertEquals("Phahonyothin Road, Chatuchak, Bangkok 10900", text(en, R.id.txtAddress));
    }

    @Test
    public void browseBranchesAndCallOne() {
        MainFragment main = newUser();
        View page = menu(main, 6).getView();
        ListView list = (ListView) page.findViewById(R.id.listView1);
        assertEquals(3, list.getAdapter().getCount());
        // "CHATX" matches no branch while "CHAT" matches only Chatuchak, so the filter works on
        // the English names and ignores case.
        put(page, R.id.edtSearch, "CHATX");
        assertEquals(0, list.getAdapter().getCount());
        put(page, R.id.edtSearch, "CHAT");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chatuchak", text(row, R.id.txtName));
        // The call button opens a choice dialog; item 0 must dial the branch number as a tel: URI.
        row.findViewById(R.id.btnCall).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:022345678", call.getDataString());
        // Tapping the filtered row opens the detail with the Branch object of id 2.
        list.performItemClick(row, 0, 0);
        assertEquals("2", ((Branch) nextStarted(DetailBranchActivity.class).getSerializableExtra("object")).branch_id);
        // Clearing the shared branch list and searching again runs the filter with no list; the
        // test passes as long as nothing throws.
        GlobalUtils.listBranch = null;
        put(menu(main, 6).getView(), R.id.edtSearch, "CHAT");
    }

    @Test
    public void registerPersonalSalesContact() {
        MainFragment main = newUser();
        View page = menu(main, 6).getView();
        // Before a contact is set, only the request panel flHelp is visible; a successful code
        // swaps it for flHelp2.
        assertEquals(View.GONE, page.findViewById(R.id.flHelp2).getVisibility());
        page.findViewById(R.id.flHelp).performClick();
        KCDialogForgot ask = follow(KCDialogForgot.class);
        // Submitting an empty code must show the prompt dialog asking for the sales code.
        click(ask, R.id.btnEnter);
        assertEquals("กรุณากรอกรหัสพนักงานขาย", dialogMessage());
        type(ask, R.id.edt, "1001");
        click(ask, R.id.btnEnter);
        // Only after deliver hands the dialog's result to Home does the page show the contact and
        // flip the two panels.
        deliver(ask, main, 446);
        assertEquals("Malee Srisuk", text(page, R.id.txtName));
        assertEquals(View.VISIBLE, page.findViewById(R.id.flHelp2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.flHelp).getVisibility());
    }

    @Test
    public void viewAndCallPersonalSalesContact() {
        MainFragment main = newUser();
        // The contact is set through the service rather than the dialog, so this test covers only
        // its display and the call.
        setContact(main, "1002");
        click(main, R.id.btnUS);
        View page = content(main).getView();
        assertEquals("Anan Boonmee", text(page, R.id.txtName));
        // The number is shown after a Thai label, but the call intent must carry the bare digits.
        assertEquals("โทรศัพท์ : 0822222222", text(page, R.id.txtPhonenumber));
        page.findViewById(R.id.btnCall).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0822222222", call.getDataString());
    }

    @Test
    public void requestChangeOfPersonalSalesContact() {
        MainFragment main = newUser();
        setContact(main, "1002");
        // With a contact set, flHelp2 is the visible panel, and it opens the sale dialog showing
        // the current contact.
        menu(main, 6).getView().findViewById(R.id.flHelp2).performClick();
        KCDialogSale sale = follow(KCDialogSale.class);
        assertEquals("Anan Boonmee", text(sale, R.id.txtName));
        click(sale, R.id.btnEnter);
        KCDialogReason reason = follow(KCDialogReason.class);
        click(reason, R.id.edt);
        // Tapping the reason field opens the picker; position 1 is chosen and delivered back, so
        // the field must hold the second reason.
        RessonActivity pick = follow(RessonActivity.class);
        ((ListView) pick.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
        deliver(pick, reason, 144);
        assertEquals("ย้ายที่อยู่ไปพื้นที่อื่น", text(reason, R.id.edt));
        // Submitting shows the confirmation dialog and finishes the reason dialog.
        click(reason, R.id.btnEnter);
        assertTrue(dialogMessage().endsWith("จะทำการตรวจสอบ\nและดำเนินการให้เร็วที่สุด"));
        assertTrue(reason.isFinishing());
    }

    @Test
    public void sendServiceFeedback() {
        MainFragment main = newUser();
        View page = menu(main, 5).getView();
        page.findViewById(R.id.edtHeader).performClick();
        // The topic comes from an item dialog; item 0 fills edtHeader with the first topic checked
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        page.findViewById(R.id.edtBranch).performClick();
        DialogListBranch branches = follow(DialogListBranch.class);
        // A search with no match, then a shorter one, leaves Nimman as row 0 of the branch picker.
        type(branches, R.id.edtSearch, "nimx");
        type(branches, R.id.edtSearch, "nim");
        ((ListView) branches.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        deliver(branches, main, 263);
        assertEquals("การบริการของพนักงาน", text(page, R.id.edtHeader));
        assertEquals("Nimman", text(page, R.id.edtBranch));
        // "08123" has five digits, so sending must be refused with the ten-digit message;
        // "0812345678" has ten and goes through.
        put(page, R.id.edtPhonenumber, "08123");
        put(page, R.id.edtDesc, "Quick and friendly");
        page.findViewById(R.id.img4).performClick();
        page.findViewById(R.id.btnSend).performClick();
        assertEquals("หมายเลขโทรศัพท์ไม่ถูกต้อง กรุณากรอกหมายเลขโทรศัพท์ 10 หลัก ", dialogMessage());
        put(page, R.id.edtPhonenumber, "0812345678");
        page.findViewById(R.id.btnSend).performClick();
        // settle lets the send finish before the thank-you dialog and the 15-point level dialog
        // are checked.
        settle();
        assertTrue(dialogMessage().endsWith("สำหรับการพัฒนาการให้บริการต่อไป"));
        assertEquals(15, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        assertEquals(15, GlobalUtils.userProfile.points);
    }

    @Test
    public void readFaqs() {
        MainFragment main = newUser();
        // Entry 8 lists four FAQ headers; position 2 opens a detail with that entry's question and
        // answer.
        ListView faq = (ListView) menu(main, 8).getView().findViewById(R.id.listViewFAQ);
        assertEquals(4, faq.getAdapter().getCount());
        assertEquals("การจอง", text(faq.getAdapter().getView(2, null, faq), R.id.txtHeader));
        faq.performItemClick(null, 2, 2);
        DetialFAQActivity detail = follow(DetialFAQActivity.class);
        assertEquals("การจองมีอายุนานเท่าไร", text(detail, R.id.txtHeaderBar));
        assertEquals("สามวัน กรุณาชำระเงินก่อนหมดอายุ", text(detail, R.id.textDesc));
    }

    @Test
    public void openFacebookFanPage() {
        MainFragment main = newUser();
        menu(main, 7);
        WebActivity web = follow(WebActivity.class);
        // The fan page loads inside WebActivity, and btnGoto offers to open the same address
        // outside; item 0 must start an intent with exactly that data.
        String url = "https://api.shop.example/page/fanpage.html";
        assertTrue(text(web, R.id.txt_header_title).endsWith("แฟนเพจ"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
        click(web, R.id.btnGoto);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(url, nextStarted().getDataString());
    }

    @Test
    public void openInAppWebLink() {
        MainFragment main = newUser();
        menu(main, 3);
        // Item 4 of the product list opens an in-app page titled with its own address and without
        // the outside button.
        pick(list(main, R.id.listProduct), 4);
        WebActivity web = follow(WebActivity.class);
        String page = "https://api.shop.example/page/checkup.html";
        assertEquals(page, text(web, R.id.txt_header_title));
        assertEquals(View.GONE, web.findViewById(R.id.btnGoto).getVisibility());
        WebView view = (WebView) web.findViewById(R.id.webView1);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // A shadow-built JsResult lets the test call the chrome client's confirm handler directly;
        // cancelling the dialog it shows must cancel that result.
        JsResult answer = Shadow.newInstanceOf(JsResult.class);
        shadowOf(view).getWebChromeClient().onJsConfirm(view, page, "Leave?", answer);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        settle();
        assertTrue(shadowOf(answer).wasCancelled());
        // Item 6 of entry 1's product list is not opened in the app: it starts a plain ACTION_VIEW
        // intent for its page.
        menu(main, 1);
        pick(list(main, R.id.listProduct), 6);
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://api.shop.example/page/online.html", outside.getDataString());
    }

    /** Loads the app's settings through the splash, registers a fresh account and opens Home. */
    private MainFragment newUser() {
        launch(SplashScreenActivity.class);
        return signUp();
    }

    /**
     * Sets the user's sales contact by calling the service with the signed-in token, so tests can
     * begin with a contact already in place without going through the dialog.
     */
    private static void setContact(Activity a, String saleId) {
        call(r -> CallService.apiSetPersonalContact(a, GlobalUtils.userProfile.token_id, saleId, r));
    }

    /**
     * Sets a field's text and then settles, so filters or watchers the change triggers have run
     * before the next assertion.
     */
    private static void put(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
        settle();
    }
}
