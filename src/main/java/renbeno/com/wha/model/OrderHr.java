/*
 * Holds one hr row: group, user id, nameth, nameen, title and amount_work, all strings set by the
 * constructor and replaceable through setters.
 */
package renbeno.com.wha.model;

public class OrderHr {
    private String hr_group;
    private String userid;
    private String nameth;
    private String nameen;
    private String hr_title;
    /**
     * amount_work is text, so sorting or summing it needs parsing first; as strings, "10" sorts
     * before "9".
     */
    private String amount_work;

    /**
     * Six positional string arguments; putting nameth and nameen in the wrong order compiles and
     * stores them swapped.
     */
    public OrderHr(String hr_group, String userid, String nameth, String nameen, String hr_title, String amount_work) {
        this.hr_group = hr_group;
        this.userid = userid;
        this.nameth = nameth;
        this.nameen = nameen;
        this.hr_title = hr_title;
        this.amount_work = amount_work;
    }

    public String getAmount_work() {
        return amount_work;
    }

    public void setAmount_work(String amount_work) {
        this.amount_work = amount_work;
    }

    public String getHr_group() {
        return hr_group;
    }

    public void setHr_group(String hr_group) {
        this.hr_group = hr_group;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNameth() {
        return nameth;
    }

    public void setNameth(String nameth) {
        this.nameth = nameth;
    }

    public String getNameen() {
        return nameen;
    }

    public void setNameen(String nameen) {
        this.nameen = nameen;
    }

    public String getHr_title() {
        return hr_title;
    }

    public void setHr_title(String hr_title) {
        this.hr_title = hr_title;
    }
}
