/*
 * Holds one set of fourteen string fields, all given at construction, each with a getter and a
 * setter. Unlike Post, it is not Parcelable and carries no Gson annotations, so it is built only
 * by calling the constructor and read through its getters.
 */
package renbeno.com.wha.model;

public class WO {
    /**
     * Assigns every field from its same-named parameter, so nothing is left null unless the caller
     * passes null. Because all fourteen parameters are Strings in a fixed order that differs from
     * the field declarations, swapping two arguments still compiles and stores each value under
     * the wrong field. Callers should match this parameter order, not the field order below.
     */
    public WO(String department_code, String machine_code, String symptom_code, String wo_symptom, String responsibled, String requestor, String issuedate, String etc, String wono, String machine_name, String symptom_name, String department_name, String picfi_loca, String chk_mcstop) {
        this.department_code = department_code;
        this.machine_code = machine_code;
        this.symptom_code = symptom_code;
        this.wo_symptom = wo_symptom;
        this.responsibled = responsibled;
        this.requestor = requestor;
        this.issuedate = issuedate;
        this.etc = etc;
        this.wono = wono;
        this.machine_name = machine_name;
        this.symptom_name = symptom_name;
        this.department_name = department_name;
        this.picfi_loca = picfi_loca;
        this.chk_mcstop = chk_mcstop;
    }

    public String getChk_mcstop() {
        return chk_mcstop;
    }

    public void setChk_mcstop(String chk_mcstop) {
        this.chk_mcstop = chk_mcstop;
    }

    /**
     * Field declarations are spread through the class next to their accessors, and where a field
     * sits has no effect on construction.
     */
    private String chk_mcstop;

    public String getPicfi_loca() {
        return picfi_loca;
    }

    public void setPicfi_loca(String picfi_loca) {
        this.picfi_loca = picfi_loca;
    }

    private String picfi_loca;

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    private String department_name;
    public String getMachine_name() {
        return machine_name;
    }

    public void setMachine_name(String machine_name) {
        this.machine_name = machine_name;
    }

    public String getSymptom_name() {
        return symptom_name;
    }

    public void setSymptom_name(String symptom_name) {
        this.symptom_name = symptom_name;
    }

    private String machine_name;
    private String symptom_name;


    public String getDepartment_code() {
        return department_code;
    }

    public void setDepartment_code(String department_code) {
        this.department_code = department_code;
    }

    public String getMachine_code() {
        return machine_code;
    }

    public void setMachine_code(String machine_code) {
        this.machine_code = machine_code;
    }

    public String getSymptom_code() {
        return symptom_code;
    }

    public void setSymptom_code(String symptom_code) {
        this.symptom_code = symptom_code;
    }

    public String getWo_symptom() {
        return wo_symptom;
    }

    public void setWo_symptom(String wo_symptom) {
        this.wo_symptom = wo_symptom;
    }

    public String getResponsibled() {
        return responsibled;
    }

    public void setResponsibled(String responsibled) {
        this.responsibled = responsibled;
    }

    public String getRequestor() {
        return requestor;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public void setIssuedate(String issuedate) {
        this.issuedate = issuedate;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    public String getWono() {
        return wono;
    }

    public void setWono(String wono) {
        this.wono = wono;
    }

    /**
     * The constructor sets each of these, and the setters can later replace any of them with null,
     * since no check is made.
     */
    private String department_code;
    private String machine_code;
    private String symptom_code;
    private String wo_symptom;
    private String responsibled;
    private String requestor;
    private String issuedate;
    private String etc;
    private String wono;
}
