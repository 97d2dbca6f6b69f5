/*
 * A named table in a join description, holding the JoinField entries that belong to it. Fields are
 * added one at a time through addField or replaced as a whole list. Equality and hash code combine
 * the name with the field list through AssistUtils.
 */
package com.solberix.direct.burger.etl.impl.translator.joinfieldInfo;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinInfoTable {
    /**
     * Starts as an empty ArrayList, so addField works on a table made with the no-argument
     * constructor.
     */
    private List<JoinField> fields = new ArrayList<JoinField>();
    private String name;

    public JoinInfoTable() {
    }

    /**
     * Stores the caller's list reference, so a later addField also changes that list.
     */
    public JoinInfoTable(List<JoinField> fields, String name) {
        this.fields = fields;
        this.name = name;
    }

    public List<JoinField> getFields() {
        return fields;
    }

    public void setFields(List<JoinField> fields) {
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addField(JoinField field) {
        fields.add(field);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JoinInfoTable && AssistUtils.equals(name, ((JoinInfoTable) o).name) && AssistUtils.equals(fields, ((JoinInfoTable) o).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, fields);
    }

    @Override
    public String toString() {
        return "JoinInfoTable{" +
                "fields=" + fields +
                ", name='" + name + '\'' +
                '}';
    }
}
