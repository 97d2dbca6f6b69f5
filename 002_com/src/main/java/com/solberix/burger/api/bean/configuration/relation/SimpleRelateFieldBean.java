/*
 * Describes a field taking part in a relation: an id, a name and a transfer name, an integer type
 * and size, and two separate boolean flags, enable and usable. The create factory sets all seven
 * at once, and equals, hashCode and clone each cover the same seven. Every member is a string or a
 * primitive, so clone yields a copy that shares no mutable state with the original.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SimpleRelateFieldBean implements Bean {

    private String id;
    private String name;
    private String transferName;
    /**
     * Stored and compared as a plain int with no range check; it is 0 until set.
     */
    private int type;
    private int size;
    /**
     * Kept separate from usable; both default to false and equality checks each, so beans
     * differing in just one flag are unequal.
     */
    private boolean enable;
    private boolean usable;

    /**
     * Callers must follow the parameter order with care: type comes before size and enable before
     * usable, and swapping two ints or two booleans still compiles.
     */
    public static SimpleRelateFieldBean create(String id, String name, String transferName, int type, int size, boolean enable, boolean usable) {
        SimpleRelateFieldBean bean = new SimpleRelateFieldBean();
        bean.setId(id);
        bean.setName(name);
        bean.setTransferName(transferName);
        bean.setType(type);
        bean.setSize(size);
        bean.setEnable(enable);
        bean.setUsable(usable);
        return bean;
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

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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
        return o instanceof SimpleRelateFieldBean &&
                AssistUtils.equals(type, ((SimpleRelateFieldBean) o).type) &&
                AssistUtils.equals(size, ((SimpleRelateFieldBean) o).size) &&
                AssistUtils.equals(enable, ((SimpleRelateFieldBean) o).enable) &&
                AssistUtils.equals(usable, ((SimpleRelateFieldBean) o).usable) &&
                AssistUtils.equals(id, ((SimpleRelateFieldBean) o).id) &&
                AssistUtils.equals(name, ((SimpleRelateFieldBean) o).name) &&
                AssistUtils.equals(transferName, ((SimpleRelateFieldBean) o).transferName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, transferName, type, size, enable, usable);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleRelateFieldBean clone() {
        SimpleRelateFieldBean clone = new SimpleRelateFieldBean();
        clone.setId(id);
        clone.setName(name);
        clone.setTransferName(transferName);
        clone.setType(type);
        clone.setSize(size);
        clone.setEnable(enable);
        clone.setUsable(usable);
        return clone;
    }
}
