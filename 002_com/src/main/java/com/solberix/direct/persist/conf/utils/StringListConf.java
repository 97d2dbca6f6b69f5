/*
 * Persists a list of strings in a collection holder that starts as an empty ArrayList; the getter
 * and setter read and replace it whole.
 */
package com.solberix.direct.persist.conf.utils;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.FacadeKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringListConf extends FacadeKey {
    @Identifier("indexList")
    private ColConf<Collection<String>> indexList =
            Holders.collection(new ArrayList<String>(), String.class);

    public List<String> getIndexList() {
        // The cast relies on the holder's collection being a List.
        return (List<String>) indexList.get();
    }

    public void setIndexList(List<String> indexList) {
        this.indexList.set(indexList);
    }
}
