/*
 * Walks the app the way the system would, from its launcher activity onward, building each started
 * activity with Robolectric and returning the order in which their classes appeared. Two queues
 * kept in step, pending screens and their intents, feed the outer loop, while the stack holds live
 * screens so finished ones can pass results to whoever asked. After every launch or result, settle
 * drains the main looper and waits for worker threads, so what a screen starts is recorded before
 * it is collected.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.StubServer;

/**
 * The host's part, as Android would play it: starts the backend stand-in, launches the manifest's
 * launcher activity, and launches each activity the app starts (delivering results back) until
 * the app rests. Prints each screen's class and visible texts, and saves a PNG of its window
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        run(RuntimeEnvironment.getApplication(), true);
    }

    /** One screen on the stack: the activity, and who asked for its result. */
    private static class Screen {
        Activity activity;
        Activity requester;
        int requestCode = -1;
    }

    /** Runs the app from its launcher entry; returns the class names of the screens shown. */
    public static List<String> run(Application app, boolean print) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity answering MAIN/LAUNCHER for this package is taken; get(0) throws if
        // none is declared.
        ResolveInfo ri = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, ri.activityInfo.name);

        List<String> shown = new ArrayList<>();
        List<Screen> stack = new ArrayList<>();
        // pending and intents are parallel queues: index i of each describes the same launch, so
        // both are added to and removed from together.
        List<Screen> pending = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        Screen first = new Screen();
        pending.add(first);
        intents.add(main);
        // The 40-screen cap ends runs where the app keeps starting activities; each pass of this
        // loop launches exactly one screen.
        while (!pending.isEmpty() && shown.size() < 40) {
            Screen s = pending.remove(0);
            Intent intent = intents.remove(0);
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start and resume, so the screen is showing before it is printed
            // and scanned.
            s.activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent)
                    .setup().get();
            stack.add(s);
            settle();
            shown.add(cls.getName());
            if (print) {
                show(s.activity, shown.size());
            }
            // Delivering a result can make the requester start or finish more screens, so
            // collection repeats until a pass delivers nothing.
            boolean changed = true;
            while (changed) {
                changed = false;
                // What the app started (Robolectric hands the newest first); the requester is
                // the screen on top.
                Activity top = stack.get(stack.size() - 1).activity;
                List<Intent> started = new ArrayList<>();
                List<IntentForResult> forResult = new ArrayList<>();
                Intent next;
                IntentForResult r;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    started.add(0, next);
                }
                while ((r = shadowOf(top).getNextStartedActivityForResult()) != null) {
                    forResult.add(r);
                }
                for (Intent in : started) {
                    // requestCode stays -1 unless a for-result request matches this intent, and -1
                    // means no result is handed back.
                    Screen p = new Screen();
                    p.requester = top;
                    for (IntentForResult f : forResult) {
                        // A request is claimed by the same object or by an intent equal under
                        // filterEquals (action, data, type, component, categories); removing it
                        // stops a second identical intent from taking the same code, and the break
                        // avoids iterating the list after the removal.
                        if (f.intent == in || f.intent.filterEquals(in)) {
                            p.requestCode = f.requestCode;
                            forResult.remove(f);
                            break;
                        }
                    }
                    pending.add(p);
                    intents.add(in);
                }
                // Finished screens leave the stack and hand their result back.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    Screen f = stack.get(i);
                    if (f.activity.isFinishing()) {
                        stack.remove(i);
                        // A result goes back only to a requester still alive; receiveResult
                        // matches the original intent to its request code and calls the
                        // requester's onActivityResult.
                        if (f.requestCode >= 0 && !f.requester.isFinishing()) {
                            shadowOf(f.requester).receiveResult(f.activity.getIntent(),
                                    shadowOf(f.activity).getResultCode(),
                                    shadowOf(f.activity).getResultIntent());
                            settle();
                            changed = true;
                        }
                    }
                }
            }
        }
        return shown;
    }

    /** Lets the app's worker threads finish and runs what they posted to the UI thread. */
    public static void settle() {
        // Gives up after 15 seconds; otherwise it returns once three passes in a row, about 20 ms
        // apart, find no busy worker.
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Only threads named like plain Java threads or AsyncTask workers count, and any
                // state but WAITING marks one busy, so a sleep or timed wait keeps it busy.
                if (t.isAlive() && t.getName().matches("Thread-\\d+|AsyncTask #\\d+")
                        && t.getState() != Thread.State.WAITING) {
                    busy = true;
                }
            }
            // A busy pass resets the count: busy, quiet, quiet, quiet ends after the fourth pass.
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, skipping the final idle.
                return;
            }
        }
        // A last idle runs what workers posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity a, int n) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + n + ". " + a.getClass().getName());
        printTexts(root);
        // A window not yet laid out has zero size and cannot back a bitmap, so only its texts are
        // printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(b));
            File dir = new File("target/screens");
            dir.mkdirs();
            // For screen 3 of class SplashScreenActivity this writes 03-SplashScreenActivity.png.
            File png = new File(dir, String.format("%02d-%s.png", n, a.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getPath());
        }
    }

    private static void printTexts(View v) {
        // isShown is false for a view hidden itself or by an ancestor, so returning here skips its
        // whole subtree.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            if (!t.isEmpty()) {
                // Newlines are folded so each text stays on one output line.
                System.out.println("   " + t.replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i));
            }
        }
    }
}
