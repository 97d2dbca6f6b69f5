/*
 * Holds one level of a circle entry's floor list: a length starting at 0, a name starting empty
 * and a circle flag starting false, each kept in a config holder and accessed through plain getter
 * and setter pairs.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.circle;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

@Deprecated
public class FloorConf extends UniqueKey {
    @Identifier("length")
    private Conf<Integer> length = Holders.simple(0);
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("circle")
    private Conf<Boolean> circle = Holders.simple(false);

    public void setLength(int length) {
        this.length.set(length);
    }

    /**
     * Unboxes the stored Integer into an int.
     */
    public int getLength() {
        return this.length.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setCircle(boolean circle) {
        this.circle.set(circle);
    }

    public boolean isCircle() {
        return circle.get();
    }
}
