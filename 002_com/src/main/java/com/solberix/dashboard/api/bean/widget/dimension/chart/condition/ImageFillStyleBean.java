/*
 * Adds an image source and a fill type, both strings, to the condition style's filter. Null
 * strings are left out of written JSON.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.condition;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ImageFillStyleBean extends AbstractConditionStyleBean {

    /**
     * Kept as an opaque string; the bean does no validation or loading.
     */
    private String src;
    private String fillType;


    public String getFillType() {
        return fillType;
    }

    public void setFillType(String fillType) {
        this.fillType = fillType;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
