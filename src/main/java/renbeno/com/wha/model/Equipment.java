package renbeno.com.wha.model;

/**
 * Equipment or work-order type entry (code, nameth, nameen), mapped by Master.
 */
public class Equipment extends Master {

    /**
     * The three values go through Master's setters because Master owns those fields.
     */
    public Equipment(String code, String nameth, String nameen) {
        setCode(code);
        setNameth(nameth);
        setNameen(nameen);
    }
}
