/*
 * Keeps, per attach id, a list of relation descriptions: a persisted map from a String id to a
 * RelationInfoListConf, whose RelationInfoConf entries each pair a primary field with an attach
 * field. Single-key put, get and remove go straight to the map holder, while the setter replaces
 * the whole map.
 */
package com.solberix.direct.persist.conf.relation.config;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.config.utils.UniqueKey;

import java.util.HashMap;
import java.util.Map;

public class AttachRelationConf extends UniqueKey {
    @Identifier("attachRelationMap")
    private ObjectMapConf<Map<String, RelationInfoListConf>> attachRelationMap = Holders.objMap(new HashMap<String, RelationInfoListConf>(), String.class, RelationInfoListConf.class);

    public void setAttachRelationMap(Map<String, RelationInfoListConf> attachRelationMap) {
        this.attachRelationMap.set(attachRelationMap);
    }

    public Map<String, RelationInfoListConf> getAttachRelationMap() {
        return attachRelationMap.get();
    }

    public void put(String attachId, RelationInfoListConf relationInfoListConf) {
        attachRelationMap.put(attachId, relationInfoListConf);
    }

    /**
     * The cast is needed because the holder's keyed get returns an untyped value.
     */
    public RelationInfoListConf get(String attachId) {
        return (RelationInfoListConf) attachRelationMap.get(attachId);
    }

    public void remove(String attachId) {
        attachRelationMap.remove(attachId);
    }

}
