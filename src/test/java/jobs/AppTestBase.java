package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;
import utils.GlobalUtils;

/** Runs the app under Robolectric against the backend stand-in, as the user would drive it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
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
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.isAlive() && t.getName().matches("Thread-\\d+|AsyncTask #\\d+")
                        && t.getState() != Thread.State.WAITING) {
                    busy = true;
                }
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The message of the next KCDialog the app opened. */
    protected String dialogMessage() {
        Intent i = nextStarted(activity.KCDialog.class);
        if (i == null) {
            throw new AssertionError("no dialog");
        }
        return i.getStringExtra("text");
    }
}
