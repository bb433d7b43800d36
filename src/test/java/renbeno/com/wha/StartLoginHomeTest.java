/*
 * Drives the app's screens under Robolectric against the backend through the AppTest helpers. Each
 * step is judged by what the app leaves behind: SharedPreferences keys, toasts, started intents,
 * and the text and visibility of views. Replies from the backend arrive asynchronously, so a check
 * that depends on one is a waitUntil poll rather than a single assertion. Tests change what the
 * backend reports by writing SQL to its database, then either pause and resume Main or wait for
 * its own polling.
 */
package renbeno.com.wha;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginHomeTest extends AppTest {

    // Job 1: no login state stays on LoginPage; LoginStatus "true" goes straight to Main.
    @Test
    public void startSkipsLoginWhenLoggedIn() {
        LoginPage stay = Robolectric.buildActivity(LoginPage.class).setup().get();
        assertFalse(stay.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Uses commit rather than apply, so the value is written before the second LoginPage reads
        // it.
        prefs().edit().putString("LoginStatus", "true").commit();
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 2: LoginPage -> Setting stores the address and derived paths; back on LoginPage the login uses them.
    @Test
    public void settingStoresServerAndLoginUsesIt() {
        ActivityController<LoginPage> c = Robolectric.buildActivity(LoginPage.class).setup();
        click(c.get(), R.id.settingButton);
        Setting s = follow(c.get(), Setting.class);
        // The typed address is the running backend's, so the login below can only succeed if
        // Setting really saved it.
        type(s, R.id.td_ip, backend.url());
        type(s, R.id.td_code, "S3");
        click(s, R.id.btn_accept);
        assertTrue(ShadowToast.showedToast("บันทึกสำเร็จ"));
        assertTrue(s.isFinishing());
        assertEquals(backend.url(), prefs().getString("ip", null));
        assertEquals("S3", prefs().getString("secretcode", null));
        assertEquals(backend.url() + "/service/", prefs().getString("programpath", null));
        assertEquals(backend.url() + "/", prefs().getString("programpath2", null));
        // Pausing and resuming LoginPage mimics coming back to it after Setting has finished.
        c.pause().resume();
        type(c.get(), R.id.usernameEditText, "malee");
        type(c.get(), R.id.passwordEditText, "1234");
        click(c.get(), R.id.loginButton);
        // The reply is asynchronous. 104 is the userid the backend returns for malee, so seeing it
        // proves the request went to the saved address.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "104".equals(prefs().getString("userId", null));
            }
        });
    }

    // Setting shows the saved values; textView5 toggles myPath/customerPath and accept derives the paths from the preset.
    @Test
    public void settingPresetsToggle() {
        prefs().edit().putString("ip", "http://old").putString("secretcode", "77").commit();
        Setting s = open(Setting.class);
        assertEquals("http://old", text(s, R.id.td_ip));
        assertEquals("77", text(s, R.id.td_code));
        String mine = s.getString(R.string.myPath), customer = s.getString(R.string.customerPath);
        click(s, R.id.textView5);
        assertEquals(mine, text(s, R.id.td_ip));
        click(s, R.id.textView5);
        assertEquals(customer, text(s, R.id.td_ip));
        // Two more clicks give myPath and then customerPath again, so the toggle alternates
        // between the two presets and accept saves customerPath.
        click(s, R.id.textView5);
        click(s, R.id.textView5);
        click(s, R.id.btn_accept);
        assertEquals(customer, prefs().getString("ip", null));
        assertEquals(customer + "/service/", prefs().getString("programpath", null));
        assertEquals(customer + "/", prefs().getString("programpath2", null));
    }

    // Job 3: login_mobile stores every staff key the other screens read.
    @Test
    public void loginStoresStaffKeys() {
        login("somsak");
        assertEquals("true", prefs().getString("LoginStatus", null));
        assertEquals("102", prefs().getString("userId", null));
        assertEquals("EMP002", prefs().getString("StaffCODE", null));
        assertEquals("สมศักดิ์ รักงาน", prefs().getString("StaffNAME", null));
        assertEquals("MTM", prefs().getString("StaffDEPT", null));
        assertEquals("tech", prefs().getString("StaffLevel", null));
        assertEquals("F1", prefs().getString("StaffFAC", null));
    }

    // Wrong password: toast, no keys, no Main; an empty field: toast and no request (it would log in here).
    @Test
    public void loginRefused() {
        saveServer();
        LoginPage p = Robolectric.buildActivity(LoginPage.class).setup().get();
        type(p, R.id.usernameEditText, "somsak");
        type(p, R.id.passwordEditText, "9999");
        click(p, R.id.loginButton);
        // A wrong password still reaches the backend, which finds no matching row and answers
        // success 0, so the refusal toast arrives asynchronously and is waited for.
        waitForToast("ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง");
        assertFalse(prefs().contains("LoginStatus") || prefs().contains("userId") || prefs().contains("StaffCODE"));
        // After these updates, somsak with an empty password and an empty username with 1234 match
        // rows at the backend. If either case below sent a request, userId would be stored, so
        // only the app's own empty-field check keeps it out.
        backend.query("UPDATE users SET password = '' WHERE username = 'somsak'");
        backend.query("UPDATE users SET username = '' WHERE username = 'malee'");
        String[][] cases = {{"somsak", ""}, {"", "1234"}};
        for (String[] in : cases) {
            type(p, R.id.usernameEditText, in[0]);
            type(p, R.id.passwordEditText, in[1]);
            click(p, R.id.loginButton);
            // Checked with no wait, so the toast must already be showing when the click returns,
            // before any reply could arrive.
            assertEquals("กรุณากรอกชื่อผู้ใช้และรหัสผ่าน", ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertFalse(prefs().contains("userId"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(p.isFinishing());
    }

    // Job 4: Main shows the name and a tech's badges, no order tile, and polls get_status.
    @Test
    public void homeShowsBadgesAndPolls() {
        login("somsak");
        Main m = open(Main.class);
        assertEquals("สมศักดิ์ รักงาน", text(m, R.id.txt_));
        // Waiting on one badge is enough, because get_status returns all the counts in one reply.
        waitForExact(m, R.id.ball_wo, "  3  ");
        assertEquals("  2  ", text(m, R.id.ball_pm));
        assertEquals("  2  ", text(m, R.id.amTextView));
        assertTrue(shown(m, R.id.ball_wo) && shown(m, R.id.ball_pm) && shown(m, R.id.amTextView));
        // Hidden because the backend sends total_order only for staff_level high, and somsak is
        // not.
        assertFalse(shown(m, R.id.woOrderLayout));
        // Neither pause nor resume follows this insert, so the badge can only go from 2 to 3
        // through Main requesting get_status again on its own.
        backend.query("INSERT INTO checkorder(kind, id, responsible) VALUES('AM', 'AM-9', '102')");
        waitForExact(m, R.id.amTextView, "  3  ");
    }

    // Badges: hidden at 0, "  n  " below 10, " n " from 10; the order tile for an approver, its count hidden at 0 and shown again above it.
    @Test
    public void badgesAndOrderTile() {
        login("somchai");
        ActivityController<Main> c = build(Main.class, new Intent());
        Main m = c.get();
        waitForExact(m, R.id.woOrderTextView, "  2  ");
        assertEquals("  1  ", text(m, R.id.ball_wo));
        assertTrue(shown(m, R.id.woOrderLayout) && shown(m, R.id.woOrderTextView) && shown(m, R.id.ball_wo));
        assertFalse(shown(m, R.id.ball_pm) || shown(m, R.id.amTextView));
        // Values of i from 0 to 8 insert nine work orders in state 2 and values from 9 to 18
        // insert ten in state 1; each round also adds a PM order for userid 101.
        for (int i = 0; i < 19; i++) {
            backend.query("INSERT INTO wo(wono, department_code, wo_state, responsibled) VALUES(?, 'PRD', ?, '101')", "T" + i, i < 9 ? "2" : "1");
            backend.query("INSERT INTO checkorder(kind, id, responsible) VALUES('PM', ?, '101')", "P" + i);
        }
        c.pause().resume();
        // Traced: orders 2 + 10 = 12, work orders 1 + 9 = 10, PM 0 + 19 = 19. Each is two digits,
        // so each is padded with one space.
        waitForExact(m, R.id.woOrderTextView, " 12 ");
        assertEquals(" 10 ", text(m, R.id.ball_wo));
        assertEquals(" 19 ", text(m, R.id.ball_pm));
        assertTrue(shown(m, R.id.ball_pm));
        // Every work order, seeded ones included, moves to state 3 and every check order to status
        // 1, so all four counts fall to 0.
        backend.query("UPDATE wo SET wo_state = '3'");
        backend.query("UPDATE checkorder SET status = '1'");
        c.pause().resume();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !shown(m, R.id.ball_wo);
            }
        });
        assertFalse(shown(m, R.id.ball_pm) || shown(m, R.id.woOrderTextView));
        assertTrue(shown(m, R.id.woOrderLayout));
        backend.query("UPDATE wo SET wo_state = '1' WHERE wono = 'T0'");
        c.pause().resume();
        waitForExact(m, R.id.woOrderTextView, "  1  ");
    }

    // Job 5: one tap only warns (and expires after 2 s); two taps log out to a LoginPage that stays.
    // The first tap lands on the word laid over the icon, which passes it on to the icon.
    @Test
    public void logoutNeedsTwoTaps() {
        login("somsak");
        Main m = open(Main.class);
        View root = m.getWindow().getDecorView();
        lay(root);
        tap(root, ((ViewGroup) m.findViewById(R.id.icon_logout).getParent()).getChildAt(1));
        assertTrue(ShadowToast.showedToast("กดอีกครั้งเพื่อออกจากระบบ"));
        // Moves the main looper's clock 2 s forward, so the first tap's warning has expired and
        // the next click only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(m, R.id.icon_logout);
        assertFalse(m.isFinishing());
        click(m, R.id.icon_logout);
        assertTrue(m.isFinishing());
        assertEquals("false", prefs().getString("LoginStatus", null));
        // This LoginPage stays because LoginStatus is "false"; in the first test the text "true"
        // sent it on to Main.
        LoginPage p = follow(m, LoginPage.class);
        assertFalse(p.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Job 6: version 6 on the update server -> offer; yes opens the apk; version 5 -> nothing.
    @Test
    public void updateOffered() throws Exception {
        // A second backend on port 80 answers check_update with the highest version in its
        // app_version table, quoted as a JSON string.
        Backend updates = Backend.start(80);
        try {
            saveServer();
            Main m = open(Main.class);
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() != null;
                }
            });
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals("กรุณาติดตั้งเวอร์ชั่นล่าสุด", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            Intent apk = shadowOf(m).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, apk.getAction());
            assertEquals("http://updates.example/pmii/pmii6.apk", apk.getDataString());
            // Leaves 5 as the highest version reported; assertSame below then proves the new Main
            // opened no dialog.
            updates.query("DELETE FROM app_version WHERE version = 6");
            open(Main.class);
            settle();
            assertSame(d, ShadowDialog.getLatestDialog());
        } finally {
            updates.stop();
        }
    }

    // An error status from get_status is reported as a failed connection; Main stays.
    @Test
    public void homeReportsStatusError() {
        login("somsak");
        // The backend runs scripts only under paths containing /service/, so Main's get_status
        // under /down/ gets a 404 reply.
        prefs().edit().putString("programpath", backend.url() + "/down/").commit();
        Main m = open(Main.class);
        waitForToast("การเชื่อมต่อขัดข้อง");
        assertFalse(m.isFinishing() || shown(m, R.id.ball_wo));
    }

    /**
     * Requires both visibility and the exact padded text, so a hidden badge still holding the
     * value, or the same number padded differently, does not pass.
     */
    private void waitForExact(final Main m, final int id, final String value) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return m.findViewById(id).getVisibility() == View.VISIBLE && value.equals(text(m, id));
            }
        });
    }

    /** Lets requests that should not have been made come back, if they were. */
    private void settle() {
        // A fixed 700 ms of wall-clock time, since backend replies come from real threads rather
        // than by the looper's clock.
        final long end = System.currentTimeMillis() + 700;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}
