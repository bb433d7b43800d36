/*
 * One order row held as seven Strings, with no parsing. id, status and order_date stay text, so
 * callers compare and show them as strings. There are no setters, so each value is fixed by the
 * constructor.
 */
package renbeno.com.wha.model;

/**
 * PM order, from the "data" array of get_pm_order.php.
 */
public class PM {
    private String id;
    private String code;
    private String machine_code;
    private String machine_name;
    private String status;
    private String responsible;
    private String order_date;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile. The order
     * is id, code, machine code, machine name, status, responsible, order date.
     */
    public PM(String id, String code, String machine_code, String machine_name, String status, String responsible, String order_date) {
        this.id = id;
        this.code = code;
        this.machine_code = machine_code;
        this.machine_name = machine_name;
        this.status = status;
        this.responsible = responsible;
        this.order_date = order_date;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getMachine_code() {
        return machine_code;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public String getStatus() {
        return status;
    }

    public String getResponsible() {
        return responsible;
    }

    public String getOrder_date() {
        return order_date;
    }
}
