/*
 * Stores one floor entry (a value, a name and a length) in Conf holders and converts it into a
 * FloorItem for the circulate operator's bean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.circle;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.FloorItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class FloorItemConf extends UniqueKey {
    public FloorItemConf() {
    }

    @Identifier("value")
    private Conf<String> value = Holders.simple("");
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("length")
    private Conf<Integer> length = Holders.simple(0);

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return value.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return name.get();
    }

    public void setLength(int length) {
        this.length.set(length);
    }

    public int getLength() {
        return length.get();
    }

    /**
     * Makes a new FloorItem on each call from the current length, name and value. Unset fields
     * come through as the defaults: an empty name and value and a length of 0.
     */
    public FloorItem toItem() {
        FloorItem item = new FloorItem();
        item.setLength(this.getLength());
        item.setName(this.getName());
        item.setValue(this.getValue());
        return item;
    }
}
