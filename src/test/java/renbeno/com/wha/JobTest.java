/*
 * Drives the repair-job screens under Robolectric against the test backend and its database, and
 * checks both what the screens show and the rows the app writes. Most tests reach JobReceive02
 * through receive, which logs in once per test instance, keeps the JobReceive01 list in the list
 * field and taps the wanted work order; job opens JobReceive02 directly and skips Main. Failure
 * tests point programpath at the backend's /down/ path, an unused local port, or a backend stopped
 * mid-test, and then wait for the FAIL toast. Dialogs are found through ShadowDialog by a view
 * they contain, and camera and scanner results are handed back to the page with receiveResult.
 */
package renbeno.com.wha;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import renbeno.com.wha.activity.FileActivity;
import renbeno.com.wha.activity.JobCancel;
import renbeno.com.wha.activity.JobReceive01;
import renbeno.com.wha.activity.JobReceive02;
import renbeno.com.wha.activity.JobReceive03;
import renbeno.com.wha.activity.JobStartBegin;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.activity.ScannerActivity;
import renbeno.com.wha.model.Post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-11: request a repair, receive, work on, cancel and close a job. */
public class JobTest extends AppTest {
    /**
     * These are the start-mode button label, the stop-mode button label and the failure toast; the
     * tests tell which mode the start button is in only by comparing its text with START and STOP.
     */
    private static final String START = "กดเพื่อเริ่มงาน", STOP = "กดเพื่อหยุดงาน", FAIL = "การเชื่อมต่อขัดข้อง";
    /**
     * receive sets this on first use and reuses it after that, so a second receive in the same
     * test taps from the same list without logging in again. JUnit builds a new instance for each
     * test, so the field starts null every time.
     */
    private JobReceive01 list;

    /** Job 7: department, machine from the picture list, symptom, detail and photo -> saved order, photo, notification, Main. */
    @Test
    public void requestRepair() throws Exception {
        // The saved row below expects requestor 104 and requestor_dept PRD for this login.
        login("malee");
        Main main = open(Main.class);
        click(main, R.id.icon_tellserviceLayout);
        JobStartBegin page = follow(main, JobStartBegin.class);
        click(page, R.id.txt_department);
        // Row 3 of the department list is expected to be PRD.
        pick(dialog(R.id.listview), 3);
        assertEquals("PRD", text(page, R.id.txt_department));
        click(page, R.id.txt_machine);
        Dialog machines = dialog(R.id.recyclerViewDialog);
        // The image icon is tapped first so the machine dialog shows its picture list; row index 2
        // of that list is M003.
        machines.findViewById(R.id.imageImageView).performClick();
        tap((RecyclerView) machines.findViewById(R.id.recyclerViewDialog), 2);
        assertEquals("M003\nเครื่องอัดลม", text(page, R.id.txt_machine));
        click(page, R.id.txt_symptom);
        pick(dialog(R.id.listview), 0);
        assertEquals("แรงลมตก", text(page, R.id.txt_symptom));
        type(page, R.id.edit_detailsymptom, "ลมรั่วที่ข้อต่อ");
        // CAMERA is granted up front so the camera button goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Take";
        // A fake activity is registered for ACTION_IMAGE_CAPTURE so the page has something to
        // start when the camera button is pressed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(page, R.id.cameraButton);
        Intent take = shadowOf(page).getNextStartedActivity();
        // By this point the page has already created its output file in the pictures directory. A
        // real 40x30 JPEG is written into the first file there so the page has an image to load.
        File[] shots = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", shots[0]);
        // The result comes back with RESULT_OK and null data, so the page must read the photo from
        // the file it created, not from the result intent.
        shadowOf(page).receiveResult(take, Activity.RESULT_OK, null);
        assertTrue(shown(page, R.id.cameraImageView));
        click(page, R.id.btn_save);
        Dialog summary = dialog(R.id.btnok);
        assertEquals("WO00100", ((TextView) summary.findViewById(R.id.txt_wono)).getText().toString());
        summary.findViewById(R.id.btnok).performClick();
        assertEquals(Main.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> wo = rows("SELECT * FROM wo WHERE wono = 'WO00100'").get(0);
        // A fresh request is expected to save wo_state 1, with the detail text stored in etc.
        assertEquals("PRD M003 S201 104 PRD ลมรั่วที่ข้อต่อ 1", wo.get("department_code") + " " + wo.get("machine_code") + " "
                + wo.get("symptom_code") + " " + wo.get("requestor") + " " + wo.get("requestor_dept") + " " + wo.get("etc") + " " + wo.get("wo_state"));
        // The photo upload and the notification finish after the page has moved on to Main, so the
        // test polls. The join matches a files row whose path is the upload folder joined with the
        // order's picfi_loca.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !rows("SELECT 1 FROM wo w JOIN files f ON f.path = 'fileupload/workOrder/uploadReqst/' || w.picfi_loca"
                        + " WHERE w.wono = 'WO00100'").isEmpty() && !backend.notifications().isEmpty();
            }
        });
        // Exactly one notification is expected, and it is the new-job one for this order.
        assertEquals("[mobile_notification_newjob wono=WO00100]", backend.notifications().toString());
    }

    /** Job 8: Main -> the technician's jobs -> the tapped job's detail. */
    @Test
    public void jobsToReceive() {
        JobReceive02 job = receive("WO00005");
        // receive leaves list on JobReceive01; for this technician it holds three jobs.
        ListView rows = (ListView) list.findViewById(R.id.listView);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("WO00005", text(job, R.id.txt_wono));
        assertEquals("PKG สายพานลำเลียง สายพานขาด สายพานขาดตรงรอยต่อ", text(job, R.id.txt_departmentname) + " "
                + text(job, R.id.txt_machinename) + " " + text(job, R.id.txt_symptomname) + " " + text(job, R.id.txt_symptomdetail));
        assertEquals("สายพาน", text(job, R.id.equipTextView));
    }

    /** Job 9: the request photo and time list, start with a wait cause, stop with a fix note. */
    @Test
    public void workOnJob() {
        JobReceive02 job = receive("WO00004");
        // The request photo loads in the background, so the test polls until the ImageView has a
        // drawable.
        final ImageView photo = (ImageView) job.findViewById(R.id.woImageView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        ListView times = (ListView) job.findViewById(R.id.listView);
        // Three time rows exist before this start.
        assertEquals(3, times.getAdapter().getCount());
        click(job, R.id.btn_starttime);
        // Wait-cause row 1 is the one stored later as W02.
        pick(dialog(R.id.listview), 1);
        waitForText(job, R.id.btn_starttime, STOP);
        // While a period is open, the close button stays hidden.
        assertFalse(shown(job, R.id.btn_closejob));
        // The new period is the fourth row, index 3, and is built directly through the adapter's
        // getView.
        View row = times.getAdapter().getView(3, null, times);
        assertEquals("สมศักดิ์ รักงาน รออะไหล่", ((TextView) row.findViewById(R.id.A03)).getText() + " " + ((TextView) row.findViewById(R.id.A04)).getText());
        click(job, R.id.btn_starttime);
        // Pressing stop opens the fixdetail dialog. Its text comes from the server (the saved note
        // plus a newline), so waitForTasks must run before the text is read.
        Dialog fix = dialog(R.id.fixdetailEditText);
        waitForTasks();
        TextView note = (TextView) fix.findViewById(R.id.fixdetailEditText);
        assertEquals("ตรวจเช็คมอเตอร์ พบลูกปืนสึก\n", note.getText().toString());
        // The appended text ends in a space and a newline, but the saved value below has neither,
        // so the page trims the note before sending it.
        note.append("เปลี่ยนลูกปืน \n");
        // The dialog's btn_cancel still saves the note and ends the period, as the asserts below
        // show.
        fix.findViewById(R.id.btn_cancel).performClick();
        waitForText(job, R.id.btn_starttime, START);
        assertTrue(shown(job, R.id.btn_closejob));
        assertEquals("ตรวจเช็คมอเตอร์ พบลูกปืนสึก\nเปลี่ยนลูกปืน", rows("SELECT fixdetail FROM wo WHERE wono = 'WO00004'").get(0).get("fixdetail"));
        // The newest wo_time row holds wait cause W02 and worker EMP002. The IS NULL test renders
        // FALSE, which means an end time was set.
        assertEquals("W02 EMP002 FALSE", rows("SELECT waitcause || ' ' || hr || ' ' || (enddatetime IS NULL) x FROM wo_time"
                + " WHERE wono = 'WO00004' ORDER BY id DESC").get(0).get("x"));
    }

    /** Job 10: JobReceive02 -> JobCancel with a reason -> cancelled order, Main. */
    @Test
    public void cancelJob() {
        JobReceive02 job = receive("WO00003");
        click(job, R.id.btn_cancel);
        JobCancel cancel = follow(job, JobCancel.class);
        assertEquals("WO00003 น้ำมันหยดใต้เครื่อง", text(cancel, R.id.txt_wono) + " " + text(cancel, R.id.txt_symptomdetail));
        // The & checks that the reason reaches cancel_cause unchanged through the request
        // encoding.
        type(cancel, R.id.edit_causecancel, "แจ้งซ้ำ & ผิดเครื่อง");
        click(cancel, R.id.btn_jobcancel);
        // started polls the application's started activities, because the cancel screen, not this
        // test, starts Main.
        started(Main.class);
        assertEquals("ยกเลิกงานแล้ว", ShadowToast.getTextOfLatestToast());
        // A cancelled order is expected to have state 4, with cancel_by set to the logged-in
        // technician, EMP002.
        assertEquals("4 แจ้งซ้ำ & ผิดเครื่อง EMP002", rows("SELECT wo_state || ' ' || cancel_cause || ' ' || cancel_by x FROM wo"
                + " WHERE wono = 'WO00003'").get(0).get("x"));
    }

    /** Job 11: all time recorded -> JobReceive03: its attachments page, the closing report, close -> Main. */
    @Test
    public void closeJob() throws Exception {
        JobReceive02 job = receive("WO00004");
        click(job, R.id.btn_closejob);
        JobReceive03 report = follow(job, JobReceive03.class);
        // The report fills its fields in the background; once the machine name appears, the load
        // is done.
        waitForText(report, R.id.machineTextView, "เครื่องอัดลม");
        click(report, R.id.fileButton);
        FileActivity files = follow(report, FileActivity.class);
        String page = shadowOf((WebView) files.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(backend.url() + "/workOrder/saveWoAttach.php?id=WO00004", page);
        // The test fetches the same URL straight from the backend to confirm the page lists this
        // order's report file.
        assertTrue(new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next().contains("WO00004_report.txt"));
        type(report, R.id.fixdetailEditText, "เปลี่ยนลูกปืน 6204");
        type(report, R.id.causeEditText, "C01");
        type(report, R.id.remedyEditText, "R01");
        // Ticking lineStopCheckBox is what makes line_stop 1 below.
        click(report, R.id.lineStopCheckBox);
        click(report, R.id.closeButton);
        started(Main.class);
        assertEquals("ปิดงาน WO00004 เรียบร้อยแล้ว", ShadowToast.getTextOfLatestToast());
        Map<String, Object> wo = rows("SELECT * FROM wo WHERE wono = 'WO00004'").get(0);
        // A closed order is expected to have state 3, with the typed note, cause and remedy stored
        // as entered.
        assertEquals("3 เปลี่ยนลูกปืน 6204 C01 R01 1", wo.get("wo_state") + " " + wo.get("fixdetail") + " " + wo.get("wo_cause")
                + " " + wo.get("wo_remedy") + " " + wo.get("line_stop"));
        assertTrue(wo.get("closedate") != null);
    }

    /** Close gate and button modes: no time yet (start, close refused); a period open (stop, close hidden and refused). */
    @Test
    public void closeOnlyWhenAllTimeRecorded() {
        // WO00003 has no time recorded yet, so the button offers start and closing is refused with
        // a toast and no new screen.
        JobReceive02 job = receive("WO00003");
        assertEquals(START, text(job, R.id.btn_starttime));
        click(job, R.id.btn_closejob);
        assertEquals("กรุณาบันทึกเวลาการทำงานให้ถูกต้อง", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(job).getNextStartedActivity());
        // WO00005 has an open period, so the button offers stop. The close button is hidden, but a
        // click is still refused.
        job = receive("WO00005");
        assertEquals(STOP, text(job, R.id.btn_starttime));
        assertFalse(shown(job, R.id.btn_closejob));
        // The toast is reset so that the first refusal's toast cannot satisfy the second assert.
        ShadowToast.reset();
        click(job, R.id.btn_closejob);
        assertEquals("กรุณาบันทึกเวลาการทำงานให้ถูกต้อง", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(job).getNextStartedActivity());
    }

    /** JobCancel refuses an empty reason and sends nothing. */
    @Test
    public void cancelNeedsReason() {
        // The screen is opened directly here, so the server address must be saved first.
        saveServer();
        JobCancel cancel = open(JobCancel.class, new Intent().putExtra("wono", "WO00003"));
        click(cancel, R.id.btn_jobcancel);
        waitForTasks();
        assertEquals("โปรดระบุสาเหตุยกเลิกใบงาน", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cancel).getNextStartedActivity());
        // The state stays 2, which shows that nothing reached the backend.
        assertEquals("2", rows("SELECT wo_state FROM wo WHERE wono = 'WO00003'").get(0).get("wo_state"));
    }

    /** A scanned code fills department and machine; an unknown one toasts and clears both. */
    @Test
    public void scanUnknownMachine() {
        saveServer();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        JobStartBegin page = open(JobStartBegin.class);
        // A known code fills the machine and also sets the department from it.
        scan(page, "M001");
        waitForText(page, R.id.txt_machine, "เครื่องฉีดพลาสติก 1");
        assertEquals("ฝ่ายผลิต", text(page, R.id.txt_department));
        scan(page, "X999");
        waitForToast("ไม่มีเครื่องจักร X999 ในระบบ");
        // After an unknown code, both fields are back to their placeholder labels.
        assertEquals("แผนก เครื่องจักร", text(page, R.id.txt_department) + " " + text(page, R.id.txt_machine));
        // With the department cleared, the machine picker refuses to open.
        click(page, R.id.txt_machine);
        assertEquals("โปรดเลือกแผนก", ShadowToast.getTextOfLatestToast());
    }

    /** get_wo.php answering "false" gives the empty-list toast. */
    @Test
    public void noJobsToReceive() {
        saveServer();
        // User 104 has no jobs to receive, so get_wo.php answers false.
        prefs().edit().putString("userId", "104").commit();
        JobReceive01 page = open(JobReceive01.class);
        waitForToast("ไม่มีการแจ้งซ่อมในระบบ");
        // The adapter is never set, so the list stays empty.
        assertNull(((ListView) page.findViewById(R.id.listView)).getAdapter());
    }

    /** Request a repair: the departments and a scan answered with an error status, and a save that meets no server, toast the failure; the save's spinner closes. */
    @Test
    public void requestFailuresShown() {
        // Paths under /down/ answer with an error status; the department load and the scan lookup
        // both hit this path.
        prefs().edit().putString("programpath", backend.url() + "/down/").commit();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        JobStartBegin down = open(JobStartBegin.class);
        click(down, R.id.txt_department);
        waitForToast("การเชื่อมต่อขัดข้อง");
        ShadowToast.reset();
        scan(down, "M001");
        waitForToast("การเชื่อมต่อขัดข้อง");
        ShadowToast.reset();
        // The working server is restored so the page can fill the machine and symptom before the
        // save.
        saveServer();
        JobStartBegin page = open(JobStartBegin.class);
        scan(page, "M001");
        waitForText(page, R.id.txt_machine, "เครื่องฉีดพลาสติก 1");
        click(page, R.id.txt_symptom);
        pick(dialog(R.id.listview), 0);
        // The backend is stopped only now, so the save meets no server.
        backend.stop();
        click(page, R.id.btn_save);
        waitForToast("การเชื่อมต่อขัดข้อง");
        // The save's progress dialog must close on failure and must not stay spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A cancel that fails (error status, no server) toasts the failure, not the cancel, stays and leaves the order open. */
    @Test
    public void cancelFails() {
        // The first path answers with an error status and the second is a local port with no
        // server; both must fail the same way.
        for (String path : new String[]{backend.url() + "/down/", "http://127.0.0.1:1/"}) {
            prefs().edit().putString("programpath", path).commit();
            JobCancel cancel = open(JobCancel.class, new Intent().putExtra("wono", "WO00003"));
            type(cancel, R.id.edit_causecancel, "แจ้งซ้ำ");
            // The toast is reset on each pass so that the first path's toast cannot satisfy the
            // second pass.
            ShadowToast.reset();
            click(cancel, R.id.btn_jobcancel);
            waitForToast("การเชื่อมต่อขัดข้อง");
            assertFalse(ShadowToast.showedToast("ยกเลิกงานแล้ว"));
            assertNull(shadowOf(cancel).getNextStartedActivity());
        }
        // After both failed attempts the order is still in state 2.
        assertEquals("2", rows("SELECT wo_state FROM wo WHERE wono = 'WO00003'").get(0).get("wo_state"));
    }

    /** With no wait causes offered, a start records one period and the button turns to stop. */
    @Test
    public void startWithoutWaitCauses() {
        // With no wait codes left, start skips the wait-cause dialog and records a period at once.
        rows("DELETE FROM codes WHERE kind = 'wait'");
        JobReceive02 job = job("WO00003");
        click(job, R.id.btn_starttime);
        waitForText(job, R.id.btn_starttime, STOP);
        waitForTasks();
        // One click must add exactly one wo_time row.
        assertEquals(1, rows("SELECT 1 FROM wo_time WHERE wono = 'WO00003'").size());
    }

    /** An error status, then a stopped server: the time list, the fix note and the stop each show the failure. */
    @Test
    public void workOnJobOffline() {
        prefs().edit().putString("programpath", backend.url() + "/down/").commit();
        // First pass: the time list load answers with an error status and toasts.
        job("WO00004");
        waitForToast(FAIL);
        // Second pass: the server is stopped, so every request below meets no server.
        backend.stop();
        ShadowToast.reset();
        JobReceive02 job = job("WO00004");
        waitForToast(FAIL);
        ShadowToast.reset();
        // Pressing stop opens the fixdetail dialog, and its note load fails and toasts.
        click(job, R.id.btn_starttime);
        Dialog fix = dialog(R.id.fixdetailEditText);
        waitForToast(FAIL);
        ShadowToast.reset();
        // Saving the note and ending the period fails too.
        fix.findViewById(R.id.btn_cancel).performClick();
        waitForToast(FAIL);
    }

    /** A server stopped once the wait-cause reply is in (the backend is held meanwhile) fails the plain start; stopped before, the wait-cause request; both show the failure. */
    @Test
    public void startOffline() throws Exception {
        rows("DELETE FROM codes WHERE kind = 'wait'");
        JobReceive02 job = job("WO00003");
        // The test holds the backend's lock while the click runs.
        synchronized (backend) {
            click(job, R.id.btn_starttime);
        }
        // The loop waits up to 500 × 20 ms = 10 s for the main looper to have queued work, that
        // is, for the wait-cause reply to arrive, before the server is stopped.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        backend.stop();
        waitForToast(FAIL);
        ShadowToast.reset();
        // The server is already down this time, so the wait-cause request itself fails.
        click(job, R.id.btn_starttime);
        waitForToast(FAIL);
        // After both failures no dialog is left showing, and the button still offers start.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(START, text(job, R.id.btn_starttime));
    }

    /** Opens JobReceive02 for the job as JobReceive01 does, without Main and its status poll, and waits for its time list. */
    private JobReceive02 job(String wono) {
        // Any programpath a test set beforehand, such as /down/, is kept; only an unset one gets
        // the default server.
        if (prefs().getString("programpath", null) == null) saveServer();
        JobReceive02 job = open(JobReceive02.class, new Intent().putExtra("wono", wono).putExtra("symptom_detail", ""));
        // Waiting for the background tasks lets the time list load (or fail) before the caller
        // looks at the screen.
        waitForTasks();
        return job;
    }

    /** Taps the job in somsak's JobReceive01 (logged in and opened from Main the first time) and waits for its time list. */
    private JobReceive02 receive(String wono) {
        if (list == null) {
            login("somsak");
            Main main = open(Main.class);
            click(main, R.id.icon_jobtake);
            list = follow(main, JobReceive01.class);
        }
        // The list loads in the background, so the test polls until the adapter is set.
        final ListView rows = (ListView) list.findViewById(R.id.listView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Every row whose number matches is clicked, and JobReceive01 then starts JobReceive02
            // for it.
            if (((Post) rows.getAdapter().getItem(i)).getWono().equals(wono)) shadowOf(rows).performItemClick(i);
        }
        JobReceive02 job = follow(list, JobReceive02.class);
        // This waits for the detail's time list load.
        waitForTasks();
        return job;
    }

    /**
     * The method plays a barcode scan. It takes the intent the page starts, builds ScannerActivity
     * from it through its full setup, feeds a QR result, and returns the scanner's own result code
     * and intent to the page.
     */
    private void scan(JobStartBegin page, String code) {
        click(page, R.id.btn_barcode);
        Intent request = shadowOf(page).getNextStartedActivity();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, request).setup().get();
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        shadowOf(page).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The last shown dialog that holds the given view. */
    private Dialog dialog(final int id) {
        // A one-element array lets the anonymous Callable store the dialog it finds.
        final Dialog[] found = new Dialog[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Hidden dialogs are skipped, and a later match replaces an earlier one, so the
                // newest showing dialog that has the view wins.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private void pick(Dialog d, int position) {
        // The row is tapped in the dialog's listview, and the looper is then idled so the page has
        // handled the choice before the caller reads it.
        shadowOf((ListView) d.findViewById(R.id.listview)).performItemClick(position);
        idle();
    }

    private void started(final Class<? extends Activity> screen) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes one intent off the application's queue, so earlier starts that
                // don't match are dropped until the wanted screen turns up.
                Intent next = shadowOf(app).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(screen.getName());
            }
        });
    }
}
