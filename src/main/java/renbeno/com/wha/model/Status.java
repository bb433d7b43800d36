/*
 * Holds four totals that Gson fills from JSON, with each value kept as the string it arrived as.
 */
package renbeno.com.wha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson uses the public no-argument constructor to create the instance before it sets fields.
 */
public class Status {


    /**
     * SerializedName maps each JSON key, such as total_am, to its field. Expose matters only when
     * Gson is built to skip unannotated fields. A key missing from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("total_am")
    private String totalAm;
    @Expose
    @SerializedName("total_order")
    private String totalOrder;
    @Expose
    @SerializedName("total_pm")
    private String totalPm;
    @Expose
    @SerializedName("total_wo")
    private String totalWo;

    public Status() {
    }

    /**
     *
     * @return
     * The totalAm
     */
    public String getTotalAm() {
        return totalAm;
    }

    /**
     *
     * @param totalAm
     * The total_am
     */
    public void setTotalAm(String totalAm) {
        this.totalAm = totalAm;
    }

    /**
     *
     * @return
     * The totalOrder
     */
    public String getTotalOrder() {
        return totalOrder;
    }

    /**
     *
     * @param totalOrder
     * The total_order
     */
    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }

    /**
     *
     * @return
     * The totalWo
     */
    public String getTotalWo() {
        return totalWo;
    }

    /**
     *
     * @param totalWo
     * The total_wo
     */
    public void setTotalWo(String totalWo) {
        this.totalWo = totalWo;
    }

    /**
     *
     * @return
     * The totalPm
     */
    public String getTotalPm() {
        return totalPm;
    }

    /**
     *
     * @param totalPm
     * The total_pm
     */
    public void setTotalPm(String totalPm) {
        this.totalPm = totalPm;
    }



}
