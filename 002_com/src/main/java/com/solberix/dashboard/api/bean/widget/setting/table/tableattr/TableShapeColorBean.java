/*
 * Plain Jackson bean holding four color strings named normal, lesser, equal and greater. Unknown
 * JSON properties are ignored, and null fields are left out when written.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

/**
 * It does not override equals or hashCode, so two instances compare by identity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableShapeColorBean {

    private String normal;

    private String lesser;

    private String equal;

    private String greater;

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getLesser() {
        return lesser;
    }

    public void setLesser(String lesser) {
        this.lesser = lesser;
    }

    public String getEqual() {
        return equal;
    }

    public void setEqual(String equal) {
        this.equal = equal;
    }

    public String getGreater() {
        return greater;
    }

    public void setGreater(String greater) {
        this.greater = greater;
    }
}
