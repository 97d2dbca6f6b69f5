/*
 * Holds one string setting, the entry info id, under the identifier "entryInfoId"; it starts
 * empty, and the setter and getter pass straight through its holder.
 */
package com.solberix.direct.persist.conf.intercept;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class InterceptModelConf extends UniqueKey {
    @Identifier("entryInfoId")
    private Conf<String> entryInfoId = Holders.simple("");

    public void setEntryInfoId(String entryInfoId) {
        this.entryInfoId.set(entryInfoId);
    }

    public String getEntryInfoId() {
        return this.entryInfoId.get();
    }

}
