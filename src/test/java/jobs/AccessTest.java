/*
 * Robolectric tests drive the entry screens through AppTestBase helpers: first launch, the terms
 * agreement, the tutorial, email login, Facebook login and registration, new registration,
 * password reset and guest entry. Each test clicks and types on real activities and then checks
 * which screen follows, the text of the latest dialog, and the profile or agreement saved
 * afterwards. Several assertions read static GlobalUtils state, which the tests also set or clear
 * to steer the flow.
 */
package jobs;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import activity.AgreementActivity;
import activity.KCDialogForgot;
import activity.LandingActivity;
import activity.LoginActivity;
import activity.RegisterActivity;
import activity.TutorialActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import com.fenrarel.teegee.R;
import com.fenrarel.teegee.SplashScreenActivity;
import facebook.utilFacebookActivity;
import fragment.HomeFragment;
import fragment.MainFragment;
import java.util.ArrayList;
import model.UserProfile;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import start.StartApp;
import utils.GlobalUtils;

public class AccessTest extends AppTestBase {
    /** Landing's login button, as a user who has not logged in reaches it. */
    private LoginActivity loginScreen() {
        click(launch(LandingActivity.class), R.id.btnLogin);
        return follow(LoginActivity.class);
    }

    /** Logs the seeded account in on the given login screen and opens the main screen. */
    private MainFragment logIn(LoginActivity login) {
        logIn(login, DEMO, "demo1234");
        return follow(MainFragment.class);
    }

    /**
     * Clicks the first view under root whose text matches label, then settles. It throws
     * IndexOutOfBoundsException when nothing matches, so a missing label fails the test.
     */
    private static void clickText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }

    @Test
    public void launchApp() throws Exception {
        // With false, the launch must open splash, landing and agreement, in that order.
        assertEquals(asList(SplashScreenActivity.class.getName(), LandingActivity.class.getName(),
                AgreementActivity.class.getName()), StartApp.run(app, false));
        logIn(loginScreen());
        // Clearing the static profile after login means the user_id check below passes only if the
        // splash start sets the profile again.
        GlobalUtils.userProfile = null;
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        MainFragment main = follow(MainFragment.class);
        assertTrue(splash.isFinishing());
        assertEquals("1", GlobalUtils.userProfile.user_id);
        assertTrue(content(main) instanceof HomeFragment);
    }

    @Test
    public void acceptTermsOfUse() {
        LandingActivity landing = launch(LandingActivity.class);
        AgreementActivity agreement = follow(AgreementActivity.class);
        click(agreement, R.id.btnClose);
        // Closing without accepting must show the please-accept-terms dialog and store no
        // agreement, so getAgree stays null until Enter is clicked.
        assertEquals("กรุณายอมรับเงื่อนไขและข้อตกลงการใช้งาน", dialogMessage());
        assertNull(GlobalUtils.getAgree(agreement));
        click(agreement, R.id.btnEnter);
        assertTrue(agreement.isFinishing());
        assertTrue(GlobalUtils.getAgree(agreement).agree);
        assertNotNull(landing);
    }

    @Test
    public void viewTutorial() {
        GlobalUtils.lang = 1;
        launch(SplashScreenActivity.class);
        follow(LandingActivity.class);
        click(follow(AgreementActivity.class), R.id.btnEnter);
        logIn(loginScreen());
        TutorialActivity tutorial = follow(TutorialActivity.class);
        assertTrue(GlobalUtils.getAgree(app).tutorial);
        // The tutorial opened after login hides its close button and has 3 pages. Two clicks on
        // Next move from page 0 to page 2, where Start finishes the tutorial.
        assertEquals(View.GONE, tutorial.findViewById(R.id.btnClose).getVisibility());
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        clickText(pager, "Next");
        clickText(pager, "Next");
        assertEquals(2, pager.getCurrentItem());
        clickText(pager, "Start");
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void logInWithEmailAndPassword() {
        LoginActivity login = loginScreen();
        type(login, R.id.edtEmail, "demo.shop.example");
        type(login, R.id.edtPass, "demo1234");
        click(login, R.id.btnLogin);
        // The first attempt uses demo.shop.example, which has no @, and must be refused with the
        // invalid-email dialog before the seeded account logs in.
        assertEquals("อีเมล์ไม่ถูกต้อง", dialogMessage());
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertNotNull(logIn(login));
        assertTrue(login.isFinishing());
        assertEquals("1", UserProfile.getUserProfile(app).user_id);
    }

    @Test
    public void logInOrRegisterWithFacebook() {
        LoginActivity login = loginScreen();
        click(login, R.id.btnRegisFace);
        // On the first Facebook result the flow leads to registration with name, sex and email
        // filled in and no profile set. After registering and logging out, the same result leads
        // straight to the main screen with the registered email.
        deliver(follow(utilFacebookActivity.class), login, 125);
        RegisterActivity register = follow(RegisterActivity.class);
        assertEquals("100004216503187", GlobalUtils.userFacebook.fbid);
        View form = register.getWindow().getDecorView();
        assertEquals("Somchai", text(form, R.id.edtName));
        assertEquals("ชาย", text(form, R.id.edtSex));
        assertEquals("somchai.jaidee@mail.example", text(form, R.id.edtEmail));
        assertNull(GlobalUtils.userProfile);
        type(register, R.id.edtPass, PASS);
        type(register, R.id.edtConfrim, PASS);
        type(register, R.id.edtPhoneNumber, "0812345678");
        click(register, R.id.btnOK);
        GlobalUtils.Logout(follow(MainFragment.class));
        settle();
        LoginActivity again = loginScreen();
        click(again, R.id.btnRegisFace);
        deliver(follow(utilFacebookActivity.class), again, 125);
        follow(MainFragment.class);
        assertEquals("somchai.jaidee@mail.example", GlobalUtils.userProfile.email);
    }

    @Test
    public void registerNewAccount() {
        click(launch(LandingActivity.class), R.id.btnRegister);
        RegisterActivity register = follow(RegisterActivity.class);
        // nanoTime makes the address new on each run, so the first registration succeeds. The
        // final OK click reuses it and must get the already-registered message.
        String email = "new" + System.nanoTime() + "@mail.example";
        type(register, R.id.edtName, "Malee");
        type(register, R.id.edtLastName, "Deejai");
        click(register, R.id.edtSex);
        // Picks item 1 of the sex list, which the saved profile later records as gender 0.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        type(register, R.id.edtEmail, email);
        type(register, R.id.edtPass, "secret1");
        // The confirmation differs from the password, so the first OK must show the
        // passwords-do-not-match dialog.
        type(register, R.id.edtConfrim, "secret2");
        type(register, R.id.edtPhoneNumber, "0812345678");
        click(register, R.id.btnOK);
        assertEquals("รหัสผ่านไม่ตรงกัน", dialogMessage());
        type(register, R.id.edtConfrim, "secret1");
        click(register, R.id.btnOK);
        follow(MainFragment.class);
        UserProfile saved = UserProfile.getUserProfile(app);
        assertEquals(email, saved.email);
        assertEquals(0, saved.gender);
        click(register, R.id.btnOK);
        assertEquals("อีเมลนี้ลงทะเบียนแล้ว", dialogMessage());
    }

    @Test
    public void resetForgottenPassword() {
        click(loginScreen(), R.id.btnForgot);
        KCDialogForgot forgot = follow(KCDialogForgot.class);
        type(forgot, R.id.edt, "demo@");
        click(forgot, R.id.btnEnter);
        assertEquals("อีเมล์ไม่ถูกต้อง", dialogMessage());
        // The valid address is typed with a trailing space and must still reach the email-sent
        // message.
        type(forgot, R.id.edt, DEMO + " ");
        click(forgot, R.id.btnEnter);
        assertEquals("ระบบทำการส่งอีเมล์เรียบร้อยแล้ว กรุณา\nตรวจสอบอีเมล์ของท่าน", dialogMessage());
    }

    @Test
    public void continueAsGuest() {
        LandingActivity landing = launch(LandingActivity.class);
        // Only an ACTION_DOWN is dispatched, with no click, and that alone must open the main
        // screen while landing stays open.
        landing.findViewById(R.id.txtNext).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        MainFragment main = follow(MainFragment.class);
        assertTrue(main.isFinishing());
        assertFalse(landing.isFinishing());
    }
}
