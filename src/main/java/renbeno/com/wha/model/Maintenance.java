/*
 * Groups one equipment code and name with its checklist rows. The constructor stores the given
 * list and getEq_detail hands back that same list, so a change made through either reference shows
 * in both.
 */
package renbeno.com.wha.model;

import java.util.List;

/**
 * One piece of equipment with its PM checklist rows (eq_detail).
 */
public class Maintenance {
    private String eq_code;
    private String eq_name;
    private List<MaintenanceDetail> eq_detail;

    public Maintenance(String eq_code, String eq_name, List<MaintenanceDetail> eq_detail) {
        this.eq_code = eq_code;
        this.eq_name = eq_name;
        this.eq_detail = eq_detail;
    }

    public String getEq_code() {
        return eq_code;
    }

    public String getEq_name() {
        return eq_name;
    }

    public List<MaintenanceDetail> getEq_detail() {
        return eq_detail;
    }
}
