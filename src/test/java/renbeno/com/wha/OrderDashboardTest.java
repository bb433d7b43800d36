/*
 * Covers ordering a repair and the two dashboards under Robolectric against the test backend.
 * orderList and detail go from Main to OrderActivity to an OrderDetailActivity for one request,
 * pick fills its pickers, and back hands each finished child screen's result to the screen that
 * started it. settle waits for the dashboard counts and runs the counter animation to its end
 * before values are read. Failure tests point programpath at the backend's /down/ path or stop the
 * backend, and slowServer places a delaying proxy in front of the backend so that late replies can
 * arrive after a tab switch.
 */
package renbeno.com.wha;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import renbeno.com.wha.activity.DashboardActivity;
import renbeno.com.wha.activity.DashboardUserActivity;
import renbeno.com.wha.activity.HistoryActivity;
import renbeno.com.wha.activity.InvOrderActivity;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.activity.OrderActivity;
import renbeno.com.wha.activity.OrderDetailActivity;
import renbeno.com.wha.activity.OrderDetailInvActivity;
import renbeno.com.wha.activity.ScannerActivity;
import renbeno.com.wha.model.Post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDashboardTest extends AppTest {

    /** Job 12: the approver orders WO00001 with person, type, equipment, need date, stop flag and two parts (list and barcode). */
    @Test
    public void orderRepair() {
        OrderActivity list = orderList();
        OrderDetailActivity detail = detail(list, "WO00001");
        assertEquals("เครื่องฉีดพลาสติก 1", text(detail, R.id.machineTextView));
        // The stop checkbox starts checked from the request; the click further down clears it, so
        // chk_mcstop is saved as 0.
        assertTrue(((CheckBox) detail.findViewById(R.id.stopCheckBox)).isChecked());
        // Person row 1 is saved as responsibled 102; type row 1 as CM; equipment row 0 as
        // EQ-M001-1.
        pick(detail, R.id.orderHrTextView, 1);
        pick(detail, R.id.typeTextView, 1);
        pick(detail, R.id.equipTextView, 0);
        assertEquals("สมศักดิ์ รักงาน", text(detail, R.id.orderHrTextView));
        assertEquals("ซ่อมแก้ไขปรับปรุง", text(detail, R.id.typeTextView));
        assertEquals("ปั๊มไฮดรอลิก", text(detail, R.id.equipTextView));
        click(detail, R.id.dateTimeTextView);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 is January; the label shows it unpadded as
        // 15-1-2030.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(detail, R.id.timeTextView);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is saved as needdate time 9:5:00, with no zero padding.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15-1-2030", text(detail, R.id.dateTimeTextView));
        click(detail, R.id.stopCheckBox);

        click(detail, R.id.amountTextView);
        OrderDetailInvActivity parts = follow(detail, OrderDetailInvActivity.class);
        click(parts, R.id.invTextView);
        InvOrderActivity inv = follow(parts, InvOrderActivity.class);
        // InvOrderActivity loads its parts in the background; six items mean the load is complete.
        final RecyclerView found = inv.findViewById(R.id.recyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return found.getAdapter() != null && found.getAdapter().getItemCount() == 6;
            }
        });
        // Tapping the first part finishes the picker, and back passes its result to the parts
        // screen.
        row(found, 0).findViewById(R.id.layout).performClick();
        back(parts, inv);
        assertEquals("ลูกปืน 6204", text(parts, R.id.invTextView));
        // amountTextView shows the chosen part's amount, which is 15 for this part.
        assertEquals("15", text(parts, R.id.amountTextView));
        type(parts, R.id.numberEditText, "2");
        click(parts, R.id.addButton);
        click(parts, R.id.invTextView);
        final InvOrderActivity inv2 = follow(parts, InvOrderActivity.class);
        click(inv2, R.id.barcodeLayout);
        ScannerActivity scanner = follow(inv2, ScannerActivity.class);
        // The EAN-13 code is expected to resolve to the second part.
        scanner.handleResult(new Result("8850001000028", null, null, BarcodeFormat.EAN_13));
        back(inv2, scanner);
        // After the scan result, inv2 looks up the part and finishes itself in the background, so
        // the test polls isFinishing before handing its result on.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return inv2.isFinishing();
            }
        });
        back(parts, inv2);
        assertEquals("สายพาน A-42", text(parts, R.id.invTextView));
        type(parts, R.id.numberEditText, "1");
        click(parts, R.id.addButton);
        // The back press finishes the parts screen, and its result gives the detail screen a list
        // of two parts.
        parts.onBackPressed();
        back(detail, parts);
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.postRecyclerView)).getAdapter().getItemCount());

        click(detail, R.id.orderButton);
        waitForToast("สั่งซ่อมเ WO00001 ไปยัง สมศักดิ์ รักงาน เรียบร้อยแล้ว");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means Main replaces the order screens instead of opening on top of them.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Map<String, Object> wo = rows("SELECT * FROM wo WHERE wono = 'WO00001'").get(0);
        // The saved order is expected to have state 2, the chosen person 102, approver 101 (the
        // logged-in user), the picked equipment and type, the cleared stop flag, and the need
        // date.
        assertEquals("2|102|101|EQ-M001-1|CM|0|2030-1-15 9:5:00", wo.get("wo_state") + "|" + wo.get("responsibled") + "|"
                + wo.get("approver") + "|" + wo.get("eq_code") + "|" + wo.get("wo_type") + "|" + wo.get("chk_mcstop") + "|" + wo.get("needdate"));
        // The part rows and the notification are written after the screen has moved on, so the
        // test polls for both.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows("SELECT 1 FROM wo_inv WHERE wono = 'WO00001'").size() == 2
                        && backend.notifications().contains("mobile_notification_new_order userid=102 wono=WO00001");
            }
        });
        // Each part is stored with its typed amount: P0001 with 2 and P0002 with 1.
        assertEquals(2, rows("SELECT 1 FROM wo_inv WHERE wono = 'WO00001' AND inv_code || ':' || used_amt IN ('P0001:2', 'P0002:1')").size());
    }

    /** Rule: a second order of an already ordered request is refused with the holder's name; the first holder stays. Ordering without picks is refused. */
    @Test
    public void secondOrderNamesHolder() {
        OrderActivity list = orderList();
        OrderDetailActivity first = detail(list, "WO00002");
        // The second screen opens from a copy of the first one's intent, so both show the same
        // request.
        OrderDetailActivity second = open(OrderDetailActivity.class, new Intent(first.getIntent()));
        // With nothing picked, the order is refused before any request is sent.
        click(second, R.id.orderButton);
        assertEquals("กรุณาเลือกอุปกรณ์และผู้รับผิดชอบ", ShadowToast.getTextOfLatestToast());
        pick(first, R.id.orderHrTextView, 1);
        pick(first, R.id.equipTextView, 0);
        // The second screen picks a different person and equipment; the final row check shows that
        // none of them were saved.
        pick(second, R.id.orderHrTextView, 2);
        pick(second, R.id.equipTextView, 1);
        click(first, R.id.orderButton);
        waitForToast("สั่งซ่อมเ WO00002 ไปยัง สมศักดิ์ รักงาน เรียบร้อยแล้ว");
        // This consumes first's start of Main, so only second's next started activity is checked
        // below.
        shadowOf(first).getNextStartedActivity();
        click(second, R.id.orderButton);
        final Dialog[] alert = new Dialog[1];
        // The refusal comes as a dialog containing messageTextView, and it arrives once the
        // server's reply is in.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                alert[0] = ShadowDialog.getLatestDialog();
                return alert[0].isShowing() && alert[0].findViewById(R.id.messageTextView) != null;
            }
        });
        assertEquals("งานนี้ได้ถูกสั่งซ่อมไปยัง สมศักดิ์ รักงาน แล้ว", ((TextView) alert[0].findViewById(R.id.messageTextView)).getText().toString());
        // Cancelling the alert sends the second screen to Main.
        alert[0].findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals(Main.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // The order still holds the first screen's person, 102, and its equipment.
        assertEquals("102|EQ-M101-1", rows("SELECT responsibled || '|' || eq_code r FROM wo WHERE wono = 'WO00002'").get(0).get("r"));
    }

    /** Job 13: the year overview and per-person list for the user and the factory tab; a person opens their dashboard. */
    @Test
    public void dashboard() {
        login("somchai");
        Main main = open(Main.class);
        click(main, R.id.dashboardLayout);
        DashboardActivity d = follow(main, DashboardActivity.class);
        RecyclerView people = d.findViewById(R.id.dashboardRecyclerView);
        // The user's tab lists two people.
        settle(people, 2);
        assertEquals("งานปี " + Calendar.getInstance().get(Calendar.YEAR), text(d, R.id.yearTextView));
        // overview joins total, the before-year figure, wait, process, complete and cancel.
        assertEquals("9 450% 0 5 4 0", overview(d));
        ((TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The list view is looked up again after the tab switch, and the test then waits for the
        // factory tab's three people.
        people = d.findViewById(R.id.dashboardRecyclerView);
        settle(people, 3);
        assertEquals("12 400% 2 5 5 1", overview(d));
        assertEquals("20%", text(d, R.id.cancelPercentTextView));
        // Row 1 is the person with three jobs; the screen it opens shows that count in brackets
        // before the name.
        View somsak = row(people, 1);
        assertEquals("3", ((TextView) somsak.findViewById(R.id.amtTextView)).getText().toString());
        somsak.findViewById(R.id.layout).performClick();
        DashboardUserActivity user = follow(d, DashboardUserActivity.class);
        assertEquals("(3) สมศักดิ์ รักงาน", text(user, R.id.userTextView));
        waitForJobs(user, "WO00003 WO00004 WO00005 WO00006 WO00011 WO00014 WO00015");
    }

    /** Job 14: my jobs by type tab, then my requests' history with their states. */
    @Test
    public void myJobsAndHistory() {
        login("somsak");
        Main main = open(Main.class);
        // imageView on Main opens the user's own dashboard, whose header label differs from the
        // one opened from a dashboard row.
        click(main, R.id.imageView);
        DashboardUserActivity user = follow(main, DashboardUserActivity.class);
        assertEquals("งานที่รับผิดชอบ", text(user, R.id.userTextView));
        waitForJobs(user, "WO00003 WO00004 WO00005 WO00006 WO00011 WO00014 WO00015");
        TabLayout tabs = user.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        // Tabs 1, 2 and 3 split the seven jobs by type, 3 + 2 + 2 = 7, with no job in two tabs.
        waitForJobs(user, "WO00003 WO00005 WO00011");
        tabs.getTabAt(2).select();
        waitForJobs(user, "WO00014 WO00015");
        tabs.getTabAt(3).select();
        waitForJobs(user, "WO00004 WO00006");
        click(user, R.id.requestImageView);
        HistoryActivity history = follow(user, HistoryActivity.class);
        final RecyclerView requests = history.findViewById(R.id.requestRecyclerView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return requests.getAdapter() != null;
            }
        });
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < requests.getAdapter().getItemCount(); i++) {
            View r = row(requests, i);
            shown.add(((TextView) r.findViewById(R.id.A01)).getText() + " " + ((TextView) r.findViewById(R.id.A03)).getText());
        }
        // The rows are sorted so the assert doesn't depend on the server's order.
        Collections.sort(shown);
        assertEquals("[WO00007 ยกเลิก, WO00010 กำลังดำเนินการ, WO00015 ปิดงาน]", shown.toString());
    }

    /** A stopped server: each picker and the order itself report a failed connection; the screen stays. */
    @Test
    public void orderReportsFailedConnection() {
        OrderDetailActivity detail = detail(orderList(), "WO00001");
        // The person and the equipment are picked before the server stops, so the order button
        // gets past its empty-pick check and reaches the network.
        pick(detail, R.id.orderHrTextView, 1);
        pick(detail, R.id.equipTextView, 0);
        backend.stop();
        for (int v : new int[] {R.id.orderHrTextView, R.id.typeTextView, R.id.equipTextView, R.id.orderButton}) {
            ShadowToast.reset();
            click(detail, v);
            waitForTasks();
            // showedToast searches every toast since the reset, so a later toast cannot hide the
            // failure toast.
            assertTrue(ShadowToast.showedToast("การเชื่อมต่อขัดข้อง"));
        }
        // No failure starts another screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /** A tab switch while the first tab's loads still run: only the new tab's rows and totals show, on both dashboards. */
    @Test
    public void tabSwitchDropsLateReplies() throws Exception {
        prefs().edit().putString("userId", "101").commit();
        // Requests whose address holds userid= are answered one second late, and the tab is
        // switched while they are still pending.
        HttpServer slow = slowServer("userid=");
        DashboardActivity d = open(DashboardActivity.class);
        ((TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView people = d.findViewById(R.id.dashboardRecyclerView);
        settle(people, 3);
        // Once the late replies have arrived, the factory tab still shows its own three rows and
        // totals.
        assertEquals(3, people.getAdapter().getItemCount());
        assertEquals("12 400% 2 5 5 1", overview(d));
        slow.stop(0);
        // The second proxy delays the all-types load of the user dashboard; tab 1 is selected
        // before that reply arrives.
        slow = slowServer("type=all");
        DashboardUserActivity user = open(DashboardUserActivity.class, new Intent().putExtra("userid", "102"));
        ((TabLayout) user.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitForJobs(user, "WO00003 WO00005 WO00011");
        // The check is repeated after waitForTasks so that the delayed all-types reply has landed
        // and still not replaced tab 1's jobs.
        waitForTasks();
        waitForJobs(user, "WO00003 WO00005 WO00011");
        slow.stop(0);
    }

    /** An error status: both dashboards show the connection failure, the year label no "null". */
    @Test
    public void dashboardsServerError() {
        prefs().edit().putString("programpath", backend.url() + "/down/").commit();
        DashboardActivity d = open(DashboardActivity.class);
        waitForToast("การเชื่อมต่อขัดข้อง");
        // The year label is built without the missing reply's value.
        assertFalse(text(d, R.id.yearTextView).contains("null"));
        ShadowToast.reset();
        open(DashboardUserActivity.class, new Intent().putExtra("userid", "102"));
        waitForToast("การเชื่อมต่อขัดข้อง");
    }

    /** Order a repair, parts by barcode: a lookup answered with an error status toasts the failure and keeps the picker open. */
    @Test
    public void partLookupFails() {
        prefs().edit().putString("programpath", backend.url() + "/down/").commit();
        InvOrderActivity inv = open(InvOrderActivity.class);
        click(inv, R.id.barcodeLayout);
        ScannerActivity scanner = follow(inv, ScannerActivity.class);
        scanner.handleResult(new Result("8850001000028", null, null, BarcodeFormat.EAN_13));
        back(inv, scanner);
        waitForToast("การเชื่อมต่อขัดข้อง");
        // A failed lookup leaves the picker open for another try.
        assertFalse(inv.isFinishing());
    }

    private OrderActivity orderList() {
        login("somchai");
        final Main main = open(Main.class);
        // Main shows the order entry only after it has loaded, so the test polls until it is
        // shown.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shown(main, R.id.woOrderLayout);
            }
        });
        click(main, R.id.woOrderLayout);
        return follow(main, OrderActivity.class);
    }

    /** Taps the request with the given number in OrderActivity's list and opens the detail it starts. */
    private OrderDetailActivity detail(OrderActivity list, String wono) {
        final ListView lv = list.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Every row whose number matches is clicked, and OrderActivity then starts the detail
            // for it.
            if (((Post) lv.getAdapter().getItem(i)).getWono().equals(wono)) shadowOf(lv).performItemClick(i);
        }
        OrderDetailActivity detail = follow(list, OrderDetailActivity.class);
        // The title showing the number confirms the detail screen is for the tapped request.
        assertEquals(wono, text(detail, R.id.titleTextView));
        return detail;
    }

    /** Opens a picker dialog of OrderDetailActivity and taps its row at pos. */
    private void pick(Activity a, int view, int pos) {
        click(a, view);
        final Dialog[] d = new Dialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                d[0] = ShadowDialog.getLatestDialog();
                // The dialog is accepted only once it is showing and holds recyclerViewDialog,
                // which keeps an older dialog from being picked up.
                return d[0] != null && d[0].isShowing() && d[0].findViewById(R.id.recyclerViewDialog) != null;
            }
        });
        tap((RecyclerView) d[0].findViewById(R.id.recyclerViewDialog), pos);
        // Tapping a row must close the picker.
        assertFalse(d[0].isShowing());
    }

    /** Hands the finished child's own result back to the screen that started it (and, as Robolectric's getCurrentFocus doesn't, reports the focused view). */
    private void back(Activity parent, Activity child) {
        // The child must already have finished itself; its own launching intent is passed as the
        // request.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
        shadowOf(parent).setCurrentFocus(parent.getWindow().getDecorView().findFocus());
    }

    /** Waits for the dashboard's per-person rows and overview and lets the counters finish their animation. */
    private void settle(final RecyclerView people, final int n) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return people.getAdapter().getItemCount() == n;
            }
        });
        waitForTasks();
        // Idling the main looper for two simulated seconds runs the counter animations to their
        // final values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String overview(DashboardActivity d) {
        return text(d, R.id.totalTextView) + " " + text(d, R.id.totalBeforYearTextView) + " " + text(d, R.id.waitTextView) + " "
                + text(d, R.id.processTextView) + " " + text(d, R.id.completeTextView) + " " + text(d, R.id.cancelTextView);
    }

    /** Puts a server in front of the backend as programpath; it answers requests whose address holds slow a second late. */
    private HttpServer slowServer(final String slow) throws IOException {
        // Port 0 on the loopback address lets the system pick a free port.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool serves each request on its own thread, so a delayed request doesn't hold
        // up the others.
        s.setExecutor(Executors.newCachedThreadPool());
        s.createContext("/", new HttpHandler() {
            public void handle(HttpExchange x) throws IOException {
                String q = x.getRequestURI().toString();
                try {
                    if (q.contains(slow)) Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // The full request URI, path and query, is forwarded to the backend's port, and
                // the whole body is read as one UTF-8 string, since \A matches only at the input's
                // start.
                byte[] b = new Scanner(new URL("http://127.0.0.1:" + backend.port() + q).openStream(), "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
                // Every forwarded reply goes out with status 200 and the backend's body.
                x.sendResponseHeaders(200, b.length);
                x.getResponseBody().write(b);
                x.close();
            }
        });
        s.start();
        // programpath now points at the proxy, so every screen opened after this call talks
        // through it.
        prefs().edit().putString("programpath", "http://127.0.0.1:" + s.getAddress().getPort() + "/maintenance/service/").commit();
        return s;
    }

    /** Waits until DashboardUserActivity's list shows exactly these work orders (in any order). */
    private void waitForJobs(DashboardUserActivity user, final String wonos) {
        final ListView lv = user.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A null adapter means the list hasn't loaded yet.
                if (lv.getAdapter() == null) return false;
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < lv.getAdapter().getCount(); i++) shown.add(((Post) lv.getAdapter().getItem(i)).getWono());
                // The numbers are sorted and joined by spaces, so wonos must also be given sorted
                // and separated by single spaces.
                Collections.sort(shown);
                return String.join(" ", shown).equals(wonos);
            }
        });
    }
}
