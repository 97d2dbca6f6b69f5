/*
 * Carries what is resolved for a widget's tables: their ids, the JoinEntityRelation list linking
 * them, and the WidgetTable objects. Each setter stores its list and returns this, so all three
 * can be filled in one chained expression.
 */
package com.solberix.base.api.generator.entity;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.relation.JoinEntityRelation;

import java.util.List;

public class WidgetRelationInfo {

    /**
     * All three lists start null and are stored by reference, so a getter returns null for any
     * list whose setter was never called.
     */
    private List<String> tables;

    private List<JoinEntityRelation> joinEntityRelations;

    private List<WidgetTable> widgetTables;


    public List<WidgetTable> getWidgetTables() {
        return widgetTables;
    }

    public WidgetRelationInfo setWidgetTables(List<WidgetTable> widgetTables) {
        this.widgetTables = widgetTables;
        return this;
    }

    public List<String> getTables() {
        return tables;
    }

    public WidgetRelationInfo setTables(List<String> tables) {
        this.tables = tables;
        return this;
    }

    public List<JoinEntityRelation> getJoinEntityRelations() {
        return joinEntityRelations;
    }

    public WidgetRelationInfo setJoinEntityRelations(List<JoinEntityRelation> joinEntityRelations) {
        this.joinEntityRelations = joinEntityRelations;
        return this;
    }
}
