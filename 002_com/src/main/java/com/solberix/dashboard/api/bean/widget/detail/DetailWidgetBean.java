/*
 * A detail table widget. It reuses all table widget settings, gives its own type code and visitor
 * overload, and adds the list of sort orders.
 */
package com.solberix.dashboard.api.bean.widget.detail;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 明细表. Besides the table settings it keeps the order in which the user sorted its columns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailWidgetBean extends TableWidgetBean {

    /**
     * Dimension ids in the order their sorts apply; null until set.
     */
    private List<String> sortSequence;

    /**
     * Returns this class's own fixed code in place of whatever the parent table bean returns.
     */
    @Override
    public int getType() {
        return 4;
    }

    public List<String> getSortSequence() {
        return sortSequence;
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setSortSequence(List<String> sortSequence) {
        this.sortSequence = sortSequence;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
