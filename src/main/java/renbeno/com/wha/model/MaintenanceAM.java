/*
 * Same shape as Maintenance, but holding MaintenanceAMDetail rows. Only eq_name and eq_detail have
 * getters. eq_detail is the list passed to the constructor, not a copy.
 */
package renbeno.com.wha.model;

import java.util.List;

/**
 * One piece of equipment with its AM checklist rows (eq_detail).
 */
public class MaintenanceAM {
    private String eq_code;
    private String eq_name;
    private List<MaintenanceAMDetail> eq_detail;

    public MaintenanceAM(String eq_code, String eq_name, List<MaintenanceAMDetail> eq_detail) {
        this.eq_code = eq_code;
        this.eq_name = eq_name;
        this.eq_detail = eq_detail;
    }

    public String getEq_name() {
        return eq_name;
    }

    public List<MaintenanceAMDetail> getEq_detail() {
        return eq_detail;
    }
}
