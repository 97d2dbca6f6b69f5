/*
 * Describes one entry in a join's result list. It carries two strings for ids, a name, two int
 * codes and a left flag.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.join;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * 这个类表示的是result中的参数.
 */
public class JoinNameItem implements Bean {
    /**
     * Every field is a string, int or boolean, so a plain setter copy in clone is enough to give
     * an independent instance.
     */
    private String columnId;
    private int fromType;
    private boolean left;
    private String name;
    private String id;
    private int type;


    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    @Override
    public boolean equals(Object o) {
        // All six fields take part in equality and hashing. Two items that differ only in the left
        // flag or in fromType are therefore different. Add any new field to equals, hashCode and
        // clone together.
        return o instanceof JoinNameItem && AssistUtils.equals(id, ((JoinNameItem) o).id) &&
                AssistUtils.equals(type, ((JoinNameItem) o).type) &&
                AssistUtils.equals(name, ((JoinNameItem) o).name) &&
                AssistUtils.equals(columnId, ((JoinNameItem) o).columnId) &&
                AssistUtils.equals(left, ((JoinNameItem) o).left) &&
                AssistUtils.equals(fromType, ((JoinNameItem) o).fromType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, type, name, columnId, left, fromType);
    }

    @Override
    public JoinNameItem clone() {
        // Copies every field one by one. Forgetting a new field here would give a clone that no
        // longer equals its source.
        JoinNameItem bean = new JoinNameItem();
        bean.setColumnId(columnId);
        bean.setFromType(fromType);
        bean.setId(id);
        bean.setLeft(left);
        bean.setName(name);
        bean.setType(type);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
