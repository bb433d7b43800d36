/*
 * Holds one department's order summary: a code, two names and five counts named total, wait,
 * process, complete and cancel. The constructor sets all eight values at once, and each can later
 * be replaced by its own setter. Every value, counts included, is a string.
 */
package renbeno.com.wha.model;

public class OverviewOrder {
    private String department_code;
    private String department_nameth;
    private String department_nameen;
    /**
     * Counts are strings and nothing here ties total_order to the other four, so total "5" with
     * wait "2", process "1", complete "1" and cancel "0" is stored as given.
     */
    private String total_order;
    private String wait_order;
    private String process_order;
    private String complete_order;
    private String cancel_order;

    /**
     * Eight positional strings; after the code and two names, the counts come in the order total,
     * wait, process, complete, cancel.
     */
    public OverviewOrder(String department_code, String department_nameth, String department_nameen, String total_order
            , String wait_order, String process_order, String complete_order, String cancel_order) {
        this.department_code = department_code;
        this.department_nameth = department_nameth;
        this.department_nameen = department_nameen;
        this.total_order = total_order;
        this.wait_order = wait_order;
        this.process_order = process_order;
        this.complete_order = complete_order;
        this.cancel_order = cancel_order;
    }

    public String getDepartment_code() {
        return department_code;
    }

    public void setDepartment_code(String department_code) {
        this.department_code = department_code;
    }

    public String getDepartment_nameth() {
        return department_nameth;
    }

    public void setDepartment_nameth(String department_nameth) {
        this.department_nameth = department_nameth;
    }

    public String getDepartment_nameen() {
        return department_nameen;
    }

    public void setDepartment_nameen(String department_nameen) {
        this.department_nameen = department_nameen;
    }

    public String getTotal_order() {
        return total_order;
    }

    public void setTotal_order(String total_order) {
        this.total_order = total_order;
    }

    public String getWait_order() {
        return wait_order;
    }

    public void setWait_order(String wait_order) {
        this.wait_order = wait_order;
    }

    public String getProcess_order() {
        return process_order;
    }

    public void setProcess_order(String process_order) {
        this.process_order = process_order;
    }

    public String getComplete_order() {
        return complete_order;
    }

    public void setComplete_order(String complete_order) {
        this.complete_order = complete_order;
    }

    public String getCancel_order() {
        return cancel_order;
    }

    public void setCancel_order(String cancel_order) {
        this.cancel_order = cancel_order;
    }
}
