/*
 * Configuration entry that holds a string-to-string translation map under the identifier
 * "transMap", backed by a ConcurrentHashMap holder; the setter and getter pass the whole map to
 * and from that holder.
 */
package com.solberix.direct.persist.store.transname;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.utils.FacadeKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableFieldTransferNameConf extends FacadeKey {
    @Identifier("transMap")
    private MapConf<Map<String, String>> transMap = Holders.map(new ConcurrentHashMap(), String.class, String.class);

    public void setTransMap(Map<String, String> transMap) {
        this.transMap.set(transMap);
    }

    public Map<String, String> getTransMap() {
        return this.transMap.get();
    }
}
