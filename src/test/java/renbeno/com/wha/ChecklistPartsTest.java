/*
 * Robolectric tests that drive the checklist, spare-part and RFID screens from Main against the
 * backend AppTest starts, then check both the screens and the rows the backend stored. Checklist
 * tests walk Main, then the list, then the detail through openChecklist. fill ticks items one by
 * one, and waitSaved polls the checkitem table until each write lands. closes presses done and
 * checks the checkorder row. RFID tests put a reader into the static RFIDReader.AVAILABLE list
 * before the screen opens. Failure tests break the server path or stop the backend partway
 * through.
 */
package renbeno.com.wha;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zebra.rfid.api3.RFIDReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import renbeno.com.wha.activity.AMDetailActivity;
import renbeno.com.wha.activity.AmActivity;
import renbeno.com.wha.activity.InvActivity;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.activity.PMActivity;
import renbeno.com.wha.activity.PMDetailActivity;
import renbeno.com.wha.activity.RFIDActivity;
import renbeno.com.wha.activity.ScannerActivity;
import renbeno.com.wha.activity.ShowInv02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-18: PM and AM checklists, spare parts, RFID count; the close and de-duplication rules. */
public class ChecklistPartsTest extends AppTest {

    @After
    public void noReader() {
        RFIDReader.AVAILABLE.clear();
    }

    /** Job 15: ticks and notes are saved as made; a complete order closes and Main comes back. */
    @Test
    public void pmChecklist() {
        // closes later expects closed_by "102" for this login.
        login("somsak");
        // pick 1 opens the second row, PM-M001-01. Its header shows "1", the order id that fill
        // and closes then use.
        PMDetailActivity d = openChecklist(R.id.icon_pm, PMActivity.class, R.id.recyclerViewPM, PMDetailActivity.class, 1, "PM-M003-01", "PM-M001-01");
        assertEquals("1", text(d, R.id.headTextView));
        assertEquals("เครื่องฉีดพลาสติก 1", text(d, R.id.machineTextView));
        assertEquals("ตรวจระดับน้ำมันไฮดรอลิก", ((TextView) item(d, 0, 0).findViewById(R.id.maintenanceTextView)).getText().toString());
        // With kind "PM", fill writes items I01 to I04 of order 1.
        fill(d, "PM", "1");
        closes(d, "PM", "1", "102");
    }

    /** Job 16: the same for AM orders, reached through AmActivity. */
    @Test
    public void amChecklist() {
        login("somsak");
        // For AM the header shows the code itself: pick 1 opens AM-0001, and that is also the id
        // checked in the backend.
        AMDetailActivity d = openChecklist(R.id.icon_am, AmActivity.class, R.id.recyclerView, AMDetailActivity.class, 1, "AM-0002", "AM-0001");
        assertEquals("AM-0001", text(d, R.id.headTextView));
        assertEquals("เครื่องบรรจุถุง", text(d, R.id.machineTextView));
        fill(d, "AM", "AM-0001");
        closes(d, "AM", "AM-0001", "102");
    }

    /** Rule: done is refused while an item is unchecked (nothing closed), and accepted once it is checked. */
    @Test
    public void closeRefusedUntilEveryItemChecked() {
        login("somsak");
        // Each case is kind, order id, and the code of the item left unticked in that seeded order
        // (I03 for PM order 2, A02 for AM-0002).
        String[][] cases = {{"PM", "2", "I03"}, {"AM", "AM-0002", "A02"}};
        for (String[] c : cases) {
            Activity d = c[0].equals("PM")
                    ? openChecklist(R.id.icon_pm, PMActivity.class, R.id.recyclerViewPM, PMDetailActivity.class, 0, "PM-M003-01", "PM-M001-01")
                    : openChecklist(R.id.icon_am, AmActivity.class, R.id.recyclerView, AMDetailActivity.class, 0, "AM-0002", "AM-0001");
            // The first item of these orders arrives already ticked and locked: a saved tick is
            // shown checked and disabled.
            assertTrue(box(d, 0, 0, R.id.normalCheckBox).isChecked());
            assertFalse(box(d, 0, 0, R.id.normalCheckBox).isEnabled());
            ShadowToast.reset();
            // Pressing done here must not close: the refusal toast appears, no screen starts, and
            // status stays "0".
            click(d, R.id.doneButton);
            waitForToast("กรุณาตรวจสอบให้ครบถ้วนก่อนปิดงาน");
            assertNull(shadowOf(d).getNextStartedActivity());
            assertEquals("0", order(c[0], c[1]).get("status"));
            // Equipment 1, item 0 is the item named in c[2]. Once its save lands, the same done
            // button closes the order.
            box(d, 1, 0, R.id.normalCheckBox).performClick();
            waitSaved(c[0], c[1], c[2], "result", "1");
            closes(d, c[0], c[1], "102");
        }
    }

    /** Job 17: search as you type -> ShowInv02 with detail and stock by store; a scanned barcode -> its ShowInv02. */
    @Test
    public void spareParts() {
        login("somsak");
        Main main = open(Main.class);
        click(main, R.id.img_inv);
        InvActivity inv = follow(main, InvActivity.class);
        RecyclerView list = inv.findViewById(R.id.recyclerView);
        // The full part list has six rows. Typing alone narrows it to one, with no search button
        // pressed.
        waitRows(list, 6);
        type(inv, R.id.searchEditText, "สายพาน");
        waitRows(list, 1);
        assertEquals("P0002: V-Belt A42", rowText(list, 0, R.id.codeTextView));
        assertEquals("8", rowText(list, 0, R.id.amtTextView));
        // performClick calls the row view's click listener directly and dispatches no touch
        // events.
        row(list, 0).performClick();
        ShowInv02 show = follow(inv, ShowInv02.class);
        // ShowInv02 fills its text after its request returns, so the test waits for txt02 instead
        // of reading it at once.
        waitForText(show, R.id.txt02, "สายพาน A-42");
        assertEquals("รหัส : P0002", text(show, R.id.txt01));
        assertEquals("แบบ/รุ่น : A-42", text(show, R.id.txt03));
        assertEquals("ขนาด : 13x1067 mm", text(show, R.id.txt04));
        assertEquals("8", text(show, R.id.txt05));
        RecyclerView stock = show.findViewById(R.id.inventoryDetailRecyclerView);
        waitRows(stock, 2);
        // The per-store amounts, 6 and 2, add up to the total 8 shown in txt05.
        assertEquals("คลังอะไหล่หลัก ชั้น A-02 6", rowText(stock, 0, R.id.storeTextView) + " " + rowText(stock, 0, R.id.locationTextView) + " " + rowText(stock, 0, R.id.amountTextView));
        assertEquals("คลังซ่อมบำรุง ตู้ B-01 2", rowText(stock, 1, R.id.storeTextView) + " " + rowText(stock, 1, R.id.locationTextView) + " " + rowText(stock, 1, R.id.amountTextView));

        click(inv, R.id.barcodeLayout);
        Intent scan = shadowOf(inv).getNextStartedActivity();
        // Camera permission is granted before ScannerActivity opens, because the shadow app grants
        // nothing by default.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScannerActivity scanner = open(ScannerActivity.class, scan);
        scanner.handleResult(new Result("8850001000035", null, null, BarcodeFormat.EAN_13));
        ShadowActivity s = shadowOf(scanner);
        // The scanner's result code and intent are fed back to InvActivity, as the system does on
        // return.
        shadowOf(inv).receiveResult(scan, s.getResultCode(), s.getResultIntent());
        // InvActivity starts ShowInv02 only after its lookup replies. peek leaves the started
        // intent in place, so follow can still take it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        ShowInv02 scanned = follow(inv, ShowInv02.class);
        waitForText(scanned, R.id.txt02, "ฟิวส์ 10A");
        // The EAN-13 code resolves to part P0003, with 55 in stock.
        assertEquals("รหัส : P0003", text(scanned, R.id.txt01));
        assertEquals("55", text(scanned, R.id.txt05));
    }

    /** Job 18: hold the trigger, release -> the tags listed, their parts looked up -> ShowInv02. */
    @Test
    public void rfidCount() {
        RFIDReader reader = new RFIDReader("RFD8500");
        RFIDActivity r = openRfid(reader);
        assertEquals("เชื่อมต่อ RFD8500", text(r, R.id.statusTextView));
        // Tags placed in the field before the press are read while the trigger is held.
        reader.setField("C", "B");
        reader.pressTrigger();
        reader.releaseTrigger();
        // Each tag is followed by a newline, in read order: C, then B.
        assertEquals("C\nB\n", text(r, R.id.dataTextView));
        RecyclerView list = r.findViewById(R.id.recyclerView);
        waitRows(list, 2);
        // Rows keep the tag order: C's part is first and B's part second, each with its stock
        // amount.
        assertEquals("ฟิวส์ 10A 55", rowText(list, 0, R.id.txt_amt) + " " + rowText(list, 0, R.id.amtTextView));
        assertEquals("สายพาน A-42 8", rowText(list, 1, R.id.txt_amt) + " " + rowText(list, 1, R.id.amtTextView));
        row(list, 1).performClick();
        ShowInv02 show = follow(r, ShowInv02.class);
        waitForText(show, R.id.txt02, "สายพาน A-42");
        assertEquals("8", text(show, R.id.txt05));
    }

    /** Rule: tags read during one press are listed once each in first-seen order (A, B, A, C -> A, B, C); a new press starts afresh. */
    @Test
    public void rfidListsEachTagOnceInFirstSeenOrder() {
        RFIDReader reader = new RFIDReader("RFD8500");
        RFIDActivity r = openRfid(reader);
        reader.pressTrigger();
        // A is seen twice during one press. The two setField calls add tags while the trigger
        // stays held.
        reader.setField("A", "B", "A");
        reader.setField("C");
        reader.releaseTrigger();
        assertEquals("A\nB\nC\n", text(r, R.id.dataTextView));
        RecyclerView list = r.findViewById(R.id.recyclerView);
        waitRows(list, 3);
        assertEquals("ลูกปืน 6204", rowText(list, 0, R.id.txt_amt));
        assertEquals("ฟิวส์ 10A", rowText(list, 2, R.id.txt_amt));
        // The expected "B\n" shows neither the earlier A and C nor the repeated B.
        reader.setField("B", "B");
        reader.pressTrigger();
        reader.releaseTrigger();
        assertEquals("B\n", text(r, R.id.dataTextView));
        waitRows(list, 1);
        assertEquals("สายพาน A-42", rowText(list, 0, R.id.txt_amt));
    }

    /** A tick or note not saved (PM: error status, AM: no server) shows the failure; the tick is not shown as saved. */
    @Test
    public void checklistSaveFailureShown() {
        login("somsak");
        for (String kind : new String[]{"PM", "AM"}) {
            Activity d = kind.equals("PM")
                    ? openChecklist(R.id.icon_pm, PMActivity.class, R.id.recyclerViewPM, PMDetailActivity.class, 1, "PM-M003-01", "PM-M001-01")
                    : openChecklist(R.id.icon_am, AmActivity.class, R.id.recyclerView, AMDetailActivity.class, 1, "AM-0002", "AM-0001");
            // PM runs first, because the AM pass stops the backend and nothing starts it again.
            // For PM the path is pointed at "/down/", so requests reach the server but fail.
            if (kind.equals("PM")) prefs().edit().putString("programpath", backend.url() + "/down/").commit();
            else backend.stop();
            // Reset so waitForToast sees a toast from this step, not an earlier one.
            ShadowToast.reset();
            CheckBox normal = box(d, 0, 0, R.id.normalCheckBox);
            normal.performClick();
            waitForToast("การเชื่อมต่อขัดข้อง");
            // A failed tick is undone and left enabled, so it can be ticked again.
            assertFalse(normal.isChecked());
            assertTrue(normal.isEnabled());
            ShadowToast.reset();
            ((EditText) item(d, 0, 1).findViewById(R.id.noteEditText)).setText("120");
            waitForToast("การเชื่อมต่อขัดข้อง");
            // Puts the working path back before the next kind's screens open.
            saveServer();
        }
    }

    /** An error status: the AM list and a scanned part's lookup report a failed connection; no screen opens. */
    @Test
    public void errorStatusReported() {
        login("somsak");
        // The path is broken before AmActivity opens, so its very first list request fails.
        prefs().edit().putString("programpath", backend.url() + "/down/").commit();
        open(AmActivity.class);
        waitForToast("การเชื่อมต่อขัดข้อง");
        ShadowToast.reset();
        InvActivity inv = open(InvActivity.class);
        click(inv, R.id.barcodeLayout);
        Intent scan = shadowOf(inv).getNextStartedActivity();
        // The scan result is delivered directly, with code 5 and the barcode under JOBSTART,
        // without opening ScannerActivity.
        shadowOf(inv).receiveResult(scan, 5, new Intent().putExtra("JOBSTART", "8850001000035"));
        waitForToast("การเชื่อมต่อขัดข้อง");
        // After the failed lookup no ShowInv02 is started.
        assertNull(shadowOf(inv).getNextStartedActivity());
    }

    /** RFID with no saved server address: releasing the trigger lists the tags and toasts the failure. */
    @Test
    public void rfidWithoutAddress() {
        // No login, so no programpath is saved, and RFIDActivity is opened directly instead of
        // through Main.
        RFIDReader reader = new RFIDReader("RFD8500");
        RFIDReader.AVAILABLE.add(reader);
        RFIDActivity r = open(RFIDActivity.class);
        reader.setField("C");
        reader.pressTrigger();
        reader.releaseTrigger();
        assertEquals("C\n", text(r, R.id.dataTextView));
        // No wait comes before this check, so the toast must already be shown by the time
        // releaseTrigger returns.
        assertTrue(ShadowToast.showedToast("การเชื่อมต่อขัดข้อง"));
    }

    /** The PM list and the stock by store are filled on the main thread: their adapters' rows stay put until it runs. */
    @Test
    public void listsFilledOnMainThread() throws Exception {
        saveServer();
        // The last value of each case is how many AsyncTask pool tasks the screen starts on
        // create: one for the PM list, two for ShowInv02's detail and stock.
        Object[][] cases = {{PMActivity.class, new Intent().putExtra("programpath", backend.url() + "/service/").putExtra("userId", "102"), R.id.recyclerViewPM, 1},
                {ShowInv02.class, new Intent().putExtra("invcode", "P0002").putExtra("invamount", "8"), R.id.inventoryDetailRecyclerView, 2}};
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (Object[] c : cases) {
            // Example: 40 tasks completed before, plus 2, means waiting for the 42nd to finish.
            long done = pool.getCompletedTaskCount() + (Integer) c[3];
            // Only create() runs, and the main looper is not idled. Any results posted to the main
            // thread stay queued.
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) c[0], (Intent) c[1]).create().get();
            // Sleep-polls for up to 1000 × 10 ms = 10 s. If that runs out, the assertions below
            // still run.
            for (int i = 0; i < 1000 && pool.getCompletedTaskCount() < done; i++) Thread.sleep(10);
            RecyclerView list = a.findViewById((Integer) c[2]);
            // Background work is done but nothing posted has run yet, so the adapter must still be
            // empty.
            assertEquals(0, list.getAdapter().getItemCount());
            // Running the queued main-thread work is what fills both lists with their two rows.
            idle();
            assertEquals(2, list.getAdapter().getItemCount());
        }
    }

    /**
     * The reader is put in the static list before login, so RFIDActivity finds exactly this one
     * when it opens.
     */
    private RFIDActivity openRfid(RFIDReader reader) {
        RFIDReader.AVAILABLE.clear();
        RFIDReader.AVAILABLE.add(reader);
        login("somsak");
        Main main = open(Main.class);
        // The ic_pm tile opens RFIDActivity; icon_pm, used by openChecklist, opens PMActivity.
        click(main, R.id.ic_pm);
        return follow(main, RFIDActivity.class);
    }

    /** Main -> the tile's list (must show exactly codes, in order) -> the detail of row pick. */
    private <T extends Activity> T openChecklist(int tile, Class<? extends Activity> listScreen, int listId, Class<T> detail, int pick, String... codes) {
        Main main = open(Main.class);
        click(main, tile);
        Activity l = follow(main, listScreen);
        RecyclerView list = l.findViewById(listId);
        // The row count must match codes.length before the codes are compared in order.
        waitRows(list, codes.length);
        for (int i = 0; i < codes.length; i++) assertEquals(codes[i], rowText(list, i, R.id.A01));
        row(list, pick).performClick();
        T d = follow(l, detail);
        // Every seeded order tested here has two equipment groups. item() reaches into their
        // nested lists.
        waitRows((RecyclerView) d.findViewById(R.id.maintenanceRecyclerView), 2);
        return d;
    }

    /** Ticks normal, writes the note, ticks abnormal, ticks normal (items 1-4 of the seeded open orders); each saved at once. */
    private void fill(Activity d, String kind, String id) {
        // p + 1 is String concatenation: "I0" + 1 gives "I01". Items 1 to 3 map to equipment 0
        // item 0, equipment 0 item 1, and equipment 1 item 0.
        String p = kind.equals("PM") ? "I0" : "A0";
        box(d, 0, 0, R.id.normalCheckBox).performClick();
        waitSaved(kind, id, p + 1, "result", "1");
        ((EditText) item(d, 0, 1).findViewById(R.id.noteEditText)).setText("120");
        waitSaved(kind, id, p + 2, "note", "120");
        CheckBox abnormal = box(d, 1, 0, R.id.abNormalCheckBox);
        abnormal.performClick();
        waitSaved(kind, id, p + 3, "result", "0");
        // A saved abnormal tick locks its box and clears the normal box of the same item.
        assertFalse(abnormal.isEnabled());
        assertFalse(box(d, 1, 0, R.id.normalCheckBox).isChecked());
        // Only the PM order has a fourth item (equipment 1, item 1).
        if (kind.equals("PM")) {
            box(d, 1, 1, R.id.normalCheckBox).performClick();
            waitSaved(kind, id, "I04", "result", "1");
        }
    }

    /** Done -> closed toast, Main on a cleared task, the order closed by user in the backend. */
    private void closes(Activity d, String kind, String id, String user) {
        click(d, R.id.doneButton);
        waitForToast("ปิดงาน " + id + " เรียบร้อยแล้ว");
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK is required, so the checklist screens are gone from the back stack once Main
        // returns.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", order(kind, id).get("status"));
        assertEquals(user, order(kind, id).get("closed_by"));
    }

    private java.util.Map<String, Object> order(String kind, String id) {
        // get(0) throws if no such order exists, so a wrong kind or id fails loudly.
        return rows("SELECT status, closed_by FROM checkorder WHERE kind = ? AND id = ?", kind, id).get(0);
    }

    private void waitSaved(final String kind, final String id, final String code, final String column, final String value) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The column name is spliced into the SQL because a column cannot be a bound
                // parameter. The alias v keeps the map key fixed. A missing item row makes get(0)
                // throw, which waitUntil turns into an immediate failure instead of a timeout.
                return value.equals(rows("SELECT " + column + " v FROM checkitem WHERE kind = ? AND order_id = ? AND mainten_code = ?", kind, id, code).get(0).get("v"));
            }
        });
    }

    private CheckBox box(Activity d, int eq, int i, int id) {
        return (CheckBox) item(d, eq, i).findViewById(id);
    }

    /** Item i of equipment eq on a checklist screen. */
    private View item(Activity d, int eq, int i) {
        // The outer list's row eq holds a nested RecyclerView. row() lays out each list first, so
        // the nested rows exist before they are looked up.
        return row((RecyclerView) row((RecyclerView) d.findViewById(R.id.maintenanceRecyclerView), eq).findViewById(R.id.maintenanceDetailRecyclerView), i);
    }

    private void waitRows(final RecyclerView list, final int n) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Laying out on every poll binds rows as they arrive. Requiring the child count to
                // equal n as well means every row is bound on the tall layout, not just counted by
                // the adapter.
                lay(list);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        });
    }

    private String rowText(RecyclerView list, int pos, int id) {
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

}
