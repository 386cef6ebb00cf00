/*
 * Exercises the product catalogue: the product grid with its category, filter and sort screens,
 * product details with related items, favourites, the wishlist, sharing, branch-pickup booking,
 * news, and search with suggestions and recent terms. Accounts come from signUpFromLanding, which
 * goes through the splash, landing and register screens. Every picker screen is answered with
 * deliver and the request code its caller uses, after which the grid is read again with rows().
 * Several checks read GlobalUtils state directly, such as the favourite and wish lists, the
 * profile's points and address, and the filter and category lists some tests clear first.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.BookingActivity;
import activity.CategorieActivity;
import activity.DetailNewsActivity;
import activity.DetailProductActivity;
import activity.DialogListBranch;
import activity.FilterActivity;
import activity.KCDialogHigth;
import activity.KCDialogLvl;
import activity.LandingActivity;
import activity.ListProductActivity;
import activity.RegisterActivity;
import activity.SearchActivity;
import activity.SortPromotionActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fenrarel.teegee.R;
import com.fenrarel.teegee.SplashScreenActivity;
import fragment.MainFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import model.Product;
import org.junit.Test;
import utils.GlobalUtils;

public class ProductTest extends AppTestBase {

    @Test
    public void browseProductsWithCategoryFilterAndSort() {
        // With listFilter null, a filter screen opened before any sign-in must still finish with
        // an empty catid array.
        GlobalUtils.listFilter = null;
        FilterActivity early = launch(FilterActivity.class);
        click(early, R.id.btnDone);
        assertEquals(0, shadowOf(early).getResultIntent().getStringArrayExtra("catid").length);
        MainFragment main = signUpFromLanding();
        menu(main, 2);
        assertEquals(Arrays.asList("Orion Buds", "Apex X1", "Apex Tab 10", "Nimbus Note", "Orion Pad Mini", "Nimbus S"),
                rows(list(main, R.id.gridView1), R.id.txtName));
        // getButtonR opens the category picker.
        main.getButtonR().performClick();
        CategorieActivity cat = follow(CategorieActivity.class);
        pick(list(cat, R.id.listView1), 0);
        click(cat, R.id.btnDone);
        // Category row 0 with code 146 narrows the grid from six products to three.
        deliver(cat, main, 146);
        assertEquals(Arrays.asList("Apex X1", "Nimbus Note", "Nimbus S"), rows(list(main, R.id.gridView1), R.id.txtName));
        click(main, R.id.btnFilter);
        FilterActivity filter = follow(FilterActivity.class);
        pick(list(filter, R.id.listView1), 1);
        click(filter, R.id.btnDone);
        // Filter row 1 with code 145 narrows it further to two.
        deliver(filter, main, 145);
        assertEquals(Arrays.asList("Nimbus Note", "Nimbus S"), rows(list(main, R.id.gridView1), R.id.txtName));
        click(main, R.id.btnSort);
        SortPromotionActivity sort = follow(SortPromotionActivity.class);
        pick(list(sort, R.id.listView1), 1);
        // Sort row 1 with code 144 must put Nimbus S ahead of Nimbus Note.
        deliver(sort, main, 144);
        assertEquals(Arrays.asList("Nimbus S", "Nimbus Note"), rows(list(main, R.id.gridView1), R.id.txtName));
        // With no categories loaded, pressing done must still finish the screen.
        GlobalUtils.listCategories = null;
        CategorieActivity none = launch(CategorieActivity.class);
        click(none, R.id.btnDone);
        assertTrue(none.isFinishing());
    }

    @Test
    public void viewProductDetailAndRelatedProducts() {
        signUpFromLanding();
        DetailProductActivity detail = product("1");
        assertEquals("Apex X1", text(detail.getWindow().getDecorView(), R.id.txtTitleDetail));
        ViewGroup related = (ViewGroup) detail.findViewById(R.id.lnRelated);
        List<String> names = new ArrayList<>();
        // Each child of lnRelated is one related product whose name sits in txtDesc.
        for (int i = 0; i < related.getChildCount(); i++) {
            names.add(text(related.getChildAt(i), R.id.txtDesc));
        }
        assertEquals(Arrays.asList("Apex Tab 10", "Nimbus S", "Nimbus Note"), names);
        // Tapping the second related item must open its detail with the Product serialized as
        // object.
        related.getChildAt(1).performClick();
        assertEquals("Nimbus S", ((Product) nextStarted(DetailProductActivity.class).getSerializableExtra("object")).display_name_th);
        // The view-all link must list the related products in the same order.
        click(detail, R.id.txtViewAll);
        ListProductActivity all = follow(ListProductActivity.class);
        assertEquals("สินค้าที่เกี่ยวข้อง", text(all.getWindow().getDecorView(), R.id.txt_header_title));
        assertEquals(names, rows(list(all, R.id.gridView1), R.id.txtName));
    }

    @Test
    public void addAndRemoveProductFavourite() {
        signUpFromLanding();
        DetailProductActivity detail = product("3");
        click(detail, R.id.btnFav);
        assertTrue(GlobalUtils.listFavProduct.contains("3"));
        assertEquals(app.getResources().getColor(R.color.white), ((TextView) detail.findViewById(R.id.btnFav)).getCurrentTextColor());
        // Restarting from the splash screen reloads the favourites, so the button must still show
        // as set.
        launch(SplashScreenActivity.class);
        follow(MainFragment.class);
        detail = product("3");
        assertEquals(app.getResources().getColor(R.color.white), ((TextView) detail.findViewById(R.id.btnFav)).getCurrentTextColor());
        // A second tap removes the favourite and turns the button text back to orange.
        click(detail, R.id.btnFav);
        assertFalse(GlobalUtils.listFavProduct.contains("3"));
        assertEquals(app.getResources().getColor(R.color.textOrange), ((TextView) detail.findViewById(R.id.btnFav)).getCurrentTextColor());
    }

    @Test
    public void addAndRemoveProductOnWishlist() {
        signUpFromLanding();
        DetailProductActivity detail = product("4");
        click(detail, R.id.btnWish);
        assertTrue(GlobalUtils.listWishProduct.contains("4"));
        assertEquals(app.getResources().getColor(R.color.white), ((TextView) detail.findViewById(R.id.btnWish)).getCurrentTextColor());
        // A second tap on the wish button removes the product again.
        click(detail, R.id.btnWish);
        assertFalse(GlobalUtils.listWishProduct.contains("4"));
    }

    @Test
    public void shareAProduct() {
        signUpFromLanding();
        DetailProductActivity detail = product("1");
        // The shared URL must end with the same action and object_id query that the app's deep
        // links use.
        assertTrue(share(detail).getStringExtra("url").endsWith("?action=productdetail&object_id=1"));
        assertEquals(10, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        assertEquals(10, GlobalUtils.userProfile.points);
    }

    @Test
    public void bookAProductForBranchPickup() {
        // startBackend cleared the profile, so booking before sign-up must not open the booking
        // screen.
        click(product("2"), R.id.btnBooking);
        assertNull(nextStarted(BookingActivity.class));
        signUpFromLanding();
        DetailProductActivity detail = product("2");
        click(detail, R.id.btnBooking);
        BookingActivity booking = follow(BookingActivity.class);
        assertEquals("64 GB สีเทา", text(booking.getWindow().getDecorView(), R.id.edtModel));
        // Sending with no address must show the address-required dialog.
        click(booking, R.id.btnOK);
        assertEquals("กรุณาระบุที่อยู่", dialogMessage());
        type(booking, R.id.edtAddress, "1 Silom Road, Bangkok");
        type(booking, R.id.edtPassport, "1100100654321");
        click(booking, R.id.edtBranch);
        DialogListBranch branches = follow(DialogListBranch.class);
        // Typing "chat" must leave exactly one branch.
        type(branches, R.id.edtSearch, "chat");
        assertEquals(Arrays.asList("จตุจักร"), rows(list(branches, R.id.listView1), R.id.txtName));
        pick(list(branches, R.id.listView1), 0);
        // Code 263 hands the chosen branch back, and it must then fill the branch field.
        deliver(branches, booking, 263);
        assertFalse(text(booking.getWindow().getDecorView(), R.id.edtBranch).isEmpty());
        click(booking, R.id.btnOK);
        KCDialogHigth agreement = follow(KCDialogHigth.class);
        click(agreement, R.id.btnEnter);
        // Accepting the agreement with code 141 leads to the payment-instructions dialog, and
        // accepting that with 142 finishes the booking screen.
        deliver(agreement, booking, 141);
        KCDialogHigth howToPay = follow(KCDialogHigth.class);
        assertTrue(text(howToPay.getWindow().getDecorView(), R.id.txtDesc).startsWith("คุณได้จอง Apex Tab 10 รุ่น "));
        // The typed address is saved into the profile's address2.
        assertEquals("1 Silom Road, Bangkok", GlobalUtils.userProfile.address2);
        click(howToPay, R.id.btnEnter);
        deliver(howToPay, booking, 142);
        assertTrue(booking.isFinishing());
        Product grey = (Product) booking.getIntent().getSerializableExtra("object");
        // Renames the first model of the same product and opens a new booking screen with it; the
        // expected message is the branch one, not the address one.
        grey.models.get(0).title_th = "สีเทา";
        click(launch(BookingActivity.class, new Intent(app, BookingActivity.class).putExtra("object", grey)), R.id.btnOK);
        assertEquals("กรุณาระบุสาขาที่ต้องการไปรับสินค้า", dialogMessage());
    }

    @Test
    public void browseNewsAndActivities() {
        MainFragment main = signUpFromLanding();
        menu(main, 3);
        // The news list lives in the listProduct view.
        AdapterView<?> news = list(main, R.id.listProduct);
        assertEquals(Arrays.asList("Apex X1 มาแล้ว", "เปิดสาขาใหม่ที่เชียงใหม่", "สุดสัปดาห์แต้มสองเท่า", "ตรวจเช็คมือถือฟรี"),
                rows(news, R.id.txtName));
        // Position 2 opens the second title of rows(), so item positions here run one ahead of the
        // rows that rows() reads from the adapter.
        pick(news, 2);
        DetailNewsActivity detail = follow(DetailNewsActivity.class);
        assertEquals("เปิดสาขาใหม่ที่เชียงใหม่", text(detail.getWindow().getDecorView(), R.id.txtTitleDetail));
    }

    @Test
    public void viewAndShareNewsDetail() {
        signUpFromLanding();
        DetailNewsActivity detail = launch(DetailNewsActivity.class,
                new Intent(app, DetailNewsActivity.class).putExtra("object_id", "3"));
        assertEquals("สุดสัปดาห์แต้มสองเท่า", text(detail.getWindow().getDecorView(), R.id.txt_header_title));
        assertEquals("แชร์สินค้าในสุดสัปดาห์นี้เพื่อรับแต้มเพิ่ม", text(detail.getWindow().getDecorView(), R.id.txtDetail));
        // Sharing a news item awards 10 points, and its URL must end with the newsdetail query for
        // id 3.
        assertTrue(share(detail).getStringExtra("url").endsWith("?action=newsdetail&object_id=3"));
        assertEquals(10, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        assertEquals(10, GlobalUtils.userProfile.points);
    }

    @Test
    public void searchWithSuggestionsAndRecentTerms() {
        MainFragment main = signUpFromLanding();
        click(main, R.id.btnSearch);
        EditText box = (EditText) main.findViewById(R.id.edtSearch);
        // Typing into the search box fills the suggestion list once the app has settled.
        box.setText("nimbus");
        settle();
        ListView suggestions = (ListView) main.findViewById(R.id.listSearch);
        assertEquals(Arrays.asList("Nimbus S", "Nimbus Note"), rows(suggestions, 0));
        box.setText("phone");
        // The done action submits the term and opens the search results screen.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        SearchActivity search = follow(SearchActivity.class);
        assertEquals("ค้นหา \"phone\"", text(search.getWindow().getDecorView(), R.id.txt_header_title));
        assertEquals(Arrays.asList("Nimbus S", "Nimbus Note"), rows(list(search, R.id.gridView1), R.id.txtName));
        // The promotion tab of the results must list the two matching promotions.
        click(search, R.id.btnPromotion);
        assertEquals(Arrays.asList("เทิร์นเครื่องเก่ารับส่วนลด", "ซื้อสมาร์ทโฟนรับเคสฟรี"),
                rows(list(search, R.id.listView1), R.id.txtName));
        // After cancel and reopening search, the recent label shows and the list holds only the
        // term just searched.
        click(main, R.id.btnCancel);
        click(main, R.id.btnSearch);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtRecent).getVisibility());
        assertEquals(Arrays.asList("phone"), rows(suggestions, 0));
    }

    /** Registers a fresh account from the landing screen, after the start has loaded the settings. */
    private MainFragment signUpFromLanding() {
        // The splash screen loads the settings first, then opens the landing screen, whose
        // register button leads to the register form.
        launch(SplashScreenActivity.class);
        click(follow(LandingActivity.class), R.id.btnRegister);
        register(follow(RegisterActivity.class));
        return follow(MainFragment.class);
    }

    /** Opens a product detail the way a product notification does. */
    private DetailProductActivity product(String id) {
        // A notification-style intent carries only object_id, so the detail screen loads the
        // product itself.
        return launch(DetailProductActivity.class, new Intent(app, DetailProductActivity.class).putExtra("object_id", id));
    }
}
