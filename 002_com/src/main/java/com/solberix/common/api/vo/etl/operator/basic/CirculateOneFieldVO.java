/*
 * Serializable wrapper whose only content is a CirculateTwoFieldValueVO.
 */
package com.solberix.common.api.vo.etl.operator.basic;

import com.solberix.common.api.vo.VO;

/**
 * The circulate settings of a table.
 */
public class CirculateOneFieldVO implements VO {
    /**
     * Null until setValue is called.
     */
    private CirculateTwoFieldValueVO value;

    public CirculateTwoFieldValueVO getValue() {
        return value;
    }

    public void setValue(CirculateTwoFieldValueVO value) {
        this.value = value;
    }
}
