/*
 * Immutable plain Field. Because the constructor is protected, code outside the package and its
 * subclasses builds instances through the static factories. The two factory families differ only
 * in where the id comes from, and the shorter overloads fill in defaults. getSqlType always
 * returns null, so a DefaultField never carries a separate column type; DatabaseField wraps one to
 * add it.
 */
package com.solberix.spider.common.api.structure.fieldinfo;

import com.solberix.constant.Type;
import com.solberix.spider.utils.FieldIdUtils;
import com.fr.stable.AssistUtils;

/**
 * Immutable field. create builds the id from the table id and the name; createFromConfig keeps a
 * stored id.
 */
public class DefaultField implements Field {
    private final String id;
    private final String name;
    private final Type type;
    private final boolean usable;
    private final int fieldGroupType;

    protected DefaultField(String id, String name, Type type, boolean usable, int fieldGroupType) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.usable = usable;
        this.fieldGroupType = fieldGroupType;
    }

    /**
     * Defaults the field to usable with group type 0.
     */
    public static DefaultField create(String entryId, String name, Type type) {
        return create(entryId, name, type, true, 0);
    }

    public static DefaultField create(String entryId, String name, Type type, boolean usable, int fieldGroupType) {
        // The id is computed by FieldIdUtils.createRealFieldId from the entry id and the name
        // rather than passed in.
        return new DefaultField(FieldIdUtils.createRealFieldId(entryId, name), name, type, usable, fieldGroupType);
    }

    /**
     * Group type defaults to 0. Unlike create, this overload gives usable no default.
     */
    public static DefaultField createFromConfig(String id, String name, Type type, boolean usable) {
        return createFromConfig(id, name, type, usable, 0);
    }

    public static DefaultField createFromConfig(String id, String name, Type type, boolean usable, int fieldGroupType) {
        return new DefaultField(id, name, type, usable, fieldGroupType);
    }

    @Override
    public String getID() {
        return id;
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
    public Type getSqlType() {
        return null;
    }

    /**
     * Boxes the primitive flag, so this implementation never returns null.
     */
    @Override
    public Boolean isUsable() {
        return usable;
    }

    @Override
    public int getFieldGroupType() {
        return fieldGroupType;
    }

    @Override
    public boolean equals(Object o) {
        // Because of the getClass check, a subclass instance never equals a DefaultField with the
        // same values, which keeps equals symmetric when subclasses exist.
        return o instanceof DefaultField && o.getClass() == getClass()
                && AssistUtils.equals(id, ((DefaultField) o).id)
                && AssistUtils.equals(name, ((DefaultField) o).name)
                && AssistUtils.equals(type, ((DefaultField) o).type)
                && usable == ((DefaultField) o).usable
                && fieldGroupType == ((DefaultField) o).fieldGroupType;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, type, usable, fieldGroupType);
    }

    @Override
    public String toString() {
        // Shows only the id and the type, as id(type), and leaves out the name and the flags.
        return id + "(" + type + ")";
    }
}
