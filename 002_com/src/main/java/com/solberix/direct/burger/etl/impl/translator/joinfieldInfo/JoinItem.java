/*
 * One output column of a join. It pairs the alias name under which the column appears with the
 * source columnName, an isLeft flag and an int type. Equality and hash code cover all four values
 * through AssistUtils. JoinOperatorInfo creates these items with type 0, setting isLeft to true
 * for pre-hide fields and false for auth and relation hide fields.
 */
package com.solberix.direct.burger.etl.impl.translator.joinfieldInfo;

import com.fr.stable.AssistUtils;

public class JoinItem {

    /**
     * The alias that JoinOperatorInfo uses as the key in its name-to-field maps.
     */
    private String name;
    private String columnName;
    private boolean isLeft;
    /**
     * Not interpreted in this class. The callers shown here always pass 0.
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

    /**
     * The field is named isLeft, and the setter takes the parameter left.
     */
    public void setLeft(boolean left) {
        isLeft = left;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Compares all four fields, so two items that differ only in isLeft or type are not equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof JoinItem && AssistUtils.equals(name, ((JoinItem) o).name)
                && AssistUtils.equals(columnName, ((JoinItem) o).columnName)
                && AssistUtils.equals(isLeft, ((JoinItem) o).isLeft)
                && AssistUtils.equals(type, ((JoinItem) o).type);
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
