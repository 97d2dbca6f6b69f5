/*
 * Holds one named table that takes part in a union, with an ordered, mutable list of UnionField
 * entries that addField appends to. UnionOperatorInfo keeps these tables in per-input groups and
 * adds hidden fields to them.
 */
package com.solberix.direct.burger.etl.impl.translator.unionfieldinfo;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class UnionInfoTable {
    private String name;
    private List<UnionField> fields = new ArrayList<UnionField>();

    public UnionInfoTable() {
    }

    public UnionInfoTable(String name, List<UnionField> fields) {
        this.name = name;
        // Stores the given list itself, so a later addField also appends to the caller's list.
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UnionField> getFields() {
        return fields;
    }

    public void setFields(List<UnionField> fields) {
        this.fields = fields;
    }

    public void addField(UnionField field) {
        fields.add(field);
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash both depend on the field list, so a table's hash changes after
        // addField.
        return o instanceof UnionInfoTable && AssistUtils.equals(name, ((UnionInfoTable) o).name) && AssistUtils.equals(fields, ((UnionInfoTable) o).fields);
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
