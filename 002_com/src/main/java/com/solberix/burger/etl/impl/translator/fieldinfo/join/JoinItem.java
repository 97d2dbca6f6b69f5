/*
 * Describes one output column of a join: an output name, the column it is taken from, a left flag
 * and an integer type. JoinOperatorInfo builds its result list from these items. equals and
 * hashCode compare all four fields, so two items match only when every field agrees.
 */
package com.solberix.burger.etl.impl.translator.fieldinfo.join;

import com.fr.stable.AssistUtils;

public class JoinItem {
    private String name;
    private String columnName;
    /**
     * JoinOperatorInfo sets this to true for pre-hidden fields, whose column name differs from the
     * alias. The auth and relation items it creates use false.
     */
    private boolean isLeft;
    /**
     * JoinOperatorInfo passes 0 for every item it adds itself.
     */
    private int type;

    public JoinItem() {
    }

    public JoinItem(String name, String columnName, boolean isLeft, int type) {
        this.name = name;
        this.columnName = columnName;
        this.isLeft = isLeft;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof JoinItem &&
                AssistUtils.equals(name, ((JoinItem) o).name) &&
                AssistUtils.equals(columnName, ((JoinItem) o).columnName) &&
                AssistUtils.equals(isLeft, ((JoinItem) o).isLeft) &&
                AssistUtils.equals(type, ((JoinItem) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, columnName, isLeft, type);
    }

    @Override
    public String toString() {
        return "JoinItem{" +
                "name='" + name + '\'' +
                ", columnName='" + columnName + '\'' +
                ", isLeft=" + isLeft +
                ", type=" + type +
                '}';
    }
}
