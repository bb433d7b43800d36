/*
 * Stand-in for the app's PHP backend, which can't be had: a small working replacement on the JDK's
 * HTTP server, its data in a fresh in-memory H2 database per start (schema.sql + seed.sql from the
 * classpath), JSON by Gson. It answers <any prefix>/service/<script>.php for the scripts the app
 * calls, <prefix>/workOrder/saveWoAttach.php?id=<wono> (the attachments page), the uploaded files
 * under <prefix>/fileupload/, and the update server's /pmii/check_update.php. Parameters are read
 * from the query and the form alike (urlencoded or multipart). Every reply is computed from the
 * rows; push notifications are only recorded.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.tools.RunScript;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    private static final DateTimeFormatter F = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String REQST = "fileupload/workOrder/uploadReqst/";
    /** A work order with the names and states the screens show; wo_worktime: 1 a period open, 2 time recorded or job ended, 0 neither. */
    private static final String WO = "SELECT w.wono, w.department_code, d.nameth department_name, w.machine_code, m.nameth machine_name,"
            + " w.symptom_code, s.nameth symptom_name, w.symptom_code wo_symptom, w.etc, w.issuedate, w.chk_mcstop, w.picfi_loca,"
            + " w.wo_state, st.nameth wo_state_name, w.wo_type, w.eq_code, e.nameth equip_nameth, w.responsibled,"
            + " COALESCE(rq.nameth, w.requestor) requestor, w.needdate, w.line_stop, w.protect, w.prevent, w.fixdetail,"
            + " w.wo_case, COALESCE(ca.nameth, w.wo_case) wo_case_nameth, w.wo_cause, COALESCE(cu.nameth, w.wo_cause) wo_cause_nameth,"
            + " w.wo_remedy, COALESCE(re.nameth, w.wo_remedy) wo_remedy_nameth,"
            + " CASE WHEN EXISTS(SELECT 1 FROM wo_time t WHERE t.wono = w.wono AND t.enddatetime IS NULL) THEN '1'"
            + " WHEN w.wo_state IN ('3', '4') OR EXISTS(SELECT 1 FROM wo_time t WHERE t.wono = w.wono) THEN '2' ELSE '0' END wo_worktime"
            + " FROM wo w LEFT JOIN department d ON d.code = w.department_code LEFT JOIN machine m ON m.code = w.machine_code"
            + " LEFT JOIN symptom s ON s.code = w.symptom_code LEFT JOIN equipment e ON e.code = w.eq_code"
            + " LEFT JOIN users rq ON rq.userid = w.requestor LEFT JOIN codes st ON st.kind = 'state' AND st.code = w.wo_state"
            + " LEFT JOIN codes ca ON ca.kind = 'case' AND ca.code = w.wo_case LEFT JOIN codes cu ON cu.kind = 'cause' AND cu.code = w.wo_cause"
            + " LEFT JOIN codes re ON re.kind = 'remedy' AND re.code = w.wo_remedy ";
    /** A spare part with its stock summed over all stores. */
    private static final String INV = "SELECT i.code, i.nameth, i.nameen, i.mc_kind, i.ref_code, i.serial, i.assetno, i.status,"
            + " (SELECT COALESCE(SUM(amt), 0) FROM stock WHERE inv_code = i.code) amt FROM inv i ";

    private interface Script {
        Object run(Req r) throws Exception;
    }

    private final Connection db;
    private final HttpServer server;
    private final Map<String, Script> scripts = new HashMap<>();
    private final List<String> notifications = Collections.synchronizedList(new ArrayList<String>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static Backend start(int port) throws Exception {
        return new Backend(port);
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + b.url());
        Thread.currentThread().join();
    }

    private Backend(int port) throws Exception {
        db = new org.h2.Driver().connect("jdbc:h2:mem:" + UUID.randomUUID(), new Properties());
        for (String f : new String[]{"/schema.sql", "/seed.sql"}) {
            RunScript.execute(db, new InputStreamReader(Backend.class.getResourceAsStream(f), StandardCharsets.UTF_8));
        }
        scripts();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/maintenance";
    }

    public List<Map<String, Object>> query(String sql, Object... params) {
        return select(false, sql, params);
    }

    public List<String> notifications() {
        return new ArrayList<>(notifications);
    }

    public void stop() {
        server.stop(0);
        try {
            db.close();
        } catch (SQLException ignored) {
        }
    }

    /** Seed dates: the text of now less the given years and hours, kept inside that year. */
    public static String ago(int years, int hours) {
        LocalDateTime t = LocalDateTime.now().minusYears(years), d = t.minusHours(hours);
        return (d.getYear() == t.getYear() ? d : LocalDate.of(t.getYear(), 1, 1).atStartOfDay()).format(F);
    }

    private void scripts() {
        scripts.put("login_mobile", r -> {
            Map<String, Object> u = row("SELECT userid, code \"staffCODE\", nameth \"staffNAME\", dept_code \"staffDEPT\","
                    + " staff_level \"staffLEVEL\", factory \"staffFAC\" FROM users WHERE username = ? AND password = ?", r.get("username"), r.get("password"));
            if (u == null) return map("success", "0");
            u.put("success", "1");
            return u;
        });
        scripts.put("get_status", r -> {
            Map<String, Object> s = row("SELECT (SELECT COUNT(*) FROM wo WHERE wo_state = '2' AND responsibled = u.userid) total_wo,"
                    + " (SELECT COUNT(*) FROM checkorder WHERE kind = 'PM' AND status = '0' AND responsible = u.userid) total_pm,"
                    + " (SELECT COUNT(*) FROM checkorder WHERE kind = 'AM' AND status = '0' AND responsible = u.userid) total_am,"
                    + " CASE WHEN u.staff_level = 'high' THEN (SELECT COUNT(*) FROM wo w JOIN department d ON d.code = w.department_code"
                    + " WHERE w.wo_state = '1' AND d.factory = u.factory) END total_order FROM users u WHERE u.userid = ?", r.get("username"));
            if (s == null) return map("total_wo", "0", "total_pm", "0", "total_am", "0");
            if ("".equals(s.get("total_order"))) s.remove("total_order");
            return s;
        });
        scripts.put("showdepartment", r -> data(list("SELECT code, nameth, nameen FROM department"
                + " WHERE factory = COALESCE((SELECT factory FROM users WHERE userid = ?), factory) ORDER BY code", r.get("userid", "user_id"))));
        scripts.put("showmachine", r -> data(list("SELECT code, nameth, nameen, mc_type, picfi_loca FROM machine"
                + " WHERE department_code = ? ORDER BY code", r.get("department"))));
        scripts.put("showsymptom", r -> data(list("SELECT s.code, s.nameth, s.nameen FROM symptom s JOIN machine m ON m.mc_type = s.mc_type"
                + " WHERE m.code = ? ORDER BY s.code", r.get("machine_code"))));
        scripts.put("get_mc", r -> {
            Map<String, Object> m = row("SELECT '1' success, m.code machine_code, m.code, m.nameth, m.department_code,"
                    + " d.nameth department_name, m.department_code mc_dept, d.nameth location FROM machine m"
                    + " LEFT JOIN department d ON d.code = m.department_code WHERE m.code = ?", r.get("mc_code", "machine_code", "code"));
            return m != null ? m : map("success", "0", "machine_code", "", "code", "", "nameth", "", "department_code", "",
                    "department_name", "", "mc_dept", "", "location", "");
        });
        scripts.put("wo_insert", r -> {
            String wono = String.format("WO%05d", Long.parseLong(value("SELECT NEXT VALUE FOR wo_seq"))), now = now();
            exec("INSERT INTO wo(wono, department_code, machine_code, symptom_code, requestor, requestor_dept, etc, issuedate)"
                    + " VALUES(?, ?, ?, ?, ?, ?, ?, ?)", wono, r.get("department_code"), r.get("machine_code"), r.get("symptom_code"),
                    r.get("requestor"), r.get("requestor_dept_code"), r.get("etc") == null ? "" : r.get("etc"), now);
            return map("success", "1", "wono", wono, "issuedate", now);
        });
        scripts.put("mobile_notification_newjob", this::push);
        scripts.put("mobile_notification_new_order", this::push);
        scripts.put("upload_image", r -> {
            List<Object> saved = new ArrayList<>();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String name = f.getKey().substring(f.getKey().lastIndexOf('/') + 1);
                save(REQST + name, f.getValue());
                saved.add(map("code", name));
            }
            return saved;
        });
        scripts.put("insert_wo_request_file", r -> {
            exec("UPDATE wo SET picfi_loca = ? WHERE wono = ? AND picfi_loca = ''", r.get("image_name"), r.get("wono"));
            return map("success", String.valueOf(exec("INSERT INTO wo_file(wono, path, caption) VALUES(?, ?, '')", r.get("wono"), REQST + r.get("image_name"))));
        });
        scripts.put("get_wo", r -> dataOrFalse(list(WO + "WHERE w.wo_state = '2' AND w.responsibled = ? ORDER BY w.issuedate", r.get("username"))));
        scripts.put("get_wo_order", r -> dataOrFalse(list(WO + "JOIN users u ON u.userid = ? AND u.staff_level = 'high' AND u.factory = d.factory"
                + " WHERE w.wo_state = '1' ORDER BY w.issuedate", r.get("userid"))));
        scripts.put("get_wo_detail", r -> {
            Map<String, Object> w = row(WO + "WHERE w.wono = ?", r.get("wono"));
            return w != null ? w : map();
        });
        scripts.put("time_showlist", r -> {
            List<Map<String, Object>> rows = list("SELECT t.startdatetime, t.enddatetime, t.hr, u.nameth hr_nameth, t.waitcause code,"
                    + " c.nameth status, t.fixdetail details FROM wo_time t LEFT JOIN users u ON u.code = t.hr"
                    + " LEFT JOIN codes c ON c.kind = 'wait' AND c.code = t.waitcause WHERE t.wono = ? ORDER BY t.id", r.get("wono"));
            boolean open = false;
            for (Map<String, Object> t : rows) open |= "".equals(t.get("enddatetime"));
            return map("success", rows.isEmpty() ? "0" : "1", "timestatus", open ? "0" : "1", "data", rows);
        });
        scripts.put("wo_state_list", r -> {
            List<Map<String, Object>> rows = list("SELECT code, nameth FROM codes WHERE kind = 'wait' ORDER BY code");
            return map("success", rows.isEmpty() ? "0" : "1", "data", rows);
        });
        scripts.put("time_inserttypewait", r -> map("success", startTime(r.get("wono"), r.get("waitcause"), r.get("username")) ? "1" : "0"));
        scripts.put("time_insert", r -> map("success", startTime(r.get("wono"), null, r.get("username")) ? "0" : "1"));
        scripts.put("get_wo_cause", r -> map("fixdetail", value("SELECT fixdetail FROM wo WHERE wono = ?", r.get("wono"))));
        scripts.put("time_endupdate", r -> {
            int n = exec("UPDATE wo_time SET enddatetime = ?, fixdetail = ? WHERE wono = ? AND enddatetime IS NULL", now(), r.get("fixdetail"), r.get("wono"));
            if (n > 0) exec("UPDATE wo SET fixdetail = ? WHERE wono = ?", r.get("fixdetail"), r.get("wono"));
            return map("success", n > 0 ? "1" : "0");
        });
        scripts.put("job_close_cancel", r -> {
            String now = now();
            int n = exec("UPDATE wo SET wo_state = '4', cancel_cause = ?, cancel_by = ?, closedate = ? WHERE wono = ? AND wo_state IN ('1', '2')",
                    r.get("causecancel"), r.get("staffCODE"), now, r.get("wono"));
            exec("UPDATE wo_time SET enddatetime = ? WHERE wono = ? AND enddatetime IS NULL", now, r.get("wono"));
            return map("success", n > 0 ? "1" : "0");
        });
        scripts.put("get_order_hr", r -> {
            String who = r.get("wono") != null ? "u.factory = (SELECT d.factory FROM wo w JOIN department d ON d.code = w.department_code WHERE w.wono = ?)"
                    : r.get("userid") != null ? "u.dept_code = (SELECT dept_code FROM users WHERE userid = ?)"
                    : "u.factory = (SELECT factory FROM users WHERE userid = ?)";
            return data(list("SELECT u.hr_group, u.userid, u.nameth, u.nameen, u.hr_title, (SELECT COUNT(*) FROM wo"
                    + " WHERE wo_state = '2' AND responsibled = u.userid) amount_work FROM users u WHERE u.hr_group = 'MT' AND " + who
                    + " ORDER BY u.userid", r.get("wono", "userid", "factory")));
        });
        scripts.put("get_wo_type", r -> data(list("SELECT code, nameth, nameen FROM codes WHERE kind = 'type' ORDER BY code")));
        scripts.put("get_equipment", r -> data(list("SELECT code, nameth, nameen FROM equipment WHERE machine_code = ? ORDER BY code", r.get("machine_code"))));
        scripts.put("wo_order", r -> {
            Map<String, Object> w = row("SELECT w.wo_state, COALESCE(u.nameth, c.nameth) holder FROM wo w LEFT JOIN users u ON u.userid = w.responsibled"
                    + " LEFT JOIN codes c ON c.kind = 'state' AND c.code = w.wo_state WHERE w.wono = ?", r.get("wono"));
            if (w == null) return map("success", "0");
            if (!"1".equals(w.get("wo_state"))) return map("success", w.get("holder"));
            exec("UPDATE wo SET wo_state = '2', responsibled = ?, eq_code = ?, approver = ?, chk_mcstop = ?, wo_type = ?, needdate = ?, orderdate = ?"
                    + " WHERE wono = ?", r.get("responsibled"), r.get("eq_code"), r.get("approve_workorder"), r.get("stop"), r.get("wo_type"),
                    r.get("needdate"), now(), r.get("wono"));
            return map("success", "1");
        });
        scripts.put("insert_wo_inv_requisition", r -> map("success", String.valueOf(exec("INSERT INTO wo_inv(wono, inv_code, used_amt) VALUES(?, ?, ?)",
                r.get("wono"), r.get("invcode"), r.get("used_amt")))));
        for (final String[] u : new String[][]{{"linestop", "line_stop", "line_stop"}, {"protect", "protect", "protect"},
                {"prevent", "prevent", "prevent"}, {"fixdetail", "fixdetail", "fixdetail"}, {"remedy", "wo_remedy", "remedy_code"},
                {"cause", "wo_cause", "wo_cause"}, {"case", "wo_case", "wo_case"}}) {
            scripts.put("update_wo_" + u[0], r -> map("success", String.valueOf(exec("UPDATE wo SET " + u[1] + " = ? WHERE wono = ?", r.get(u[2]), r.get("wono")))));
        }
        scripts.put("upload_file", r -> {
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String path = "fileupload/workOrder/attach/" + f.getKey().substring(f.getKey().lastIndexOf('/') + 1);
                save(path, f.getValue());
                exec("INSERT INTO wo_file(wono, path, caption) VALUES(?, ?, ?)", r.get("wono"), path, r.get("caption"));
            }
            return scripts.get("get_wo_detail").run(r);
        });
        scripts.put("close_wo", r -> map("success", String.valueOf(exec("UPDATE wo SET wo_state = '3', wo_cause = COALESCE(?, wo_cause),"
                + " wo_remedy = COALESCE(?, wo_remedy), fixdetail = COALESCE(?, fixdetail), closedate = ? WHERE wono = ? AND wo_state = '2'"
                + " AND NOT EXISTS(SELECT 1 FROM wo_time t WHERE t.wono = wo.wono AND t.enddatetime IS NULL)",
                r.get("cause"), r.get("remedy"), r.get("detail"), now(), r.get("wono")))));
        scripts.put("get_overview_order", r -> {
            String user = r.get("userid"), year = String.valueOf(LocalDate.now().getYear());
            String from = " FROM wo w JOIN department d ON d.code = w.department_code JOIN users u ON u.userid = ? AND u.factory = d.factory"
                    + " WHERE LEFT(w.issuedate, 4) = ?" + (user != null ? " AND u.userid IN (w.requestor, w.approver, w.responsibled)" : "");
            Map<String, Object> m = map("year", year, "totalBeforYear", value("SELECT COUNT(*)" + from,
                    r.get("userid", "factory"), String.valueOf(Integer.parseInt(year) - 1)));
            m.put("data", list("SELECT d.code department_code, d.nameth department_nameth, d.nameen department_nameen, COUNT(*) total_order,"
                    + " SUM(CASE WHEN w.wo_state = '1' THEN 1 ELSE 0 END) wait_order, SUM(CASE WHEN w.wo_state = '2' THEN 1 ELSE 0 END) process_order,"
                    + " SUM(CASE WHEN w.wo_state = '3' THEN 1 ELSE 0 END) complete_order, SUM(CASE WHEN w.wo_state = '4' THEN 1 ELSE 0 END) cancel_order"
                    + from + " GROUP BY d.code, d.nameth, d.nameen ORDER BY d.code", r.get("userid", "factory"), year));
            return m;
        });
        scripts.put("get_wo_dashboard", r -> {
            String type = r.get("type") == null ? "all" : r.get("type");
            return dataOrFalse(list(WO + "WHERE w.responsibled = ? AND (? = 'all' OR LOWER(w.wo_type) = ?) ORDER BY w.issuedate DESC",
                    r.get("username"), type, type));
        });
        scripts.put("get_wo_request", r -> list(WO + "WHERE w.requestor = ? ORDER BY w.issuedate DESC", r.get("userid")));
        scripts.put("get_pm_order", r -> data(list("SELECT o.id, o.code, o.machine_code, m.nameth machine_name, o.status,"
                + " u.nameth responsible, o.order_date FROM checkorder o LEFT JOIN machine m ON m.code = o.machine_code"
                + " LEFT JOIN users u ON u.userid = o.responsible WHERE o.kind = 'PM' AND o.status = '0' AND o.responsible = ?"
                + " ORDER BY o.order_date", r.get("userid"))));
        scripts.put("service_wo_am", r -> list("SELECT o.id am_code, o.order_date am_time, o.machine_code mc_code, u.code hr_code,"
                + " u.nameth hr_name, m.nameth mc_name FROM checkorder o LEFT JOIN machine m ON m.code = o.machine_code"
                + " LEFT JOIN users u ON u.userid = o.responsible WHERE o.kind = 'AM' AND o.status = '0' AND o.responsible = ?"
                + " ORDER BY o.order_date", r.get("username")));
        for (final String kind : new String[]{"PM", "AM"}) {
            String k = kind.toLowerCase();
            scripts.put("get_" + k + "_maintenance", r -> checklist(kind, r.get("id")));
            scripts.put("update_" + k + "_maintenance", r -> map("success", String.valueOf(exec("UPDATE checkitem SET "
                    + (r.get("result") != null ? "result" : "note") + " = ? WHERE kind = ? AND order_id = ? AND eq_code = ? AND mainten_code = ?",
                    r.get("result", "note"), kind, r.get("id"), r.get("eq_code"), r.get("mainten_code")))));
            scripts.put("update_" + k + "_close_maintenance", r -> map("success", "1".equals(checklist(kind, r.get("id")).get("check_result"))
                    && exec("UPDATE checkorder SET status = '1', closed_by = ?, closedate = ? WHERE kind = ? AND id = ? AND status = '0'",
                    r.get("userid"), now(), kind, r.get("id")) > 0 ? "1" : "0"));
        }
        scripts.put("get_inv_new", r -> {
            String q = "%" + (r.get("search") == null ? "" : r.get("search").toLowerCase()) + "%";
            return list(INV + "WHERE LOWER(i.code) LIKE ? OR LOWER(i.nameth) LIKE ? OR LOWER(i.nameen) LIKE ? OR i.barcode LIKE ? ORDER BY i.code", q, q, q, q);
        });
        scripts.put("get_inv_code_from_barcode", r -> {
            Map<String, Object> i = row(INV + "WHERE i.barcode = ?", r.get("inv_barcode"));
            return i != null ? i : "false";
        });
        scripts.put("get_inv_rfid", r -> {
            Map<Object, Map<String, Object>> parts = new LinkedHashMap<>();
            for (String tag : r.all("rfid[]")) {
                Map<String, Object> i = row(INV + "JOIN rfid t ON t.inv_code = i.code WHERE t.tag = ?", tag);
                if (i != null && !parts.containsKey(i.get("code"))) parts.put(i.get("code"), i);
            }
            return new ArrayList<>(parts.values());
        });
        scripts.put("invdetail", r -> {
            Map<String, Object> i = row("SELECT inv_img, nameth inv_name, inv_model, inv_size FROM inv WHERE code = ?", r.get("invcode"));
            return i != null ? i : map("inv_img", "", "inv_name", "", "inv_model", "", "inv_size", "");
        });
        scripts.put("get_inv_by_code", r -> data(list("SELECT s.store_code, st.nameth store_name, s.loca_code, l.nameth loca_name, s.amt"
                + " FROM stock s LEFT JOIN store st ON st.code = s.store_code LEFT JOIN location l ON l.code = s.loca_code"
                + " WHERE s.inv_code = ? ORDER BY s.store_code, s.loca_code", r.get("inv_code"))));
    }

    /** Records a push notification (script and its parameters); nothing is sent. */
    private Object push(Req r) {
        StringBuilder b = new StringBuilder(r.script);
        for (Map.Entry<String, List<String>> p : new TreeMap<>(r.p).entrySet()) {
            b.append(' ').append(p.getKey()).append('=').append(String.join(",", p.getValue()));
        }
        notifications.add(b.toString());
        return map("success", "1");
    }

    /** Opens a work (or wait) period unless one is open; true when opened. */
    private boolean startTime(String wono, String cause, String staffCode) {
        if (!"0".equals(value("SELECT COUNT(*) FROM wo_time WHERE wono = ? AND enddatetime IS NULL", wono))) return false;
        return exec("INSERT INTO wo_time(wono, waitcause, hr, startdatetime) VALUES(?, ?, ?, ?)", wono, cause, staffCode, now()) > 0;
    }

    /** A PM or AM order's items by equipment; check_result "1" when every item has its result (a note for pattern M). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> checklist(String kind, String id) {
        Map<Object, Map<String, Object>> eqs = new LinkedHashMap<>();
        boolean done = true;
        for (Map<String, Object> i : list("SELECT i.eq_code, e.nameth eq_name, i.mainten_code, i.mainten_name, i.pattern, i.min, i.max,"
                + " i.note, i.result FROM checkitem i LEFT JOIN equipment e ON e.code = i.eq_code WHERE i.kind = ? AND i.order_id = ?"
                + " ORDER BY i.eq_code, i.seq", kind, id)) {
            Object eq = i.remove("eq_code"), name = i.remove("eq_name");
            if (!eqs.containsKey(eq)) eqs.put(eq, map("eq_code", eq, "eq_name", name, "eq_detail", new ArrayList<Object>()));
            ((List<Object>) eqs.get(eq).get("eq_detail")).add(i);
            done &= !"".equals("M".equals(i.get("pattern")) ? i.get("note") : i.get("result"));
        }
        return map("check_result", done && !eqs.isEmpty() ? "1" : "0", "data", new ArrayList<>(eqs.values()));
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceAll("/+", "/"), type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            Req r = new Req(x, path.substring(path.lastIndexOf('/') + 1).replace(".php", ""));
            Object reply = null;
            if (path.contains("/fileupload/")) {
                String f = path.substring(path.indexOf("fileupload/"));
                List<Map<String, Object>> rows = select(false, "SELECT data FROM files WHERE path = ?", new Object[]{f});
                reply = rows.isEmpty() ? null : rows.get(0).get("data");
                type = f.endsWith(".png") ? "image/png" : f.endsWith(".jpg") || f.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            } else if (path.endsWith("/pmii/check_update.php")) {
                reply = "\"" + value("SELECT MAX(version) FROM app_version") + "\"";
            } else if (path.endsWith("/workOrder/saveWoAttach.php")) {
                reply = attachPage(path.substring(0, path.indexOf("workOrder/")), r.get("id"));
                type = "text/html; charset=utf-8";
            } else if (path.contains("/service/") && path.endsWith(".php") && scripts.containsKey(r.script)) {
                reply = scripts.get(r.script).run(r);
            }
            if (reply == null) code = 404;
            out = reply == null ? "not found".getBytes(StandardCharsets.UTF_8) : reply instanceof byte[] ? (byte[]) reply
                    : (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** The work order's attached files: pictures as img, other files as links. */
    private String attachPage(String base, String wono) {
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>" + esc(wono) + "</h3>");
        for (Map<String, Object> f : list("SELECT path, caption FROM wo_file WHERE wono = ? ORDER BY id", wono)) {
            String url = esc(base + f.get("path")), name = String.valueOf(f.get("path"));
            h.append(name.matches("(?i).*\\.(png|jpe?g|gif)") ? "<p><img src=\"" + url + "\" width=\"100%\"><br>"
                    : "<p><a href=\"" + url + "\">" + esc(name.substring(name.lastIndexOf('/') + 1)) + "</a><br>").append(esc(f.get("caption"))).append("</p>");
        }
        return h.append("</body></html>").toString();
    }

    private static String esc(Object s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String now() {
        return LocalDateTime.now().format(F);
    }

    private void save(String path, byte[] data) {
        exec("MERGE INTO files(path, data) KEY(path) VALUES(?, ?)", path, data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> data(List<Map<String, Object>> rows) {
        return map("data", rows);
    }

    /** The literal body "false" when there are no rows, as the list screens expect. */
    private static Object dataOrFalse(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? "false" : data(rows);
    }

    /** Rows with every value as text (null as ""), the way the app reads them. */
    private List<Map<String, Object>> list(String sql, Object... params) {
        return select(true, sql, params);
    }

    private Map<String, Object> row(String sql, Object... params) {
        List<Map<String, Object>> rows = list(sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first column of the first row as text, "" when there is none. */
    private String value(String sql, Object... params) {
        Map<String, Object> r = row(sql, params);
        return r == null ? "" : (String) r.values().iterator().next();
    }

    private synchronized List<Map<String, Object>> select(boolean text, String sql, Object[] params) {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (PreparedStatement s = prepare(sql, params)) {
            if (!s.execute()) return rows;
            ResultSet rs = s.getResultSet();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String k = md.getColumnLabel(i);
                    Object v = md.getColumnType(i) == java.sql.Types.BLOB ? rs.getBytes(i) : rs.getObject(i);
                    m.put(k.equals(k.toUpperCase()) ? k.toLowerCase() : k, !text ? v : v == null ? "" : String.valueOf(v));
                }
                rows.add(m);
            }
            return rows;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private synchronized int exec(String sql, Object... params) {
        try (PreparedStatement s = prepare(sql, params)) {
            return s.executeUpdate();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement s = db.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) s.setObject(i + 1, params[i]);
        return s;
    }

    /** One request's script name and parameters from the query and the body (urlencoded or multipart; file parts by file name). */
    private static class Req {
        private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
        final String script;
        final Map<String, List<String>> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange x, String script) throws IOException {
            this.script = script;
            form(x.getRequestURI().getRawQuery());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            InputStream in = x.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) b.write(buf, 0, n);
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            String body = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
            if (!ct.startsWith("multipart/")) {
                form(new String(b.toByteArray(), StandardCharsets.UTF_8));
                return;
            }
            String boundary = ct.replaceAll(".*boundary=\"?([^\";]*).*", "$1");
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = NAME.matcher(part), f = FILE.matcher(part);
                if (h < 0 || !n.find() || n.start() > h) continue;
                byte[] v = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (f.find() && f.start() < h) files.put(f.group(1), v);
                else add(n.group(1), new String(v, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) add(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void add(String k, String v) {
            if (!p.containsKey(k)) p.put(k, new ArrayList<String>());
            p.get(k).add(v);
        }

        /** The first of the given parameters that was sent, or null. */
        String get(String... keys) {
            for (String k : keys) if (p.containsKey(k)) return p.get(k).get(0);
            return null;
        }

        List<String> all(String k) {
            return p.containsKey(k) ? p.get(k) : Collections.<String>emptyList();
        }
    }
}
