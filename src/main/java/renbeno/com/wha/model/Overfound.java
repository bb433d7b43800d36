/*
 * Response wrapper whose nested Data exposes four strings through getters only. Without setters or
 * a constructor, those fields are filled by writing private fields directly. ShowDepartment reuses
 * this whole shape by extending it.
 */
package renbeno.com.wha.model;

import java.util.List;

/**
 * Response {"data":[{code, bc_code, nameth, nameen}]}.
 */
public class Overfound {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String code;
        private String bc_code;
        private String nameth;
        private String nameen;

        public String getCode() {
            return code;
        }

        public String getBc_code() {
            return bc_code;
        }

        public String getNameth() {
            return nameth;
        }

        public String getNameen() {
            return nameen;
        }
    }
}
