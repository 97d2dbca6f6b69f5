/*
 * Holds one named table and its list of union fields, built up by UnionOperatorInfo as it adds
 * hidden fields to an input. Equality, hashing and the text form all use both the name and the
 * field list.
 */
package com.solberix.burger.etl.impl.translator.fieldinfo.union;

import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class UnionInfoTable {
    private String name;
    private List<UnionField> fields;

    /**
     * Starts with an empty list so that addField works at once; the name stays null until setName
     * is called.
     */
    public UnionInfoTable() {
        this.fields = new ArrayList<UnionField>();
    }

    /**
     * Stores the caller's list as is, so a later addField appends to that same list.
     */
    public UnionInfoTable(String name, List<UnionField> fields) {
        this.name = name;
        this.fields = fields;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UnionField> getFields() {
        return this.fields;
    }

    public void setFields(List<UnionField> fields) {
        this.fields = fields;
    }

    public void addField(UnionField field) {
        this.fields.add(field);
    }

    /**
     * Two tables are equal only when both the name and the field list match through AssistUtils,
     * and hashCode combines the same two values.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UnionInfoTable && AssistUtils.equals(this.name, ((UnionInfoTable) o).name) && AssistUtils.equals(this.fields, ((UnionInfoTable) o).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, fields);
    }

    @Override
    public String toString() {
        return "UnionInfoTable{" +
                "name='" + name + '\'' +
                ", fields=" + fields +
                '}';
    }
}
