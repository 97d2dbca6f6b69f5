/*
 * Describes one field with a name, an integer type code, usable and hidden flags and an integer
 * group type, each stored in a config holder with a default: empty name, usable, not hidden and
 * group type 0. It extends UniqueKey and is the element type of the field collections in
 * OldETLEntryInfoConf and OldETLFieldListConf.
 */
package com.solberix.common.internalimp.config.entryinfo.oldetl;

import com.solberix.constant.Type;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class OldETLFieldConf extends UniqueKey {
    @Identifier("name")
    private Conf<String> name = Holders.simple("");

    public String getName() {
        return (String) name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    /**
     * Defaults to Type.String's int code; getType unboxes it, and because the setter takes an int,
     * null stays out.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.<Integer>simple(Type.String.toInt());

    public int getType() {
        return (Integer) type.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    @Identifier("usable")
    private Conf<Boolean> usable = Holders.simple(true);

    public boolean isUsable() {
        return (Boolean) usable.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    @Identifier("hidden")
    private Conf<Boolean> hidden = Holders.simple(false);

    public boolean isHidden() {
        return (Boolean) hidden.get();
    }

    public void setHidden(boolean hidden) {
        this.hidden.set(hidden);
    }

    @Identifier("groupType")
    private Conf<Integer> groupType = Holders.simple(0);

    public int getGroupType() {
        return (Integer) groupType.get();
    }

    public void setGroupType(int groupType) {
        this.groupType.set(groupType);
    }
}
