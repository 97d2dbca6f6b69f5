/*
 * Holds the two ends of a path, pathStart and pathEnd, as string holders tagged with @Identifier
 * keys and defaulting to empty strings; instances serve as the values of the pathInfoIndex map in
 * RelationConfigurationConf.
 */
package com.solberix.common.internalimp.config.conf.relation;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class PathInfoConf extends UniqueKey {

    @Identifier("pathStart")
    private Conf<String> pathStart = Holders.simple("");

    @Identifier("pathEnd")
    private Conf<String> pathEnd = Holders.simple("");

    public void setPathStart(String pathStart){
        this.pathStart.set(pathStart);
    }

    public String getPathStart(){
        return this.pathStart.get();
    }

    public void setPathEnd(String pathEnd){
        this.pathEnd.set(pathEnd);
    }

    public String getPathEnd(){
        return this.pathEnd.get();
    }
}
