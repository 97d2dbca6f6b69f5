package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Middle level of the lineage tree: a widget, identified by id and name, holding the table nodes
 * it reads. Tables are typed by the interface, so any kind of table node can appear in the list.
 */
public class WidgetConsanguinityBean {
    private String widgetId;
    private String widgetName;
    /**
     * Kept as a List, so repeated tables stay and their order affects equality, unlike the Set
     * used for analysis parents.
     */
    private List<TableConsanguinityBean> tables;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public List<TableConsanguinityBean> getTables() {
        return tables;
    }

    public void setTables(List<TableConsanguinityBean> tables) {
        this.tables = tables;
    }


    @Override
    public boolean equals(Object o) {
        // Compares the id, name and table list, and comparing the tables calls each node's own
        // equals, so the check reaches down to the fields and parent tables.
        return o instanceof WidgetConsanguinityBean
                && AssistUtils.equals(this.widgetId, ((WidgetConsanguinityBean) o).widgetId)
                && AssistUtils.equals(this.widgetName, ((WidgetConsanguinityBean) o).widgetName)
                && AssistUtils.equals(this.tables, ((WidgetConsanguinityBean) o).tables);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps widget nodes consistent
        // in hash-based collections.
        return AssistUtils.hashCode(widgetId, widgetName, tables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
