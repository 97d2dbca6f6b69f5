/*
 * A condition style that adds the note text. Because inclusion is NON_NULL, Jackson leaves a null
 * content, and any other null property, out of the written JSON instead of writing null.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.condition;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

/**
 * 条件注释: the text shown on the values that pass the filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AnnotateStyleBean extends AbstractConditionStyleBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
