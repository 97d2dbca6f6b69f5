/*
 * An immutable record of one field in a field setting step: its earlier name, its new alias, its
 * type and whether it is used. Instances come only from create, since the constructor is private,
 * and serializing one needs the given Type to be serializable.
 */
package com.solberix.impl.operator.fieldsetting;

import com.solberix.constant.Type;

import java.io.Serializable;

/**
 * A field kept or dropped by a field setting step, with its new name and type.
 */
public class SettingField implements Serializable {

    private final String fieldName;
    private final String alias;
    private final boolean used;
    private final Type type;

    private SettingField(String fieldName, String alias, boolean used, Type type) {
        this.fieldName = fieldName;
        this.alias = alias;
        this.used = used;
        this.type = type;
    }

    /**
     * The processors hand the new name first and the name in the previous step second.
     */
    public static SettingField create(String alias, String fieldName, boolean used, Type type) {
        // The arguments are swapped back here: create takes the alias first and fieldName second,
        // while the constructor takes fieldName first.
        return new SettingField(fieldName, alias, used, type);
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isUsed() {
        return used;
    }

    public Type getType() {
        return type;
    }
}
