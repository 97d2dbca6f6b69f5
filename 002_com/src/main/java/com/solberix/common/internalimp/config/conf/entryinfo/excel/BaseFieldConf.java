/*
 * Describes one field of an Excel entry: an id, a name, an integer type code, a usable flag and a
 * group type, each held in its own config holder and exposed through getter and setter pairs.
 * ExcelEntryInfoConf keeps a list of these as its base fields.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.excel;

import com.solberix.constant.Type;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class BaseFieldConf extends UniqueKey {
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple("");
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    /**
     * Defaults to the integer code returned by Type.String.toInt(), so a field created without
     * calling setType counts as a string field.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(Type.String.toInt());
    /**
     * New fields start usable, and groupType starts at 0 until setGroupType is called.
     */
    @Identifier("usable")
    private Conf<Boolean> usable = Holders.simple(true);
    @Identifier("groupType")
    private Conf<Integer> groupType = Holders.simple(0);

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getFieldId() {
        return this.fieldId.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return this.type.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public boolean isUsable() {
        return this.usable.get();
    }

    public void setGroupType(int groupType) {
        this.groupType.set(groupType);
    }

    public int getGroupType() {
        return this.groupType.get();
    }
}
