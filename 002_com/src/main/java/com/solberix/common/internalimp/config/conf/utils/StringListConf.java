/*
 * Keeps the strings in an ArrayList-backed collection holder that getIndexList casts back to List.
 * That cast holds as long as the holder is only set through setIndexList, which accepts a List.
 */
package com.solberix.common.internalimp.config.conf.utils;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.FacadeKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 这个类按照序列存String的List
 */

public class StringListConf extends FacadeKey {

    @Identifier(value = "indexList")
    private ColConf<Collection<String>> indexList = Holders.collection(new ArrayList<String>(), String.class);


    public List<String> getIndexList() {
        return (List<String>) indexList.get();
    }

    public void setIndexList(List<String> indexList) {
        // Replaces the whole list rather than appending to it.
        this.indexList.set(indexList);
    }
}
