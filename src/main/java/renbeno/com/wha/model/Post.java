/*
 * Holds one record as a large set of nullable string fields, and each caller fills only the ones
 * it needs. It can be passed between Android components as a Parcelable, and it can be listed in a
 * search dialog as a Searchable. The Parcel constructor and writeToParcel must read and write the
 * same fields in the same order. A Parcel stores values by position, not by name.
 */
package renbeno.com.wha.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * Searchable requires getTitle, while Parcelable requires writeToParcel, describeContents and the
 * static CREATOR field.
 */
public class Post implements Searchable, Parcelable {
    /**
     * These fields have default access, so code in the same package can set them directly. Many of
     * them have no setter, so from outside the package they can be filled only through a
     * constructor.
     */
    String id;
    String url;
    String title;
    String req_date;
    String sender;
    String path_photo;
    String details;
    String vender_bit_id;
    String message;
    String user_id;
    String item_id;
    String category;
    String amount;
    String token;
    String code;
    String nameth;
    String nameen;
    String address;
    String price;
    String img_name;
    String img_path;
    String ts;
    String nameProduct;
    String company;
    String companycode;
    String wono;
    String requestor;
    String mc_code;
    String mc_dept;
    String success;
    String responsibled;
    String status;
    String startdatetime;
    String enddatetime;
    String hr_nameth;
    String hr;
    String issuedate;
    String department_code;
    String machine_code;
    String symptom_code;
    String etc;
    String machine_name;
    String symptom_name;
    String amt;
    /**
     * These are kept as strings, so any numeric comparison is up to the caller after parsing. The
     * six-argument constructor or the setters can fill them.
     */
    String min,max,threshold;
    String wo_worktime;
    /**
     * These three have getters but are neither written to nor read from the parcel. A copy rebuilt
     * from a Parcel therefore has them null.
     */
    String chk_mcstop, wo_symptom, department_name;
    public String getPicfi_loca() {
        return picfi_loca;
    }

    public void setPicfi_loca(String picfi_loca) {
        this.picfi_loca = picfi_loca;
    }

    String picfi_loca;
    String equip_nameth;

    public String getEquip_nameth() {
        return equip_nameth;
    }

    public void setEquip_nameth(String equip_nameth) {
        this.equip_nameth = equip_nameth;
    }

    public String getWo_worktime() {
        return wo_worktime;
    }

    public void setWo_worktime(String wo_worktime) {
        this.wo_worktime = wo_worktime;
    }

    /**
     * Reads the values in exactly the sequence writeToParcel writes them. If one read is dropped
     * or moved, every later field takes its neighbour's value, and no error is raised. A null that
     * was written comes back as null.
     */
    protected Post(Parcel in) {
        // The field no is read first because writeToParcel writes it first, even though it is
        // declared further down.
        no = in.readString();
        id = in.readString();
        url = in.readString();
        title = in.readString();
        req_date = in.readString();
        sender = in.readString();
        path_photo = in.readString();
        details = in.readString();
        vender_bit_id = in.readString();
        message = in.readString();
        user_id = in.readString();
        item_id = in.readString();
        category = in.readString();
        amount = in.readString();
        token = in.readString();
        code = in.readString();
        nameth = in.readString();
        nameen = in.readString();
        address = in.readString();
        price = in.readString();
        img_name = in.readString();
        img_path = in.readString();
        ts = in.readString();
        nameProduct = in.readString();
        company = in.readString();
        companycode = in.readString();
        wono = in.readString();
        requestor = in.readString();
        mc_code = in.readString();
        mc_dept = in.readString();
        success = in.readString();
        responsibled = in.readString();
        status = in.readString();
        startdatetime = in.readString();
        enddatetime = in.readString();
        hr_nameth = in.readString();
        hr = in.readString();
        issuedate = in.readString();
        department_code = in.readString();
        machine_code = in.readString();
        symptom_code = in.readString();
        etc = in.readString();
        machine_name = in.readString();
        symptom_name = in.readString();
        amt = in.readString();
        // These six come last in both methods, so a new field appended at the end of each keeps
        // the two in step.
        min = in.readString();
        max = in.readString();
        threshold = in.readString();
        wo_worktime = in.readString();
        picfi_loca = in.readString();
        equip_nameth = in.readString();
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

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    /**
     * Returns nameth rather than the title field, so a Post's Searchable title is its nameth. The
     * title field is only carried through the parcel.
     */
    @Override
    public String getTitle() {
        return getNameth();
    }

    /**
     * Android finds this static field by name when it rebuilds a Post. createFromParcel hands off
     * to the protected constructor, and newArray returns an array of the given size filled with
     * nulls.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * Sets only these six fields, and every other field stays null. All parameters are Strings, so
     * arguments passed in the wrong order still compile and land in the wrong fields.
     */
    public Post(String nameth, String amt, String code,String min,String max,String threshold) {
        this.amt = amt;
        this.nameth = nameth;
        this.code = code;
        this.min = min;
        this.max = max;
        this.threshold = threshold;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Unlike the other fields, no is private, so outside this class it can be reached only through
     * getNo and setNo.
     */
    private String no;

    /**
     * The getters below return fields unchanged, possibly null. Several names differ from their
     * fields: getID reads id, getPhoto reads path_photo, getTS reads ts and getUserID reads
     * user_id.
     */
    public String getID() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getReqDate() {
        return req_date;
    }

    public String getSender() {
        return sender;
    }

    public String getPhoto() {
        return path_photo;
    }

    public String getDetails() {
        return details;
    }

    public String getVender_bit_id() {
        return vender_bit_id;
    }

    public String getMessage() {
        return message;
    }

    public String getUserID() {
        return user_id;
    }

    public String getItemID() {
        return item_id;
    }

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }

    public String getToken() {
        return token;
    }

    public String getCode() {
        return code;
    }

    public String getNameth() {
        return nameth;
    }

    public String getNameen() {
        return nameen;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return price;
    }

    public String getImgname() {
        return img_name;
    }

    public String getImgpath() {
        return img_path;
    }

    public String getTS() {
        return ts;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public String getCompany() {
        return company;
    }

    public String getCompanycode() {
        return companycode;
    }

    public String getWono() {
        return wono;
    }

    public String getRequestor() {
        return requestor;
    }

    public String getMc_code() {
        return mc_code;
    }

    public String getMc_dept() {
        return mc_dept;
    }

    public String getSuccess() {
        return success;
    }

    public String getResponsibled() {
        return responsibled;
    }

    public String getStatus() {
        return status;
    }

    public String getStartdatetime() {
        return startdatetime;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public String getHr_nameth() {
        return hr_nameth;
    }

    public String getHr() {
        return hr;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public String getDepartment_code() {
        return department_code;
    }

    public String getMachine_code() {
        return machine_code;
    }

    public String getSymptom_code() {
        return symptom_code;
    }

    public String getEtc() {
        return etc;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public String getSymptom_name() {
        return symptom_name;
    }

    public String getAmt() {
        return amt;
    }

    public String getChk_mcstop() {
        return chk_mcstop;
    }

    public String getWo_symptom() {
        return wo_symptom;
    }

    public String getDepartment_name() {
        return department_name;
    }

    /**
     * Writes no first and equip_nameth last, matching the Parcel constructor. The flags are not
     * used, since every value is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(no);
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(req_date);
        dest.writeString(sender);
        dest.writeString(path_photo);
        dest.writeString(details);
        dest.writeString(vender_bit_id);
        dest.writeString(message);
        dest.writeString(user_id);
        dest.writeString(item_id);
        dest.writeString(category);
        dest.writeString(amount);
        dest.writeString(token);
        dest.writeString(code);
        dest.writeString(nameth);
        dest.writeString(nameen);
        dest.writeString(address);
        dest.writeString(price);
        dest.writeString(img_name);
        dest.writeString(img_path);
        dest.writeString(ts);
        dest.writeString(nameProduct);
        dest.writeString(company);
        dest.writeString(companycode);
        dest.writeString(wono);
        dest.writeString(requestor);
        dest.writeString(mc_code);
        dest.writeString(mc_dept);
        dest.writeString(success);
        dest.writeString(responsibled);
        dest.writeString(status);
        dest.writeString(startdatetime);
        dest.writeString(enddatetime);
        dest.writeString(hr_nameth);
        dest.writeString(hr);
        dest.writeString(issuedate);
        dest.writeString(department_code);
        dest.writeString(machine_code);
        dest.writeString(symptom_code);
        dest.writeString(etc);
        dest.writeString(machine_name);
        dest.writeString(symptom_name);
        dest.writeString(amt);
        dest.writeString(min);
        dest.writeString(max);
        dest.writeString(threshold);
        dest.writeString(wo_worktime);
        dest.writeString(picfi_loca);
        dest.writeString(equip_nameth);
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
