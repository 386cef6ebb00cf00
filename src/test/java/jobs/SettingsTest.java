package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.EditPassActivity;
import activity.EditProfileActivity;
import activity.KCDialog;
import activity.KCDialogLvl;
import activity.LoginActivity;
import activity.RegisterActivity;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.fenrarel.teegee.R;
import com.google.android.gcm.GCMRegistrar;
import crop.CropActivity;
import facebook.utilFacebookActivity;
import fragment.MainFragment;
import fragment.SettingFragment;
import java.io.File;
import model.DataFileNoti;
import model.UserProfile;
import org.junit.Test;
import utils.GlobalUtils;

public class SettingsTest extends AppTestBase {
    private String email;

    /**
     * Signs up a fresh account and opens the main screen. With Facebook, it signs in with Facebook
     * first and registers only if no account holds that Facebook id yet (AccessTest makes one).
     */
    private MainFragment signUp(boolean facebook) {
        if (facebook) {
            LoginActivity login = launch(LoginActivity.class);
            click(login, R.id.btnRegisFace);
            deliver(follow(utilFacebookActivity.class), login, 125);
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next.getComponent().getClassName().equals(RegisterActivity.class.getName())) {
                email = submit(follow(RegisterActivity.class));
            }
        } else {
            email = register(launch(RegisterActivity.class));
        }
        MainFragment main = follow(MainFragment.class);
        while (nextStarted() != null) {
        }
        return main;
    }

    private static ListView openMenu(MainFragment main) {
        click(main, R.id.btnMenuLeft);
        return menuList(main);
    }

    /** Taps the Settings row (the tenth, event 16) of the left menu. */
    private static View openSettings(MainFragment main) {
        openMenu(main);
        assertTrue(menu(main, 9) instanceof SettingFragment);
        return main.getWindow().getDecorView();
    }

    /** Taps the profile block of the menu's first row. */
    private EditProfileActivity openProfile(MainFragment main) {
        openMenu(main).getChildAt(0).findViewById(R.id.lnViewProfile).performClick();
        settle();
        return follow(EditProfileActivity.class);
    }

    /** Presses Enter on the dialog the screen asked for and returns the dialog's text. */
    private String confirm(Activity host, int requestCode) {
        KCDialog d = follow(KCDialog.class);
        click(d, R.id.btnEnter);
        deliver(d, host, requestCode);
        return text(d.getWindow().getDecorView(), R.id.txtDesc);
    }

    /** Logs in on a fresh start of the app; true when the main screen opens. */
    private boolean logIn(String email, String pass) {
        GlobalUtils.userProfile = null;
        logIn(launch(LoginActivity.class), email, pass);
        return nextStarted(MainFragment.class) != null;
    }

    @Test
    public void logOut() {
        MainFragment main = signUp(false);
        View page = openSettings(main);
        File data = new File(app.getFilesDir(), "fenrarel/data");
        assertTrue(new File(data, "login.dat").exists() && new File(data, "noti.dat").exists());
        page.findViewById(R.id.btnLogout).performClick();
        assertEquals("ต้องการออกจากระบบ", confirm(main, 0x1A9));
        assertNull(GlobalUtils.userProfile);
        assertEquals(0, data.list().length);
        assertNotNull(nextStarted(LoginActivity.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void disconnectFacebook() {
        MainFragment main = signUp(true);
        View page = openSettings(main);
        View row = page.findViewById(R.id.lnFackbook);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Somchai Jaidee", text(page, R.id.txtNameFB));
        row.performClick();
        assertEquals("ต้องการยกเลิกเชื่อมต่อ Facebook", confirm(main, 0x1AC));
        assertNull(GlobalUtils.userFacebook);
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void viewAndEditProfile() {
        EditProfileActivity edit = openProfile(signUp(false));
        View page = edit.getWindow().getDecorView();
        assertEquals("Malee", text(page, R.id.edtName));
        assertEquals(email, text(page, R.id.edtEmail));
        assertFalse(page.findViewById(R.id.edtName).isEnabled());
        click(edit, R.id.btnEdt);
        type(edit, R.id.edtName, " ");
        click(edit, R.id.btnEdt);
        assertEquals("กรุณากรอกชื่อ", dialogMessage());
        type(edit, R.id.edtName, "Renamed");
        type(edit, R.id.edtPhoneNumber, "0899999999");
        click(edit, R.id.btnEdt);
        assertFalse(page.findViewById(R.id.edtName).isEnabled());
        assertTrue(logIn(email, PASS));
        assertEquals("Renamed", GlobalUtils.userProfile.firstname);
        assertEquals("0899999999", GlobalUtils.userProfile.mobile);
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        EditProfileActivity edit = openProfile(signUp(false));
        String before = GlobalUtils.userProfile.image;
        click(edit, R.id.flImgProfile);
        CropActivity crop = pickPicture();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        deliver(crop, edit, 777);
        assertNotEquals(before, GlobalUtils.userProfile.image);
    }

    @Test
    public void changePassword() {
        EditProfileActivity edit = openProfile(signUp(false));
        click(edit, R.id.btnEditPass);
        EditPassActivity pass = follow(EditPassActivity.class);
        type(pass, R.id.edtOpass, PASS);
        type(pass, R.id.edtPass, "newpass1");
        type(pass, R.id.edtConfrim, "newpass2");
        click(pass, R.id.btnOK);
        assertEquals("รหัสผ่านไม่ตรงกัน", dialogMessage());
        type(pass, R.id.edtConfrim, "newpass1");
        click(pass, R.id.btnOK);
        assertEquals("เปลี่ยนรหัสผ่านเรียบร้อยแล้ว", dialogMessage());
        assertTrue(pass.isFinishing());
        assertFalse(logIn(email, PASS));
        assertTrue(logIn(email, "newpass1"));
    }

    @Test
    public void turnPushNotificationsOnAndOff() {
        MainFragment main = signUp(false);
        View button = openSettings(main).findViewById(R.id.btnNoti);
        assertTrue(DataFileNoti.getData(app).isOpenNoti);
        button.performClick();
        settle();
        DataFileNoti noti = DataFileNoti.getData(app);
        assertFalse(noti.isOpenNoti);
        assertEquals(GCMRegistrar.getRegistrationId(app), noti.regisId);
        assertEquals(R.drawable.off_bt, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        settle();
        assertTrue(DataFileNoti.getData(app).isOpenNoti);
    }

    @Test
    public void switchLanguage() {
        MainFragment main = signUp(false);
        View page = openSettings(main);
        assertEquals("ออกจากระบบ", text(page, R.id.btnLogout));
        assertEquals(GlobalUtils.lang_TH, UserProfile.getUserProfile(app).land_app);
        click(main, R.id.btnLand);
        assertEquals(GlobalUtils.lang_EN, GlobalUtils.lang);
        assertEquals("Logout", text(page, R.id.btnLogout));
        assertEquals("Setting", text(page, R.id.txt_header_title));
        assertEquals(GlobalUtils.lang_EN, UserProfile.getUserProfile(app).land_app);
        click(main, R.id.btnBack);
        ListView lv = openMenu(main);
        assertEquals(" Settings", text(lv.getAdapter().getView(9, null, lv), R.id.txt));
    }

    @Test
    public void rateTheApp() {
        MainFragment main = signUp(false);
        openSettings(main).findViewById(R.id.txtRateApp).performClick();
        Intent market = nextStarted();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        shadowOf(main).receiveResult(market, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(20, GlobalUtils.userProfile.points);
        assertEquals(20, UserProfile.getUserProfile(app).points);
        assertEquals(20, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
    }
}
