/*
 * Old-layout color set. In ShapeAttrV1Translator, normal becomes the base color of the translated
 * bean, while lesser, equal and greater become the colors of the below, equal and above ranges.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr.old;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

/**
 * It has no equals or hashCode override, so instances compare by identity.
 */
@Deprecated
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableShapeColorBeanV1 {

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
