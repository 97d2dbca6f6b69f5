/*
 * Stores a single entry-info id under the @Identifier key entryInfoId, defaulting to an empty
 * string; the setter and getter only write and read that one holder.
 */
package com.solberix.common.internalimp.config.conf.intercept;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class InterceptModelConf extends UniqueKey {

    @Identifier("entryInfoId")
    private Conf<String> entryInfoId = Holders.simple("");

    public void setEntryInfoId(String entryInfoId){
        this.entryInfoId.set(entryInfoId);
    }

    public String getEntryInfoId(){
        return this.entryInfoId.get();
    }
}
