/*
 * Maps each report parameter name to the values it refers to.
 */
package com.solberix.common.api.vo.table.parameter;

import com.solberix.common.api.vo.VO;
import java.util.Hashtable;

/**
 * Parameters of a report: for each name the values it refers to.
 */
public class Parameters implements VO {
    /**
     * A Hashtable, which rejects null keys and values, so every name needs a non-null array.
     */
    private Hashtable<String, String[]> refer = new Hashtable<>();

    public Hashtable<String, String[]> getRefer() {
        return refer;
    }

    public void setRefer(Hashtable<String, String[]> refer) {
        this.refer = refer;
    }
}
