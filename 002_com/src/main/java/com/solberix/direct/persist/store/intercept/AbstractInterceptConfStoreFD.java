/*
 * Base store for intercept model configurations. It gives its parent a String-keyed holder of
 * InterceptModelConf values, which is backed by a ConcurrentHashMap and marked resident.
 */
package com.solberix.direct.persist.store.intercept;

import com.solberix.direct.persist.conf.intercept.InterceptModelConf;
import com.solberix.direct.persist.store.AbstractConfStoreFD;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractInterceptConfStoreFD extends AbstractConfStoreFD<String, InterceptModelConf> {
    public AbstractInterceptConfStoreFD() {
        super(Holders.objMap(new ConcurrentHashMap(), String.class, InterceptModelConf.class).setResident(true));
    }
}
