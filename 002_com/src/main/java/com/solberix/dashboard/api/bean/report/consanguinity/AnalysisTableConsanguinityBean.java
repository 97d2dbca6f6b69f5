/*
 * Lineage node for an analysis table, type code 4, which records the tables it is derived from as
 * parents.
 */
package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

import java.util.Set;

public class AnalysisTableConsanguinityBean extends AbstractTableConsanguinityBean {
    /**
     * Held in a Set, so parent tables are deduplicated by their equals and hashCode, and lookups
     * depend on the parents not changing after they are added.
     */
    private Set<TableConsanguinityBean> fatherTables;

    public Set<TableConsanguinityBean> getFatherTables() {
        return fatherTables;
    }

    public void setFatherTables(Set<TableConsanguinityBean> fatherTables) {
        this.fatherTables = fatherTables;
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public boolean equals(Object o) {
        // Both sides must be analysis tables with equal base fields and equal parent sets;
        // comparing the sets walks each parent's own equals in turn.
        return o instanceof AnalysisTableConsanguinityBean
                && super.equals(o)
                && AssistUtils.equals(this.fatherTables, ((AnalysisTableConsanguinityBean) o).fatherTables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), fatherTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
