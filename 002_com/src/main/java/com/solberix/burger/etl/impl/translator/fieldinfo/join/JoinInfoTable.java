/*
 * Holds one named table of a join together with the JoinField entries drawn from it.
 * JoinOperatorInfo keeps a list of these tables and appends fields or whole tables to it when it
 * adds hidden fields. Equality and hash code depend on both the name and the field list.
 */
package com.solberix.burger.etl.impl.translator.fieldinfo.join;

import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinInfoTable {
    private List<JoinField> fields = new ArrayList<JoinField>();
    private String name;

    public JoinInfoTable() {
    }

    /**
     * Keeps the given list itself rather than a copy, so later addField calls change the caller's
     * list.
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


    public void addField(JoinField field){
        fields.add(field);
    }
    @Override
    public boolean equals(Object o){
        return o instanceof JoinInfoTable &&
        AssistUtils.equals(name, ((JoinInfoTable) o).name) &&
                AssistUtils.equals(fields, ((JoinInfoTable) o).fields);

    }

    @Override
    public int hashCode(){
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
