/*
 * Holds the whole relation setup in one object keyed by FacadeKey rather than UniqueKey. It
 * contains a flat collection of RelationConf, a set of attached table ids and four maps keyed by
 * Integer. Three of those maps hold RelationPathListConf values, each a list of RelationPathConf
 * paths, while pathInfoIndex maps the same kind of key to a PathInfoConf start and end. The class
 * itself does not check that the maps share keys or match the relation collection.
 */
package com.solberix.common.internalimp.config.conf.relation;

import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.config.utils.FacadeKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @deprecated
 */
@Deprecated
public class RelationConfigurationConf extends FacadeKey {
    /**
     * Relations are kept as an object collection that starts as an empty ArrayList, and
     * getRelations casts it to List.
     */
    @Identifier("relations")
    private ObjectColConf<Collection<RelationConf>> relations = Holders.objCollection(new ArrayList<RelationConf>(), RelationConf.class, true);
    /**
     * Attached table ids are kept as a Set, a HashSet by default, so each id appears at most once;
     * getAttachTableIds casts the stored collection to Set.
     */
    @Identifier("attachTableIds")
    private ColConf<Collection<String>> attachTableIds = Holders.collection(new HashSet<String>(), String.class);

    /**
     * multiPath, multiUnusedPath and multiAllPath share one shape, mapping Integer keys to
     * RelationPathListConf values, and each starts as an empty HashMap.
     */
    @Identifier("multiPath")
    private ObjectMapConf<Map<Integer, RelationPathListConf>> multiPath = Holders.objMap(new HashMap<Integer, RelationPathListConf>(), Integer.class, RelationPathListConf.class);
    // path index map
    @Identifier("pathInfoIndex")
    private ObjectMapConf<Map<Integer, PathInfoConf>> pathInfoIndex = Holders.objMap(new HashMap<Integer, PathInfoConf>(), Integer.class, PathInfoConf.class);
    // 未使用路径的map
    @Identifier("multiUnusedPath")
    private ObjectMapConf<Map<Integer, RelationPathListConf>> multiUnusedPath = Holders.objMap(new HashMap<Integer, RelationPathListConf>(), Integer.class, RelationPathListConf.class);
    @Identifier("multiAllPath")
    private ObjectMapConf<Map<Integer, RelationPathListConf>> multiAllPath = Holders.objMap(new HashMap<Integer, RelationPathListConf>(), Integer.class, RelationPathListConf.class);


    public void setMultiUnusedPath(Map<Integer, RelationPathListConf> multiUnusedPath){
        this.multiUnusedPath.set(multiUnusedPath);
    }

    public Map<Integer, RelationPathListConf> getMultiUnusedPath(){
        return this.multiUnusedPath.get();
    }

    public void setMultiAllPath(Map<Integer, RelationPathListConf> multiAllPath){
        this.multiAllPath.set(multiAllPath);
    }

    public Map<Integer, RelationPathListConf> getMultiAllPath(){
        return this.multiAllPath.get();
    }

    public void setRelations(List<RelationConf> relations) {
        this.relations.set(relations);
    }

    public List<RelationConf> getRelations() {
        return (List<RelationConf>)this.relations.get();
    }

    public Set<String> getAttachTableIds() {
        return (Set<String>)this.attachTableIds.get();
    }

    public void setAttachTableIds(Set<String> attachTableIds) {
        this.attachTableIds.set(attachTableIds);
    }

    public void setMultiPath(Map<Integer, RelationPathListConf> multiPath) {
        this.multiPath.set(multiPath);
    }

    public Map<Integer, RelationPathListConf> getMultiPath() {
        return this.multiPath.get();
    }

    public void setPathInfoIndex(Map<Integer, PathInfoConf> pathInfoIndex) {
        this.pathInfoIndex.set(pathInfoIndex);
    }

    public Map<Integer, PathInfoConf> getPathInfoIndex() {
        return this.pathInfoIndex.get();
    }
}
