/*
 * Holds one String-to-String transfer-name map as a config value, read and written through a
 * MapConf holder rather than a plain map field.
 */
package com.solberix.spider.conf.internalimp.config.store.transname.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.utils.FacadeKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableFieldTransferNameConf extends FacadeKey {
    @Identifier("transMap")
    private MapConf<Map<String, String>> transMap;

    public TableFieldTransferNameConf() {
        // Each instance starts with its own holder over an empty ConcurrentHashMap, typed String
        // to String.
        this.transMap = Holders.map(new ConcurrentHashMap<>(), String.class, String.class);
    }

    public void setTransMap(Map<String, String> transMap) {
        this.transMap.set(transMap);
    }

    public Map<String, String> getTransMap() {
        return this.transMap.get();
    }

}
