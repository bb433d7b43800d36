package renbeno.com.wha;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.activity.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in for each test and drives the app's screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // Retrofit hands its callbacks to the main thread only where the VM says it is Android's.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected Backend backend;
    protected Application app;
    /** The screens a test opened; paused after it, so that Main's 5 s poll of a stopped backend ends with the test. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        for (ActivityController<? extends Activity> c : opened) c.pause();
        backend.stop();
    }

    protected SharedPreferences prefs() {
        // This must be the same preference file the app reads, or the saved addresses are not
        // seen.
        return app.getSharedPreferences("ip_address", Activity.MODE_PRIVATE);
    }

    /** Stores the backend's address as Setting does. */
    protected void saveServer() {
        // commit, not apply, so both values are on disk before LoginPage reads them. Both end in
        // '/', which Retrofit requires of a base URL.
        prefs().edit().putString("programpath", backend.url() + "/service/")
                .putString("programpath2", backend.url() + "/").commit();
    }

    /** Logs in through LoginPage with the seeded password and leaves the Main it starts unstarted. */
    protected void login(String username) {
        saveServer();
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        type(page, R.id.usernameEditText, username);
        type(page, R.id.passwordEditText, "1234");
        click(page, R.id.loginButton);
        // This is an array so the anonymous Callable can hand the intent back out.
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes what it returns, so the intent is read once and
                // kept here.
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(Main.class.getName(), next[0].getComponent().getClassName());
    }

    protected <T extends Activity> ActivityController<T> build(Class<T> screen, Intent intent) {
        intent.setClassName(app, screen.getName());
        // setup runs create, start, postCreate, resume and visible in order.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = build(screen, intent).get();
        idle();
        return activity;
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Opens the screen that the given activity started last, with the intent it started it with. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // This falls back to the app's record for screens started through a non-activity context.
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        if (next == null) fail("no screen was started");
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the requests run on their own threads. */
    protected void waitUntil(Callable<Boolean> condition) {
        // The cap is 15 s. Each pass idles the looper and then sleeps 20 ms, which gives at most
        // about 750 passes.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition are wrapped so callers need no throws clause.
            throw new RuntimeException(e);
        }
        fail("timed out");
    }

    /** Waits until the requests on the AsyncTask pool are done and their results handled. */
    protected void waitForTasks() {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both checks are needed, because a queued task that has not started yet still
                // shows 0 active.
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
        // A last idle delivers what the final task posted to the main thread.
        idle();
    }

    protected void waitForText(final Activity a, final int id, final String part) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(a, id).contains(part);
            }
        });
    }

    protected void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling here means whatever the click posted has run before the test looks.
        idle();
    }

    protected boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lays a list out on a tall screen, so that its rows exist. */
    protected static void lay(View v) {
        // An exact 480 x 4000 px size makes every row of a short list get a view. RecyclerView
        // binds only the rows that fit.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    protected static View row(RecyclerView list, int pos) {
        lay(list);
        // If pos is not laid out, the view holder is null and this throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A finger tap on a row, as RecyclerItemClickListener reads it. */
    protected void tap(RecyclerView list, int pos) {
        tap(list, row(list, pos));
    }

    /** A finger tap on the middle of v, dispatched from root down as the screen does. */
    protected void tap(View root, View v) {
        int[] from = new int[2], at = new int[2];
        root.getLocationInWindow(from);
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // Coordinates are relative to root. For example, root at (0,100) and v at (0,300) sized
        // 480x80 give x 240 and y 240.
        float x = at[0] - from[0] + v.getWidth() / 2f, y = at[1] - from[1] + v.getHeight() / 2f;
        // DOWN and UP at one point, 20 ms apart, read as a single tap and not a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected List<Map<String, Object>> rows(String sql, Object... params) {
        return backend.query(sql, params);
    }
}
