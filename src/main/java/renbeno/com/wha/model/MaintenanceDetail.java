/*
 * Holds one maintenance detail row with the same ten fields as MaintenanceAMDetail: code, name,
 * pattern, min, max, note, result, id, eq_code and a list position. Values are set together in the
 * constructor and replaced one by one through setters. Min and max are strings, so comparing a
 * result against them means parsing all three first.
 */
package renbeno.com.wha.model;

public class MaintenanceDetail {
    private String mainten_code;
    private String mainten_name;
    private String pattern;
    private String min;
    private String max;
    private String note;
    private String result;
    private String id;
    private String eq_code;
    /**
     * The only int field; no check ties it to a list size.
     */
    private int maintenancePosition;

    /**
     * Arguments are positional in the order code, name, pattern, min, max, note, result, id,
     * eq_code, position; a swap of two string arguments is not caught at compile time.
     */
    public MaintenanceDetail(String mainten_code, String mainten_name, String pattern, String min, String max
            , String note, String result, String id, String eq_code, int maintenancePosition) {
        this.mainten_code = mainten_code;
        this.mainten_name = mainten_name;
        this.pattern = pattern;
        this.min = min;
        this.max = max;
        this.note = note;
        this.result = result;
        this.id = id;
        this.eq_code = eq_code;
        this.maintenancePosition = maintenancePosition;
    }

    public int getMaintenancePosition() {
        return maintenancePosition;
    }

    public void setMaintenancePosition(int maintenancePosition) {
        this.maintenancePosition = maintenancePosition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEq_code() {
        return eq_code;
    }

    public void setEq_code(String eq_code) {
        this.eq_code = eq_code;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMainten_code() {
        return mainten_code;
    }

    public void setMainten_code(String mainten_code) {
        this.mainten_code = mainten_code;
    }

    public String getMainten_name() {
        return mainten_name;
    }

    public void setMainten_name(String mainten_name) {
        this.mainten_name = mainten_name;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
