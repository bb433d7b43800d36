package renbeno.com.wha.model;

/**
 * Machine entry of showmachine.php; code, nameth and nameen are mapped by Master. box is the
 * checkbox state of a list row, not part of the JSON.
 */
public class Machine extends Master {
    private String mc_type;
    private String picfi_loca;
    /**
     * This is row checkbox state only, and it starts false for every new Machine.
     */
    private boolean box;

    public Machine() {
    }

    public Machine(String code, String nameth, String nameen, String mc_type, String picfi_loca) {
        setCode(code);
        setNameth(nameth);
        setNameen(nameen);
        this.mc_type = mc_type;
        this.picfi_loca = picfi_loca;
    }

    public String getMc_type() {
        return mc_type;
    }

    public String getPicfi_loca() {
        return picfi_loca;
    }

    /**
     * getNameTh and setNameTh read and write the same nameth value that Master holds.
     */
    public String getNameTh() {
        return getNameth();
    }

    public void setNameTh(String nameTh) {
        setNameth(nameTh);
    }

    public boolean isBox() {
        return box;
    }

    public void setBox(boolean box) {
        this.box = box;
    }
}
