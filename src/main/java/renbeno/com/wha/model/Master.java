/*
 * Gson model for one master record: amt, mc_kind, ref_code, serial, assetno, code, nameth, nameen
 * and status, all strings. Each SerializedName equals its Java field name, so the annotations
 * leave the JSON keys unchanged. Expose only matters when Gson is built to skip fields without it.
 * Gson fills the fields by reflection, so the setters are not needed for parsing.
 */
package renbeno.com.wha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Master {

    /**
     * A key missing from the JSON leaves its field null rather than empty.
     */
    @SerializedName("amt")
    @Expose
    private String amt;
    @SerializedName("mc_kind")
    @Expose
    private String mc_kind;
    @SerializedName("ref_code")
    @Expose
    private String ref_code;
    @SerializedName("serial")
    @Expose
    private String serial;
    @SerializedName("assetno")
    @Expose
    private String assetno;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * nameth and nameen are stored apart; neither falls back to the other when one is missing.
     */
    @SerializedName("nameth")
    @Expose
    private String nameth;
    @SerializedName("nameen")
    @Expose
    private String nameen;
    /**
     * Status is raw text; no set of allowed values is enforced here.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getMc_kind() {
        return mc_kind;
    }

    public void setMc_kind(String mc_kind) {
        this.mc_kind = mc_kind;
    }

    public String getRef_code() {
        return ref_code;
    }

    public void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * @return The assetno
     */
    public String getAssetno() {
        return assetno;
    }

    /**
     * @param assetno The assetno
     */
    public void setAssetno(String assetno) {
        this.assetno = assetno;
    }

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return The nameth
     */
    public String getNameth() {
        return nameth;
    }

    /**
     * @param nameth The nameth
     */
    public void setNameth(String nameth) {
        this.nameth = nameth;
    }

    /**
     * @return The nameen
     */
    public String getNameen() {
        return nameen;
    }

    /**
     * @param nameen The nameen
     */
    public void setNameen(String nameen) {
        this.nameen = nameen;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
