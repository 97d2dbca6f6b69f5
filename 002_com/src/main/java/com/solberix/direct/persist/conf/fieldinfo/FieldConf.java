/*
 * Describes one field of an entry: its name, a second name kept as transferName, a type and an SQL
 * type as integer codes, an id, a usable flag, a group type and a selected field id. Every value
 * sits in its own Conf holder with a default, and the accessors pass straight through. A new
 * FieldConf is therefore a usable field of string type with empty names and ids and group type 0.
 */
package com.solberix.direct.persist.conf.fieldinfo;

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
     * Both type and sqlType start at the integer code of Type.String, so a field whose types were
     * never set reads as a string in both.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(Type.String.toInt());
    @Identifier("sqlType")
    private Conf<Integer> sqlType = Holders.simple(Type.String.toInt());
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple("");
    /**
     * New fields start usable; isUsable returns false only after setUsable(false).
     */
    @Identifier("usable")
    private Conf<Boolean> usable = Holders.simple(true);
    @Identifier("fieldGroupType")
    private Conf<Integer> fieldGroupType = Holders.simple(0);
    @Identifier("selectFieldId")
    private Conf<String> selectFieldId = Holders.simple("");

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getTransferName() {
        return transferName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public int getType() {
        return type.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getSqlType() {
        return sqlType.get();
    }

    public void setSqlType(int sqlType) {
        this.sqlType.set(sqlType);
    }

    public String getFieldId() {
        return fieldId.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public boolean isUsable() {
        return usable.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public int getFieldGroupType() {
        return this.fieldGroupType.get();
    }

    public void setFieldGroupType(int fieldGroupType) {
        this.fieldGroupType.set(fieldGroupType);
    }

    public void setSelectFieldId(String id) {
        this.selectFieldId.set(id);
    }

    public String getSelectFieldId() {
        return this.selectFieldId.get();
    }
}
