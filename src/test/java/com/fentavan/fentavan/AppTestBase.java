/*
 * Shared base for Robolectric tests of the app. Network replies come back on other threads, so
 * waitUntil keeps idling the main looper and polling a condition, and follow and waitForToast are
 * built on it. start runs an activity through its full lifecycle, and follow turns the intent a
 * screen just fired into that next activity, so a test walks the app screen by screen. login
 * chains these through the login form.
 */
package com.fentavan.fentavan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavan.fentavan.Denglu.DengluActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in, fresh from its seed per test class, and follows the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String PHONE = "13800138000", PASSWORD = "123456";

    @BeforeClass
    public static void startServer() {
        // Runs once per test class, before its tests. Tests within one class share the server data
        // unless they restore it themselves.
        BackendServer.start(80);
        BackendServer.reset();
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    static void waitUntil(Callable<Boolean> condition) {
        // The 15-second deadline is checked only after a failed poll, so a condition that turns
        // true on the last pass still passes.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Idling before each check runs callbacks queued on the main looper since the last
                // pass, so the condition sees their effect.
                shadowOf(getMainLooper()).idle();
                Boolean done;
                try {
                    done = condition.call();
                } catch (RuntimeException e) {
                    // A throwing condition, such as a null adapter or a view not inflated yet,
                    // counts as not yet met instead of failing the test.
                    done = false;
                }
                if (done != null && done) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail throws an Error and so passes through untouched. Checked exceptions from the
            // condition and the interrupt from sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    /** Fails when an app log line holds the text, such as a member's ID card number. */
    static void assertNotLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(text));
        }
    }

    static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so a same-text toast left from an earlier
                // step satisfies this at once; callers reset ShadowToast before repeating an
                // action.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity that `from` starts next, checks its class and sets it up. */
    static <T extends Activity> T follow(final Activity from, Class<T> cls) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        // peekNextStartedActivity leaves the intent queued, and this call consumes it, so a later
        // follow on the same activity waits for a newer start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static View row(ListView list, int i) {
        // Builds the row anew with no convertView, so it shows the adapter's current data but is
        // not the view in the list; clicks on it reach listeners the adapter set on it.
        return list.getAdapter().getView(i, null, list);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns the MainActivity it opens. */
    static MainActivity login(String phone, String password) {
        DengluActivity denglu = start(DengluActivity.class, new Intent());
        type(denglu, R.id.activity_login_phone_et, phone);
        type(denglu, R.id.activity_login_password_et, password);
        click(denglu, R.id.activity_login_submit_rl);
        return follow(denglu, MainActivity.class);
    }
}
