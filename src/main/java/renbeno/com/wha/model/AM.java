package renbeno.com.wha.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AM {

    @SerializedName("am_code")
    @Expose
    private String amCode;
    @SerializedName("am_time")
    @Expose
    private String amTime;
    @SerializedName("mc_code")
    @Expose
    private String mcCode;
    @SerializedName("hr_code")
    @Expose
    private String hrCode;
    @SerializedName("hr_name")
    @Expose
    private String hrName;
    @SerializedName("mc_name")
    @Expose
    private String mcName;

    /**
     * @return The amCode
     */
    public String getAmCode() {
        return amCode;
    }

    /**
     * @param amCode The am_code
     */
    public void setAmCode(String amCode) {
        this.amCode = amCode;
    }

    /**
     * @return The amTime
     */
    public String getAmTime() {
        return amTime;
    }

    /**
     * @param amTime The am_time
     */
    public void setAmTime(String amTime) {
        this.amTime = amTime;
    }

    /**
     * @return The mcCode
     */
    public String getMcCode() {
        return mcCode;
    }

    /**
     * @param mcCode The mc_code
     */
    public void setMcCode(String mcCode) {
        this.mcCode = mcCode;
    }

    /**
     * @return The hrCode
     */
    public String getHrCode() {
        return hrCode;
    }

    /**
     * @param hrCode The hr_code
     */
    public void setHrCode(String hrCode) {
        this.hrCode = hrCode;
    }

    /**
     * @return The hrName
     */
    public String getHrName() {
        return hrName;
    }

    /**
     * @param hrName The hr_name
     */
    public void setHrName(String hrName) {
        this.hrName = hrName;
    }

    /**
     * @return The mcName
     */
    public String getMcName() {
        return mcName;
    }

    /**
     * @param mcName The mc_name
     */
    public void setMcName(String mcName) {
        this.mcName = mcName;
    }
}
