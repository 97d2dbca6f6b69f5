/*
 * Describes one floor of a circle entry as three holder fields: an integer length starting at 0, a
 * name starting empty and a circle flag starting false, each read and written through its getter
 * and setter.
 */
package com.solberix.direct.persist.conf.entryinfo.circle;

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

    public int getLength() {
        return length.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }


    public String getName() {
        return name.get();
    }

    public void setCircle(boolean circle) {
        this.circle.set(circle);
    }

    /**
     * setCircle takes a primitive, so the held value is never null and the unboxing here cannot
     * fail.
     */
    public boolean isCircle() {
        return circle.get();
    }
}
