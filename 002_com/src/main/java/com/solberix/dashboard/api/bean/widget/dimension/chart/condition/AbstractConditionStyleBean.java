/*
 * Base for chart condition styles, holding the FilterBean that its subclasses share. The
 * class-level NON_NULL rule drops a null filter from written JSON, and unknown keys are ignored on
 * read.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.condition;

import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AbstractConditionStyleBean {
    private FilterBean filter;


    public FilterBean getFilter() {
        return filter;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }
}
