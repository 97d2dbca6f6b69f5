/*
 * Stores one floor entry of the circulate operator (a value string, a name and an integer length)
 * in Conf holders, and copies them into a FloorItem through toItem.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.circle;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.FloorItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

/**
 * CirculateFieldBeanConf keeps instances in its floors object collection and reads them back as
 * this type.
 */
public class FloorItemConf extends UniqueKey {
    @Identifier("value")
    private Conf<String> value = Holders.simple("");

    @Identifier("name")
    private Conf<String> name = Holders.simple("");

    /**
     * Defaults to 0 while no length has been set.
     */
    @Identifier("length")
    private Conf<Integer> length = Holders.simple(0);

    public void setValue(String value) {
        this.value.set(value);
    }

    public String getValue() {
        return this.value.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setLength(int length) {
        this.length.set(length);
    }

    public int getLength() {
        return this.length.get();
    }

    /**
     * Builds a new FloorItem on each call from the current holder values; unset fields carry over
     * as empty strings and 0.
     */
    public FloorItem toItem() {
        FloorItem item = new FloorItem();
        item.setLength(getLength());
        item.setName(getName());
        item.setValue(getValue());
        return item;
    }
}
