/*
 * Wrapper for a list response. Data has no constructor and no setters, so its three fields can
 * only be filled by writing private fields directly, for example by reflection. getData returns
 * the stored list itself.
 */
package renbeno.com.wha.model;

import java.util.List;

/**
 * Response {"data":[{id, wono, plan}]}.
 */
public class ListPm {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String wono;
        private String plan;

        public String getId() {
            return id;
        }

        public String getWono() {
            return wono;
        }

        public String getPlan() {
            return plan;
        }
    }
}
