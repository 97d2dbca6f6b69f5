/*
 * JSON bean naming one field in a lineage result by id, name and transferName; all three are plain
 * strings with no checks, and properties unknown to the class are ignored on read.
 */
package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 血缘分析中的一个字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldConsanguinityBean {

    private String fieldId;
    private String fieldName;
    private String transferName;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

}
