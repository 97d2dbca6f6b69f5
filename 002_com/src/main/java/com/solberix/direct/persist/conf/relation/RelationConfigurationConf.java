/*
 * Gathers the relation setup as one deprecated facade entry. It holds a list of RelationConf
 * links, primary and attached table ids, a set of PathInfoConf pairs, and four maps keyed by
 * Integer: three map to RelationPathListConf and one maps to PathInfoConf. Every accessor reads or
 * replaces one holder as a whole. Nothing here keeps the relations, table ids and paths consistent
 * with each other, so any agreement between them is up to the callers.
 */
package com.solberix.direct.persist.conf.relation;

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

@Deprecated
public class RelationConfigurationConf extends FacadeKey {
    @Identifier("relations")
    private ObjectColConf<Collection<RelationConf>> relations = Holders.objCollection(new ArrayList(), RelationConf.class, true);
    /**
     * Defaults to an ArrayList, which keeps order and duplicates, whereas attachTableIds defaults
     * to a HashSet, which holds each id once.
     */
    @Identifier("primaryTableIds")
    private ColConf<Collection<String>> primaryTableIds = Holders.collection(new ArrayList<>(), String.class);
    @Identifier("attachTableIds")
    private ColConf<Collection<String>> attachTableIds = Holders.collection(new HashSet<>(), String.class);
    /**
     * Written through setConfigedPath but read back through getConfigPath; that getter's Set cast
     * relies on this HashSet default.
     */
    @Identifier("configedPath")
    private ObjectColConf<Collection<PathInfoConf>> configedPath = Holders.objCollection(new HashSet(), PathInfoConf.class);
    /**
     * The three path maps share one shape, an Integer key mapped to a RelationPathListConf. They
     * are set and read independently, and nothing here relates an entry in one map to an entry in
     * another.
     */
    @Identifier("multiPath")
    private ObjectMapConf<Map<Integer, RelationPathListConf>> multiPath = Holders.objMap(new HashMap(), Integer.class, RelationPathListConf.class);
    @Identifier("pathInfoIndex")
    private ObjectMapConf<Map<Integer, PathInfoConf>> pathInfoIndex = Holders.objMap(new HashMap(), Integer.class, PathInfoConf.class);
    @Identifier("multiUnusedPath")
    private ObjectMapConf<Map<Integer, RelationPathListConf>> multiUnusedPath = Holders.objMap(new HashMap(), Integer.class, RelationPathListConf.class);
    @Identifier("multiAllPath")
    private ObjectMapConf<Map<Integer, RelationPathListConf>> multiAllPath = Holders.objMap(new HashMap(), Integer.class, RelationPathListConf.class);

    public RelationConfigurationConf() {
    }

    public void setMultiUnusedPath(Map<Integer, RelationPathListConf> multiUnusedPath) {
        this.multiUnusedPath.set(multiUnusedPath);
    }

    public Map<Integer, RelationPathListConf> getMultiUnusedPath() {
        return this.multiUnusedPath.get();
    }

    public void setMultiAllPath(Map<Integer, RelationPathListConf> multiAllPath) {
        this.multiAllPath.set(multiAllPath);
    }

    public Map<Integer, RelationPathListConf> getMultiAllPath() {
        return this.multiAllPath.get();
    }

    public void setRelations(List<RelationConf> relations) {
        this.relations.set(relations);
    }

    /**
     * The raw casts in this getter and the other collection getters turn stored collections into a
     * List or a Set. They succeed while the holders return the container types of their defaults,
     * ArrayList or HashSet.
     */
    public List<RelationConf> getRelations() {
        return (List) this.relations.get();
    }

    public void setPrimaryTableIds(List<String> primaryTableIds) {
        this.primaryTableIds.set(primaryTableIds);
    }

    public List<String> getPrimaryTableIds() {
        return (List) this.primaryTableIds.get();
    }

    public Set<String> getAttachTableIds() {
        return (Set) this.attachTableIds.get();
    }

    public void setAttachTableIds(Set<String> attachTableIds) {
        this.attachTableIds.set(attachTableIds);
    }

    public void setConfigedPath(Set<PathInfoConf> configedPath) {
        this.configedPath.set(configedPath);
    }

    public Set<PathInfoConf> getConfigPath() {
        return (Set) this.configedPath.get();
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
