/*
 * Immutable holder for one old ETL table field, made only through the create factory because the
 * constructor is private. All five values are final and set once. Equality and hashing use every
 * one of them, so two fields with the same name but different flags or group type are different
 * keys in a hash set or map.
 */
package com.solberix.spider.common.api.structure.entryinfo.oldetl;

import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * Immutable old ETL field.
 */
public class OldETLFieldImpl implements OldETLField {
    private final String name;
    private final Type type;
    private final boolean used;
    private final boolean hidden;
    private final int groupType;

    private OldETLFieldImpl(String name, Type type, boolean used, boolean hidden, int groupType) {
        this.name = name;
        this.type = type;
        this.used = used;
        this.hidden = hidden;
        this.groupType = groupType;
    }

    /**
     * Passes its arguments straight to the constructor without checks, so a null name or type is
     * kept as given.
     */
    public static OldETLFieldImpl create(String name, Type type, boolean used, boolean hidden, int groupType) {
        return new OldETLFieldImpl(name, type, used, hidden, groupType);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean isUsed() {
        return used;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public int getGroupType() {
        return groupType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OldETLFieldImpl
                && AssistUtils.equals(name, ((OldETLFieldImpl) o).name)
                && AssistUtils.equals(type, ((OldETLFieldImpl) o).type)
                && used == ((OldETLFieldImpl) o).used
                && hidden == ((OldETLFieldImpl) o).hidden
                && groupType == ((OldETLFieldImpl) o).groupType;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, type, used, hidden, groupType);
    }
}
