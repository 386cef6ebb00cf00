/*
 * Tests of the settings and profile screens: logout, Facebook disconnect, editing the profile, the
 * profile photo and its upload, changing the password, turning push notices on and off, switching
 * language, and rating the app. Each test signs up through signUp, which opens the main screen and
 * stores the new account's email. The logIn overload below later checks changes against that email
 * on a fresh start. Confirmation dialogs are answered through confirm, which presses Enter and
 * delivers the result with the request code the host screen checks.
 */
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
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ListView;
import com.fenrarel.teegee.R;
import com.google.android.gcm.GCMRegistrar;
import crop.CropActivity;
import facebook.utilFacebookActivity;
import fragment.MainFragment;
import fragment.SettingFragment;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import model.DataFileNoti;
import model.UserProfile;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import uploadimg.DataSendImage;
import uploadimg.HttpMultipartPost;
import uploadimg.MVKBitmap;
import utils.GlobalUtils;

public class SettingsTest extends AppTestBase {
    /**
     * Email of the account signUp created; the logIn checks after a profile or password change use
     * it.
     */
    private String email;

    /**
     * Signs up a fresh account and opens the main screen. With Facebook, it signs in with Facebook
     * first and registers only if no account holds that Facebook id yet (AccessTest makes one).
     */
    private MainFragment signUp(boolean facebook) {
        if (facebook) {
            LoginActivity login = launch(LoginActivity.class);
            // The Facebook result is delivered with request code 125; peeking without taking the
            // intent shows whether the app asks to register.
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
        // Leftover started intents are drained, so a test's later nextStarted calls see only what
        // it causes.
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
        // Menu index 9 must put a SettingFragment on screen.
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
        // The dialog's text is read after Enter is pressed, so the caller can check which question
        // was asked.
        return text(d.getWindow().getDecorView(), R.id.txtDesc);
    }

    /** Logs in on a fresh start of the app; true when the main screen opens. */
    private boolean logIn(String email, String pass) {
        // Clearing the profile makes the login screen act as on a fresh start.
        GlobalUtils.userProfile = null;
        logIn(launch(LoginActivity.class), email, pass);
        return nextStarted(MainFragment.class) != null;
    }

    @Test
    public void logOut() {
        MainFragment main = signUp(false);
        View page = openSettings(main);
        File data = new File(app.getFilesDir(), "fenrarel/data");
        // A signed-up user has the profile and notice files in the data folder.
        assertTrue(new File(data, "login.dat").exists() && new File(data, "noti.dat").exists());
        page.findViewById(R.id.btnLogout).performClick();
        // The confirmation uses request code 0x1A9; after it the profile is gone, the data folder
        // is empty, login opens and the main screen finishes.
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
        // The Facebook row shows the name from the Facebook sign-in.
        assertEquals("Somchai Jaidee", text(page, R.id.txtNameFB));
        row.performClick();
        // Request code 0x1AC answers the disconnect question; afterwards the Facebook user is
        // cleared and the row is hidden.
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
        // Fields stay disabled until btnEdt is pressed once; a second press saves.
        assertFalse(page.findViewById(R.id.edtName).isEnabled());
        click(edit, R.id.btnEdt);
        // A name that is only a space counts as empty, and saving is refused.
        type(edit, R.id.edtName, " ");
        click(edit, R.id.btnEdt);
        assertEquals("กรุณากรอกชื่อ", dialogMessage());
        type(edit, R.id.edtName, "Renamed");
        type(edit, R.id.edtPhoneNumber, "0899999999");
        click(edit, R.id.edtBirthDay);
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 4 here is the fifth month.
        day.updateDate(1990, 4, 17);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(edit, R.id.btnEdt);
        assertFalse(page.findViewById(R.id.edtName).isEnabled());
        long birth = GlobalUtils.userProfile.birthdate_1970;
        // A second screen saved without changes must keep the same birth date.
        EditProfileActivity again = launch(EditProfileActivity.class);
        click(again, R.id.btnEdt);
        click(again, R.id.btnEdt);
        assertEquals(birth, GlobalUtils.userProfile.birthdate_1970);
        // Logging in again shows the saved values, so they were sent to the server and not only
        // kept on the device.
        assertTrue(logIn(email, PASS));
        assertEquals("Renamed", GlobalUtils.userProfile.firstname);
        assertEquals("0899999999", GlobalUtils.userProfile.mobile);
        assertEquals(birth, GlobalUtils.userProfile.birthdate_1970);
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        EditProfileActivity edit = openProfile(signUp(false));
        String before = GlobalUtils.userProfile.image;
        click(edit, R.id.flImgProfile);
        CropActivity crop = pickPicture();
        // The crop screen answers RESULT_OK; delivering it with code 777 changes the profile
        // image.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        deliver(crop, edit, 777);
        assertNotEquals(before, GlobalUtils.userProfile.image);
        File turned = new File(app.getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(turned)) {
            // A 40x20 JPEG is tagged with EXIF orientation 6, a quarter turn, to test rotation.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // The provider serves that file and answers any query with its path, standing in for the
        // gallery.
        ContentProvider gallery = new ContentProvider() {
            public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
                return ParcelFileDescriptor.open(turned, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(cols);
                c.addRow(new Object[] { turned.getPath() });
                return c;
            }
            public boolean onCreate() { return true; }
            public String getType(Uri u) { return "image/jpeg"; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "gallery";
        gallery.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal("gallery", gallery);
        Bitmap read = MVKBitmap.readBitmap(Uri.parse("content://gallery/images/1"), edit);
        // The 40x20 picture is turned to 20x40 and read at half size, 10x20.
        assertEquals(10, read.getWidth());
        assertEquals(20, read.getHeight());
        // A file that does not exist gives null rather than an exception.
        assertNull(MVKBitmap.readBitmap(Uri.fromFile(new File(app.getCacheDir(), "gone.png")), edit));
        DataSendImage obj = new DataSendImage();
        obj.urlpic = "";
        obj.token_id = GlobalUtils.userProfile.token_id;
        boolean[] cancelled = {false};
        new HttpMultipartPost(edit, obj, "upload", o -> cancelled[0] = true, new uploadimg.CallBackService() {
            public void success(String json) {}
            public void error(String msg) {}
            public void serverError(String msg) {}
        }).execute();
        ProgressDialog upload = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The upload dialog's cancel button must call the cancel listener and close the dialog.
        upload.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(cancelled[0]);
        assertFalse(upload.isShowing());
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
        // A confirmation that does not match the new password is refused with a message dialog.
        assertEquals("รหัสผ่านไม่ตรงกัน", dialogMessage());
        type(pass, R.id.edtConfrim, "newpass1");
        click(pass, R.id.btnOK);
        assertEquals("เปลี่ยนรหัสผ่านเรียบร้อยแล้ว", dialogMessage());
        assertTrue(pass.isFinishing());
        // After the change the old password fails and the new one works.
        assertFalse(logIn(email, PASS));
        assertTrue(logIn(email, "newpass1"));
    }

    @Test
    public void turnPushNotificationsOnAndOff() {
        MainFragment main = signUp(false);
        View button = openSettings(main).findViewById(R.id.btnNoti);
        // Push notices are on after sign-up.
        assertTrue(DataFileNoti.getData(app).isOpenNoti);
        button.performClick();
        settle();
        DataFileNoti noti = DataFileNoti.getData(app);
        assertFalse(noti.isOpenNoti);
        // Turning them off stores the current GCM registration id and shows the off_bt background.
        assertEquals(GCMRegistrar.getRegistrationId(app), noti.regisId);
        assertEquals(R.drawable.off_bt, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        settle();
        assertTrue(DataFileNoti.getData(app).isOpenNoti);
        // Three quick taps before settling leave them off, an odd number of switches from on.
        button.performClick();
        button.performClick();
        button.performClick();
        settle();
        assertFalse(DataFileNoti.getData(app).isOpenNoti);
    }

    @Test
    public void switchLanguage() {
        MainFragment main = signUp(false);
        View page = openSettings(main);
        assertEquals("ออกจากระบบ", text(page, R.id.btnLogout));
        // A new profile starts in Thai, with the logout text in Thai.
        assertEquals(GlobalUtils.lang_TH, UserProfile.getUserProfile(app).land_app);
        click(main, R.id.btnLand);
        // The switch changes the texts already on screen and saves English in the stored profile.
        assertEquals(GlobalUtils.lang_EN, GlobalUtils.lang);
        assertEquals("Logout", text(page, R.id.btnLogout));
        assertEquals("Setting", text(page, R.id.txt_header_title));
        assertEquals(GlobalUtils.lang_EN, UserProfile.getUserProfile(app).land_app);
        click(main, R.id.btnBack);
        ListView lv = openMenu(main);
        // The menu row built after the switch reads " Settings", with a leading space.
        assertEquals(" Settings", text(lv.getAdapter().getView(9, null, lv), R.id.txt));
    }

    @Test
    public void rateTheApp() {
        MainFragment main = signUp(false);
        openSettings(main).findViewById(R.id.txtRateApp).performClick();
        Intent market = nextStarted();
        // Rating opens the store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        // Even a cancelled result from the store grants 20 points, in memory and in the saved
        // profile, and opens the level dialog.
        shadowOf(main).receiveResult(market, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(20, GlobalUtils.userProfile.points);
        assertEquals(20, UserProfile.getUserProfile(app).points);
        assertEquals(20, nextStarted(KCDialogLvl.class).getIntExtra("poing", 0));
        // With no profile the same result grants nothing and opens no dialog.
        GlobalUtils.userProfile = null;
        shadowOf(main).receiveResult(market, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(nextStarted(KCDialogLvl.class));
    }
}
