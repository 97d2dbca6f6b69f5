/*
 * Groups label entries under one key id: the key id sits in a string holder, and the labels sit in
 * an object collection holder of LabelConf that starts as an empty ArrayList.
 */
package com.solberix.direct.persist.conf.label;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;

public class LabelInfoConf extends UniqueKey {
    @Identifier("keyId")
    private Conf<String> keyId = Holders.simple("");
    @Identifier("labelList")
    private ObjectColConf<Collection<LabelConf>> labelList = Holders.objCollection(new ArrayList(), LabelConf.class, true);

    public String getKeyId() {
        return this.keyId.get();
    }

    public void setKeyId(String tableId) {
        this.keyId.set(tableId);
    }

    public Collection<LabelConf> getLabelList() {
        return this.labelList.get();
    }

    public void setLabelList(Collection<LabelConf> labelIdList) {
        this.labelList.set(labelIdList);
    }
}
