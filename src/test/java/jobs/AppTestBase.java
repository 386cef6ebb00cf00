package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.Dialog_choose_pic;
import activity.LoginActivity;
import activity.RegisterActivity;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarel.teegee.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import crop.CropActivity;
import facebook.utilFacebookActivity;
import fragment.MainFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import start.StartApp;
import service.CallBackService;
import stubserver.StubServer;
import test.TestActivity;
import utils.GlobalUtils;

/** Runs the app under Robolectric against the backend stand-in, as the user would drive it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEMO = "demo@shop.example", PASS = "secret1";
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        GlobalUtils.userProfile = null;
        GlobalUtils.userFacebook = null;
        GlobalUtils.lang = 2;
    }

    /** Lets the app's worker threads finish and runs what they posted to the UI thread. */
    protected static void settle() {
        StartApp.settle();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Finds the next started activity of the given class, skipping others. */
    protected Intent nextStarted(Class<?> cls) {
        Intent i;
        while ((i = nextStarted()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Starts the activity the app asked for, as Android would. */
    protected <T extends Activity> T follow(Class<T> cls) {
        Intent i = nextStarted(cls);
        if (i == null) {
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        return launch(cls, i);
    }

    /** Hands a finished activity's result back to the one that asked for it. */
    protected static void deliver(Activity from, Activity to, int requestCode) {
        ShadowActivity s = shadowOf(from);
        Intent req = new Intent(from.getIntent());
        shadowOf(to).receiveResult(req, s.getResultCode(), s.getResultIntent());
        settle();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the view of that id on the screen. */
    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The message of the next KCDialog the app opened. */
    protected String dialogMessage() {
        Intent i = nextStarted(activity.KCDialog.class);
        if (i == null) {
            throw new AssertionError("no dialog");
        }
        return i.getStringExtra("text");
    }

    /** Types the account into the login screen and presses Log in. */
    protected static void logIn(LoginActivity login, String email, String pass) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPass, pass);
        click(login, R.id.btnLogin);
    }

    /** Logs the seeded account in on a login screen of its own. */
    protected void logIn() {
        logIn(launch(LoginActivity.class), DEMO, "demo1234");
    }

    /** Logs the seeded account in and opens the main screen. */
    protected MainFragment signIn() {
        logIn();
        return follow(MainFragment.class);
    }

    /** Fills the register form's account fields for a fresh e-mail and sends it; returns the e-mail. */
    protected static String submit(RegisterActivity reg) {
        String email = "new" + System.nanoTime() + "@mail.example";
        type(reg, R.id.edtEmail, email);
        type(reg, R.id.edtPass, PASS);
        type(reg, R.id.edtConfrim, PASS);
        type(reg, R.id.edtPhoneNumber, "0812345678");
        click(reg, R.id.btnOK);
        return email;
    }

    /** Fills the whole register form for a fresh account and sends it; returns the e-mail. */
    protected static String register(RegisterActivity reg) {
        type(reg, R.id.edtName, "Malee");
        type(reg, R.id.edtLastName, "Deejai");
        return submit(reg);
    }

    /** Signs up a fresh account on a register screen of its own and opens the main screen. */
    protected MainFragment signUp() {
        register(launch(RegisterActivity.class));
        return follow(MainFragment.class);
    }

    /** The page MainFragment shows. */
    protected static Fragment content(MainFragment main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.vg_frm_content);
    }

    /** The list of MainFragment's left menu. */
    protected static ListView menuList(MainFragment main) {
        return (ListView) main.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
    }

    /** Taps a row of MainFragment's left menu and returns the page it then shows. */
    protected static Fragment menu(MainFragment main, int row) {
        pick(menuList(main), row);
        return content(main);
    }

    /** The list in the view of that id, inside its pull-to-refresh frame if it has one. */
    protected static AdapterView<?> list(Activity a, int id) {
        View v = a.findViewById(id);
        return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** Taps a list's row. */
    protected static void pick(AdapterView<?> av, int position) {
        av.performItemClick(av.getChildAt(position), position, position);
        settle();
    }

    /** The texts the list's visible rows show, in order: of the view id in each, or (id 0) all of them. */
    protected static List<String> rows(AdapterView<?> av, int id) {
        Adapter a = av.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, av);
            if (row.getVisibility() == View.VISIBLE) {
                out.addAll(texts(id == 0 ? row : row.findViewById(id)));
            }
        }
        return out;
    }

    /** The non-empty texts of the visible text views in a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Shares through Facebook from the screen and hands the result back; returns the share request. */
    protected Intent share(Activity a) {
        click(a, R.id.btnShare);
        utilFacebookActivity fb = follow(utilFacebookActivity.class);
        deliver(fb, a, 147);
        return fb.getIntent();
    }

    /** Answers the crop screen the app opened with a picture picked from the gallery. */
    protected CropActivity pickPicture() throws Exception {
        CropActivity crop = follow(CropActivity.class);
        Dialog_choose_pic choose = follow(Dialog_choose_pic.class);
        click(choose, R.id.btn_choose_lib);
        deliver(choose, crop, Dialog_choose_pic.requestCode);
        File png = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle();
        return crop;
    }

    /** The map's markers once their icons have loaded, waiting up to ten seconds for n of them. */
    protected static List<Marker> markers(GoogleMap map, int n) {
        long end = System.currentTimeMillis() + 10000;
        while (map.getMarkers().size() < n && System.currentTimeMillis() < end) {
            settle();
        }
        return map.getMarkers();
    }

    /** A plain screen to hand the service layer. */
    protected static Activity screen() {
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /** Records the one callback a CallService call makes. */
    protected static class Reply implements CallBackService<Object> {
        private final CountDownLatch done = new CountDownLatch(1);
        Object success, serverError;
        String error;

        public void onSuccess(Object r) {
            success = r;
            done.countDown();
        }

        public void onServerError(Object r) {
            serverError = r;
            done.countDown();
        }

        public void onError(String e) {
            error = e;
            done.countDown();
        }

        Reply await() throws InterruptedException {
            assertTrue("no callback", done.await(30, TimeUnit.SECONDS));
            return this;
        }

        JSONObject data() throws Exception {
            return new JSONObject((String) await().success).getJSONObject("data");
        }
    }

    /** Makes a backend call as the app does and returns the reply of a successful one. */
    protected static String call(Consumer<Reply> api) {
        Reply r = new Reply();
        api.accept(r);
        settle();
        assertNotNull("call failed", r.success);
        return (String) r.success;
    }
}
