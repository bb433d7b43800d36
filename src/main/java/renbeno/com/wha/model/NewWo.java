/*
 * Gson model for one wo record with 23 string fields, each with a getter and setter.
 * SerializedName maps the JSON keys onto the Java fields; most differ only in case style, for
 * example line_stop becomes lineStop. Several values arrive as a code with a matching name, such
 * as wo_case with wo_case_nameth, and are parsed separately. The getters and setters follow a
 * different order from the fields, so look members up by name.
 */
package renbeno.com.wha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewWo {
    /**
     * wono is read and written through getWono and setWono near the end of the class, not beside
     * the field.
     */
    @Expose
    @SerializedName("wono")
    private String wono;
    @Expose
    @SerializedName("protect")
    private String protect;
    @Expose
    @SerializedName("prevent")
    private String prevent;
    /**
     * The JSON key and field name differ here, so changing the annotation value changes which key
     * is read, while renaming only the field keeps parsing intact.
     */
    @Expose
    @SerializedName("line_stop")
    private String lineStop;
    /**
     * woCase holds the code and woCaseNameth its name; both are filled independently, so nothing
     * keeps them consistent.
     */
    @Expose
    @SerializedName("wo_case")
    private String woCase;
    @Expose
    @SerializedName("wo_case_nameth")
    private String woCaseNameth;
    /**
     * Same code and name pairing as wo_case; the same holds for wo_remedy below.
     */
    @Expose
    @SerializedName("wo_cause")
    private String woCause;
    @Expose
    @SerializedName("wo_cause_nameth")
    private String woCauseNameth;
    @Expose
    @SerializedName("wo_remedy")
    private String woRemedy;
    @Expose
    @SerializedName("wo_remedy_nameth")
    private String woRemedyNameth;
    @Expose
    @SerializedName("department_code")
    private String departmentCode;
    /**
     * The state code and its name arrive as two keys; no mapping from one to the other lives in
     * this class.
     */
    @Expose
    @SerializedName("wo_state")
    private String woState;
    @Expose
    @SerializedName("wo_state_name")
    private String woStateName;
    /**
     * machine_code and machine_name form another pair that Gson fills from two separate keys.
     */
    @Expose
    @SerializedName("machine_code")
    private String machineCode;
    @Expose
    @SerializedName("machine_name")
    private String machineName;
    /**
     * symptom_code and symptom_name are a pair, while wo_symptom is a third, separate field read
     * from its own key.
     */
    @Expose
    @SerializedName("symptom_code")
    private String symptomCode;
    @Expose
    @SerializedName("symptom_name")
    private String symptomName;
    @Expose
    @SerializedName("wo_symptom")
    private String woSymptom;
    @Expose
    @SerializedName("responsibled")
    private String responsibled;
    @Expose
    @SerializedName("requestor")
    private String requestor;
    /**
     * issuedate is kept as raw text; no date parsing or format check happens here.
     */
    @Expose
    @SerializedName("issuedate")
    private String issuedate;
    @Expose
    @SerializedName("etc")
    private String etc;
    /**
     * Work time is also a string, so any arithmetic on it needs parsing first.
     */
    @Expose
    @SerializedName("wo_worktime")
    private String woWorktime;

    public String getWoCase() {
        return woCase;
    }

    public void setWoCase(String woCase) {
        this.woCase = woCase;
    }

    public String getWoCaseNameth() {
        return woCaseNameth;
    }

    public void setWoCaseNameth(String woCaseNameth) {
        this.woCaseNameth = woCaseNameth;
    }

    public String getProtect() {
        return protect;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getPrevent() {
        return prevent;
    }

    public void setPrevent(String prevent) {
        this.prevent = prevent;
    }

    public String getLineStop() {
        return lineStop;
    }

    public void setLineStop(String lineStop) {
        this.lineStop = lineStop;
    }

    public String getWoCause() {
        return woCause;
    }

    public void setWoCause(String woCause) {
        this.woCause = woCause;
    }

    public String getWoCauseNameth() {
        return woCauseNameth;
    }

    public void setWoCauseNameth(String woCauseNameth) {
        this.woCauseNameth = woCauseNameth;
    }

    public String getWoRemedy() {
        return woRemedy;
    }

    public void setWoRemedy(String woRemedy) {
        this.woRemedy = woRemedy;
    }

    public String getWoRemedyNameth() {
        return woRemedyNameth;
    }

    public void setWoRemedyNameth(String woRemedyNameth) {
        this.woRemedyNameth = woRemedyNameth;
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentCode(String departmentCode) {
        this.departmentCode = departmentCode;
    }

    public String getWoState() {
        return woState;
    }

    public void setWoState(String woState) {
        this.woState = woState;
    }

    public String getWoStateName() {
        return woStateName;
    }

    public void setWoStateName(String woStateName) {
        this.woStateName = woStateName;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public String getSymptomCode() {
        return symptomCode;
    }

    public void setSymptomCode(String symptomCode) {
        this.symptomCode = symptomCode;
    }

    public String getSymptomName() {
        return symptomName;
    }

    public void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }

    public String getWoSymptom() {
        return woSymptom;
    }

    public void setWoSymptom(String woSymptom) {
        this.woSymptom = woSymptom;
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

    public String getWoWorktime() {
        return woWorktime;
    }

    public void setWoWorktime(String woWorktime) {
        this.woWorktime = woWorktime;
    }
}
