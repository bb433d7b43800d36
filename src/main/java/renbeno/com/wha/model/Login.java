/*
 * Plain holder for a login reply: a success value, a user id and five staff fields, each kept as a
 * string and read or written through matching getters and setters with no checks.
 */
package renbeno.com.wha.model;

public class Login {
    /**
     * Success is stored as text, not a boolean, so any test of it must compare strings.
     */
    private String success;
    private String userid;
    private String staffCODE;
    private String staffNAME;
    private String staffDEPT;
    private String staffLEVEL;
    private String staffFAC;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getStaffCODE() {
        return staffCODE;
    }

    public void setStaffCODE(String staffCODE) {
        this.staffCODE = staffCODE;
    }

    public String getStaffNAME() {
        return staffNAME;
    }

    public void setStaffNAME(String staffNAME) {
        this.staffNAME = staffNAME;
    }

    public String getStaffDEPT() {
        return staffDEPT;
    }

    public void setStaffDEPT(String staffDEPT) {
        this.staffDEPT = staffDEPT;
    }

    public String getStaffLEVEL() {
        return staffLEVEL;
    }

    public void setStaffLEVEL(String staffLEVEL) {
        this.staffLEVEL = staffLEVEL;
    }

    public String getStaffFAC() {
        return staffFAC;
    }

    public void setStaffFAC(String staffFAC) {
        this.staffFAC = staffFAC;
    }

}
