/*
 * Plain holder for one stock row. The constructor sets all five values, and the class has getters
 * but no setters, so a row never changes after it is built.
 */
package renbeno.com.wha.model;

/**
 * Stock of one item in one store location, from the "data" array of get_inv_by_code.php.
 */
public class InventoryDetail {
    private String store_code;
    private String store_name;
    private String loca_code;
    private String loca_name;
    private String amt;

    /**
     * All five parameters are Strings, so swapping two of them still compiles. The order is store
     * code, store name, location code, location name, amount.
     */
    public InventoryDetail(String store_code, String store_name, String loca_code, String loca_name, String amt) {
        this.store_code = store_code;
        this.store_name = store_name;
        this.loca_code = loca_code;
        this.loca_name = loca_name;
        this.amt = amt;
    }

    public String getStore_code() {
        return store_code;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getLoca_code() {
        return loca_code;
    }

    public String getLoca_name() {
        return loca_name;
    }

    public String getAmt() {
        return amt;
    }
}
