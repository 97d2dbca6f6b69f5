/*
 * Describes one field as configuration: a name, a transfer name, a type and an SQL type code, a
 * field id, a usable flag, a group type and a select field id. Three holders are created where
 * they are declared and five in the constructor. Both run on every construction, so all eight
 * holders exist before any accessor is called. Getters cast the held value, and they unbox the
 * numeric and boolean values to primitives.
 */
package com.solberix.common.internalimp.config.conf.fieldinfo;

import com.solberix.constant.Type;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class FieldConf extends UniqueKey {
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");
    /**
     * Both type and sqlType start from Type.String.toInt(), so a field that has not been set reads
     * as the string type in both.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(Type.String.toInt());
    @Identifier("sqlType")
    private Conf<Integer> sqlType;
    @Identifier("fieldId")
    private Conf<String> fieldId;
    @Identifier("usable")
    private Conf<Boolean> usable;
    @Identifier("fieldGroupType")
    private Conf<Integer> fieldGroupType;
    @Identifier("selectFieldId")
    private Conf<String> selectFieldId;

    public FieldConf() {
        this.sqlType = Holders.simple(Type.String.toInt());
        this.fieldId = Holders.simple("");
        // A field counts as usable until it is set otherwise.
        this.usable = Holders.simple(true);
        this.fieldGroupType = Holders.simple(0);
        this.selectFieldId = Holders.simple("");
    }

    public String getName() {
        return (String)this.name.get();
    }

    public void setName(final String name) {
        this.name.set(name);
    }

    public String getTransferName() {
        return (String)this.transferName.get();
    }

    public void setTransferName(final String transferName) {
        this.transferName.set(transferName);
    }

    public int getType() {
        return (Integer)this.type.get();
    }

    public void setType(final int type) {
        this.type.set(type);
    }

    public int getSqlType() {
        return (Integer)this.sqlType.get();
    }

    public void setSqlType(final int sqlType) {
        this.sqlType.set(sqlType);
    }

    public String getFieldId() {
        return (String)this.fieldId.get();
    }

    public void setFieldId(final String fieldId) {
        this.fieldId.set(fieldId);
    }

    /**
     * Unboxing would throw on a null held value, but the setter takes a primitive, so it cannot
     * store null.
     */
    public boolean isUsable() {
        return (Boolean)this.usable.get();
    }

    public void setUsable(final boolean usable) {
        this.usable.set(usable);
    }

    public int getFieldGroupType() {
        return (Integer)this.fieldGroupType.get();
    }

    public void setFieldGroupType(final int fieldGroupType) {
        this.fieldGroupType.set(fieldGroupType);
    }

    public void setSelectFieldId(final String selectFieldId) {
        this.selectFieldId.set(selectFieldId);
    }

    public String getSelectFieldId() {
        return (String)this.selectFieldId.get();
    }
}
