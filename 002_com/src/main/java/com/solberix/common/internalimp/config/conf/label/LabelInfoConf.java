/*
 * Groups LabelConf entries under one key id: keyId names the owner, and labelList holds the labels
 * as an object collection of LabelConf built through Holders.objCollection, starting as an empty
 * ArrayList.
 */
package com.solberix.common.internalimp.config.conf.label;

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
    private ObjectColConf<Collection<LabelConf>> labelList = Holders.objCollection(new ArrayList<LabelConf>(), LabelConf.class, true);

    public String getKeyId() {
        return keyId.get();
    }

    /**
     * The parameter is named tableId, but it is stored as the key id.
     */
    public void setKeyId(String tableId) {
        this.keyId.set(tableId);
    }

    public Collection<LabelConf> getLabelList() {
        return labelList.get();
    }

    public void setLabelList(Collection<LabelConf> labelList) {
        this.labelList.set(labelList);
    }
}
