/*
 * Persisted map from attach id to RelationInfoListConf, held in a HashMap-backed holder. put, get
 * and remove act on single entries, while setAttachRelationMap replaces the whole map.
 */
package com.solberix.common.internalimp.config.conf.relation.config;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.config.utils.UniqueKey;

import java.util.HashMap;
import java.util.Map;

public class AttachRelationConf extends UniqueKey {
    @Identifier(value = "attachRelationMap")
    private ObjectMapConf<Map<String, RelationInfoListConf>> attachRelationMap = Holders.objMap(new HashMap<String, RelationInfoListConf>(), String.class, RelationInfoListConf.class);

    public void setAttachRelationMap(Map<String, RelationInfoListConf> attachRelationMap) {
        // Entries missing from the new map are lost, not merged.
        this.attachRelationMap.set(attachRelationMap);
    }

    public Map<String, RelationInfoListConf> getAttachRelationMap() {
        return attachRelationMap.get();
    }

    public void put(String attachId, RelationInfoListConf relationInfoListConf) {
        attachRelationMap.put(attachId, relationInfoListConf);
    }

    public RelationInfoListConf get(String attachId) {
        return (RelationInfoListConf) attachRelationMap.get(attachId);
    }

    public void remove(String attachId) {
        attachRelationMap.remove(attachId);
    }


}
