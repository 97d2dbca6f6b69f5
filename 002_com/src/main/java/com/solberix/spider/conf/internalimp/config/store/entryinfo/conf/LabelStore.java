/*
 * Keeps LabelInfoConf records by String key in a resident object-map holder. Its type fits the
 * constructor of LabelConfStoreDelegate, which turns these records into FieldLabelInfo.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.common.internalimp.config.conf.label.LabelInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class LabelStore extends AbstractCacheMapConfStore<String, LabelInfoConf> {

    public LabelStore() {
        super(Holders.objMap(new ConcurrentHashMap<String, LabelInfoConf>(), String.class, LabelInfoConf.class).setResident(true));
    }

    /**
     * Returns the instance that ConfigContext manages for this class.
     */
    public static LabelStore getInstance() {
        return ConfigContext.getConfigInstance(LabelStore.class);
    }

}
