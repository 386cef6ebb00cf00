/*
 * Robolectric tests that walk the promotion screens: the home feed, the promotion list with
 * category, sort and filter, a promotion's detail and branch map, favourites, redeeming for a
 * coupon, sharing, and paging the list by a pull from its end. Each test opens the app through
 * start(), then follows each screen's started intent to the next screen. Results of picker and
 * dialog screens go back to their caller through deliver with the request code the caller checks.
 * Counts and titles asserted here depend on the data the app's service calls return for these ids
 * and accounts.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.CategoriePromotionActivity;
import activity.DetailBranchActivity;
import activity.DetailPromotionActivity;
import activity.DialogBarcode;
import activity.FilterPromotionActivity;
import activity.KCDialogLvl;
import activity.KCDialogRedeem;
import activity.RegisterActivity;
import activity.SortPromotionActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.fenrarel.teegee.R;
import com.fenrarel.teegee.SplashScreenActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import fragment.MainFragment;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import model.Branch;
import model.Promotion;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import utils.GlobalUtils;

public class PromotionTest extends AppTestBase {
    /**
     * Titles of promotion 1 (TRADE_IN, asserted on its detail page) and promotion 2 (FREE_CASE,
     * the one favourited); their order in the list shows whether sorting and filtering took
     * effect.
     */
    private static final String TRADE_IN = "เทิร์นเครื่องเก่ารับส่วนลด", FREE_CASE = "ซื้อสมาร์ทโฟนรับเคสฟรี";

    @Test
    public void viewHomeFeed() {
        MainFragment main = start(true);
        // The home pager shows three promotion pages, and lnPoint holds the same number of
        // children, three.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pagerPromotion)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.lnPoint)).getChildCount());
        LinearLayout hot = main.findViewById(R.id.lnHotProduct), fresh = main.findViewById(R.id.lnNewProduct);
        LinearLayout news = main.findViewById(R.id.lnNew);
        assertEquals(4, hot.getChildCount());
        assertEquals("Nimbus S", text(hot.getChildAt(1), R.id.txtDesc));
        assertEquals(4, fresh.getChildCount());
        assertEquals("Apex Tab 10", text(fresh.getChildAt(1), R.id.txtDesc));
        assertEquals(4, news.getChildCount());
        assertEquals("Apex X1 มาแล้ว", text(news.getChildAt(0), R.id.txtDesc));
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.lnPromotion2)).getChildCount());
        // The menu list is clicked directly, without opening the drawer first.
        menuList(main).performItemClick(null, 0, 0); // Home again, left before its reply
        // Opening the promotion list right away means the home reply arrives while another page is
        // shown; the test only needs this to pass without throwing.
        menu(main, 1);
    }

    @Test
    public void browsePromotionsWithCategoryFilterSort() {
        MainFragment main = start(true);
        menu(main, 1);
        // With no category, sort or filter applied, the list shows six promotions.
        assertEquals(6, titles(main).size());
        // The second category holds exactly these two promotions, FREE_CASE first.
        assertEquals(Arrays.asList(FREE_CASE, TRADE_IN), secondCategory(main));
        click(main, R.id.btnSort);
        SortPromotionActivity sort = follow(SortPromotionActivity.class);
        // The third row (index 2) of the sort screen is picked; delivering with request code 222
        // reverses the two titles still listed from the category.
        pick(list(sort, R.id.listView1), 2);
        deliver(sort, main, 222);
        assertEquals(Arrays.asList(TRADE_IN, FREE_CASE), titles(main));
        click(main, R.id.btnFilter);
        FilterPromotionActivity filter = follow(FilterPromotionActivity.class);
        // The second row of the filter screen is ticked and confirmed with Done; the result,
        // request code 111, narrows the sorted pair down to FREE_CASE alone.
        pick(list(filter, R.id.listView1), 1);
        click(filter, R.id.btnDone);
        deliver(filter, main, 111);
        assertEquals(Arrays.asList(FREE_CASE), titles(main));
        // A filter screen launched on its own with nothing ticked still answers Done with a catid
        // array, empty rather than null.
        FilterPromotionActivity bare = launch(FilterPromotionActivity.class);
        click(bare, R.id.btnDone);
        assertEquals(0, shadowOf(bare).getResultIntent().getStringArrayExtra("catid").length);
        GlobalUtils.group_cat = null; // the start's categories not loaded
        // Reopening the list with no categories loaded must still list all six promotions.
        menu(main, 1);
        assertEquals(6, titles(main).size());
    }

    @Test
    public void viewPromotionDetailAndBranchMap() {
        start(true);
        DetailPromotionActivity d = launch(DetailPromotionActivity.class, detail("1"));
        assertEquals(TRADE_IN, ((TextView) d.findViewById(R.id.txtTitleDetail)).getText().toString());
        assertEquals("100 คะแนน", ((TextView) d.findViewById(R.id.txtPoint)).getText().toString());
        GoogleMap map = ((SupportMapFragment) d.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Promotion 1 has two branches, so the map shows two markers.
        assertEquals(2, markers(map, 2).size());
        Marker m = map.getMarkers().get(0);
        map.performMarkerClick(m);
        // Tapping a marker opens a list dialog; its first item starts the branch page, whose
        // Branch extra under "object" has the marker's title and latitude.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Branch b = (Branch) nextStarted(DetailBranchActivity.class).getSerializableExtra("object");
        assertEquals(m.getTitle(), b.title_th);
        assertEquals(m.getPosition().latitude, b.lat, 0);
    }

    @Test
    public void favouriteAndUnfavouritePromotion() {
        // A new account starts with no favourites, so the saved list below holds only what this
        // test adds.
        MainFragment main = start(false);
        DetailPromotionActivity d = launch(DetailPromotionActivity.class, detail("2"));
        TextView fav = d.findViewById(R.id.btnFav);
        // The button's colour before any tap stands for the not-favourite state; the later taps
        // are judged against it.
        int off = fav.getCurrentTextColor();
        click(d, R.id.btnFav);
        assertNotEquals(off, fav.getCurrentTextColor());
        // Menu entry 11 shows the saved promotions.
        menu(main, 11);
        ListView saved = main.findViewById(R.id.listView1);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals(FREE_CASE, text(saved.getAdapter().getView(0, null, saved), R.id.txtName));
        // A second tap removes the favourite: the colour returns to its first value and the saved
        // list is empty again.
        click(d, R.id.btnFav);
        assertEquals(off, fav.getCurrentTextColor());
        menu(main, 11);
        assertEquals(0, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void redeemPromotionForCoupon() {
        start(false);
        // Promotion 3 cannot be redeemed at all, so its button is disabled.
        assertFalse(launch(DetailPromotionActivity.class, detail("3")).findViewById(R.id.btnRedeem).isEnabled());
        DetailPromotionActivity d = launch(DetailPromotionActivity.class, detail("4"));
        // A new account has 0 points, less than promotion 4 costs, so a message dialog opens
        // instead of the confirmation.
        click(d, R.id.btnRedeem);
        assertEquals("คะแนนไม่เพียงพอ", dialogMessage());
        // Each share grants 10 points (see sharePromotion), so four shares give 40, enough for a
        // cost of 20.
        for (int i = 0; i < 4; i++) {
            share(d);
        }
        click(d, R.id.btnRedeem);
        KCDialogRedeem confirm = follow(KCDialogRedeem.class);
        assertEquals("คุณมีคะแนนคงเหลือ 40 คะแนน\nต้องใช้ 20 คะแนน\nในการแลกโปรโมชั่นนี้",
                ((TextView) confirm.findViewById(R.id.txtDesc)).getText().toString());
        click(confirm, R.id.btnEnter);
        // Confirming with request code 196 makes the detail page redeem; it shows a barcode coupon
        // and leaves 40 - 20 = 20 points.
        deliver(confirm, d, 196);
        DialogBarcode coupon = follow(DialogBarcode.class);
        assertTrue(((TextView) coupon.findViewById(R.id.txtBarcode)).getText().toString().startsWith("8850"));
        assertEquals(20, GlobalUtils.userProfile.points);
        // A second redeem the same day is refused by the reply after confirming, and the points
        // stay at 20.
        click(d, R.id.btnRedeem);
        confirm = follow(KCDialogRedeem.class);
        click(confirm, R.id.btnEnter);
        deliver(confirm, d, 196);
        assertEquals("คุณแลกโปรโมชั่นนี้ครบจำนวนของวันนี้แล้ว", dialogMessage());
        assertEquals(20, GlobalUtils.userProfile.points);
        // For an id with no promotion behind it, Redeem starts no confirmation screen.
        click(launch(DetailPromotionActivity.class, detail("99")), R.id.btnRedeem);
        assertNull(nextStarted(KCDialogRedeem.class));
    }

    @Test
    public void sharePromotion() {
        start(false);
        DetailPromotionActivity d = launch(DetailPromotionActivity.class, detail("4"));
        Intent fb = share(d);
        // The share intent's "url" extra names the promotion detail action and object id 4.
        assertTrue(fb.getStringExtra("url").endsWith("?action=promotiondetail&object_id=4"));
        // Sharing grants 10 points: the level dialog gets 10 in its "poing" extra and the profile
        // shows 10.
        assertEquals(10, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        assertEquals(10, GlobalUtils.userProfile.points);
    }

    @Test
    public void promotionListPagesOnWhenPulledFromTheEnd() {
        MainFragment main = start(true);
        menu(main, 1);
        List<String> first = titles(main);
        assertEquals(6, first.size());
        PullToRefreshListView list = main.findViewById(R.id.listProduct);
        ListView lv = list.getRefreshableView();
        // Scrolling to the second-to-last row and letting the looper run 50 ms puts the list at
        // its end before the pull starts.
        lv.setSelection(lv.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom and goes up in 20 moves of 20 px, 10 ms apart,
        // then lifts 400 px up at 300 ms; this pull from the end starts the refresh.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 400, 0));
        assertTrue(list.isRefreshing());
        settle();
        // Once the page request has completed, the list shows the same six titles in the same
        // order.
        assertEquals(first, titles(main));
        // Position 5 of the inner ListView opens the fifth title (index 4), so the view's
        // positions run one row ahead of the titles.
        lv.performItemClick(null, 5, 5);
        assertEquals(first.get(4), ((Promotion) nextStarted(DetailPromotionActivity.class).getSerializableExtra("object")).title_th);
        // Category picking still works after the pull.
        assertEquals(Arrays.asList(FREE_CASE, TRADE_IN), secondCategory(main));
    }

    /** Signs in (the seeded account, or a new one) and starts the app to its main screen. */
    private MainFragment start(boolean seeded) {
        // Seeded runs sign in to an existing account; other runs register a new one, so points and
        // favourites start empty.
        if (seeded) {
            logIn();
        } else {
            register(launch(RegisterActivity.class));
        }
        launch(SplashScreenActivity.class);
        return follow(MainFragment.class);
    }

    private Intent detail(String id) {
        // Detail pages find their promotion through the "object_id" string extra.
        return new Intent(app, DetailPromotionActivity.class).putExtra("object_id", id);
    }

    /** Picks the second category on the category screen; returns the titles then listed. */
    private List<String> secondCategory(MainFragment main) {
        click(main, R.id.btnMenuRight);
        CategoriePromotionActivity cat = follow(CategoriePromotionActivity.class);
        pick(list(cat, R.id.listView1), 1);
        click(cat, R.id.btnDone);
        // 333 is the request code the main screen checks for the category result.
        deliver(cat, main, 333);
        return titles(main);
    }

    /** The titles in the promotion list. */
    private static List<String> titles(Activity main) {
        return rows(list(main, R.id.listProduct), R.id.txtName);
    }
}
