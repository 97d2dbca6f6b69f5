/*
 * Serializable bean for one join field. Equality is by value over all five properties, and
 * toString gives a JSON-shaped string.
 */
package com.solberix.direct.burger.etl.impl.translator.joinfieldInfo;

import com.fr.stable.AssistUtils;

import java.io.Serializable;

/**
 * One field of a table taking part in a join operator: its field id, name, field type and whether it is enabled and usable.
 */
public class JoinField implements Serializable {

    /**
     * Fixed so that serialized forms stay readable while the fields keep their shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int type;
    private boolean enable;
    private boolean usable;

    public JoinField() {
    }

    /**
     * Parameter order is id, name, enable, usable, type. UnionField's constructor instead takes
     * type third, so mixing the two up compiles but swaps nothing silently only if the types
     * differ.
     */
    public JoinField(String id, String name, boolean enable, boolean usable, int type) {
        this.id = id;
        this.name = name;
        this.enable = enable;
        this.usable = usable;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    @Override
    public boolean equals(Object o) {
        // null fails the instanceof test, so it returns false without a separate check.
        if (!(o instanceof JoinField)) {
            return false;
        }
        JoinField other = (JoinField) o;
        // type, enable and usable are boxed for AssistUtils.equals. All five must match, so two
        // fields with the same id but different names are not equal.
        return AssistUtils.equals(id, other.id) &&
                AssistUtils.equals(name, other.name) &&
                AssistUtils.equals(type, other.type) &&
                AssistUtils.equals(enable, other.enable) &&
                AssistUtils.equals(usable, other.usable);
    }

    @Override
    public int hashCode() {
        // Hashes the same five properties that equals compares, so equal fields always hash alike.
        return AssistUtils.hashCode(id, name, type, enable, usable);
    }

    @Override
    public String toString() {
        // Strings go between quotes as they are, and a null id or name prints as the word null
        // inside quotes. For id a1, name amount, type 1 and both flags true it gives
        // {"id":"a1","name":"amount","type":1,"enable":true,"usable":true}.
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"type\":" + type
                + ",\"enable\":" + enable + ",\"usable\":" + usable + "}";
    }
}
