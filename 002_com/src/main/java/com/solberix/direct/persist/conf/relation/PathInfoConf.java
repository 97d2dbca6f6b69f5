/*
 * Records a pair of string endpoints, pathStart and pathEnd, each defaulting to empty.
 * RelationConfigurationConf keeps these pairs both in a set and in an Integer-keyed index, and the
 * two fields are set and read independently.
 */
package com.solberix.direct.persist.conf.relation;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

/**
 * 关联过的路径
 */
public class PathInfoConf extends UniqueKey {
    @Identifier("pathStart")
    private Conf<String> pathStart = Holders.simple("");
    @Identifier("pathEnd")
    private Conf<String> pathEnd = Holders.simple("");

    public void setPathStart(String pathStart) {
        this.pathStart.set(pathStart);
    }

    public String getPathStart() {
        return this.pathStart.get();
    }

    public void setPathEnd(String pathEnd) {
        this.pathEnd.set(pathEnd);
    }

    public String getPathEnd() {
        return this.pathEnd.get();
    }
}
