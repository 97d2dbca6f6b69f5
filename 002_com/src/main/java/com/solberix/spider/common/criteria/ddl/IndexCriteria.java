/*
 * Describes an index operation on one entity. It records which projection names to index, the
 * index type, and whether existing index info is supplemented, replaced or retained. It can also
 * limit the operation to named sections. Instances are usually assembled by the nested builder,
 * which starts from bitmap type, supplement mode and empty lists, and whose build hands its own
 * lists to the new criteria. Only the entity is passed to the base criteria; every other base part
 * is null. Getters return list copies, but the projection list can still change after construction
 * through removeIndexProjection or through a builder that shares it.
 */
package com.solberix.spider.common.criteria.ddl;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.BaseCriteriaImpl;
import com.solberix.spider.db.index.IndexInfo;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class IndexCriteria extends BaseCriteriaImpl implements Cloneable {
    private final IndexInfo.Type type;
    private final List<String> indexProjectionName;
    private final List<String> sectionName;
    /**
     * Turned on by the builder's addSectionName and kept separately from the section list itself.
     */
    private final boolean specifiedSection;
    /**
     * May be null; getOriginEntityName then falls back to the entity alias.
     */
    private final String originEntityName;
    /**
     * Decides which one of the three is*Index checks returns true.
     */
    private IndexCriteria.IndexInfoOperaType indexInfoOperaType;


    /**
     * Only the projection list is null-checked; both lists are stored as given, so whoever passed
     * them still holds the same objects.
     */
    public IndexCriteria(List<String> indexProjectionName, Entity entity, IndexInfo.Type type,
                          IndexCriteria.IndexInfoOperaType indexInfoOperaType, String originEntityName, List<String> sectionName, boolean specifiedSection) {
        super(null, null, null, null, null, null, entity, null);
        Preconditions.checkNotNull(indexProjectionName);
        this.type = type;
        this.indexProjectionName = indexProjectionName;
        this.indexInfoOperaType = indexInfoOperaType;
        this.originEntityName = originEntityName;
        this.sectionName = sectionName;
        this.specifiedSection = specifiedSection;
    }

    public IndexInfo.Type getType() {
        return this.type;
    }

    public List<String> getIndexProjections() {
        // Returns a fresh copy, so callers cannot change this criteria's projections through the
        // result.
        return new ArrayList(this.indexProjectionName);
    }

    public List<String> getSectionName() {
        // Copies like getIndexProjections; the section list must be non-null here, since copying a
        // null list throws NullPointerException.
        return new ArrayList(this.sectionName);
    }

    public boolean isSpecifiedSection() {
        return specifiedSection;
    }

    public String getOriginEntityName() {
        // For example, with no origin name and an entity whose alias is t1, this returns t1; a set
        // origin name is always returned instead.
        return this.originEntityName == null ? this.getEntity().getAlias() : this.originEntityName;
    }

    /**
     * Removes only the first matching entry when a name appears twice; an absent name leaves the
     * list unchanged.
     */
    public void removeIndexProjection(String projectionName) {
        if (this.indexProjectionName.contains(projectionName)) {
            this.indexProjectionName.remove(projectionName);
        }

    }

    /**
     * The projection list is copied, or replaced by an empty list if null, while the entity and
     * the section list are the same objects as in this criteria.
     */
    public IndexCriteria clone() {
        return new IndexCriteria(this.indexProjectionName != null ? new ArrayList(this.indexProjectionName) : new ArrayList(), this.getEntity(), this.type, this.indexInfoOperaType, this.originEntityName, this.sectionName, this.specifiedSection);
    }

    /**
     * For a non-null operation type exactly one of the three checks is true; if it is null all
     * three are false.
     */
    public boolean isSupplementIndex() {
        return this.indexInfoOperaType == IndexCriteria.IndexInfoOperaType.SUPPLEMENT;
    }

    public boolean isReplaceIndex() {
        return this.indexInfoOperaType == IndexCriteria.IndexInfoOperaType.REPLACE;
    }

    public boolean isRetainIndex() {
        return this.indexInfoOperaType == IndexCriteria.IndexInfoOperaType.RETAIN;
    }

    /**
     * Package-private, so only this package can name the values; each toString returns the same
     * text as the constant's name.
     */
    static enum IndexInfoOperaType {
        SUPPLEMENT {
            public String toString() {
                return "SUPPLEMENT";
            }
        },
        RETAIN {
            public String toString() {
                return "RETAIN";
            }
        },
        REPLACE {
            public String toString() {
                return "REPLACE";
            }
        };
    }

    /**
     * Collects index settings with defaults of bitmap type, supplement mode, empty lists and no
     * section restriction; entity and origin name start null.
     */
    public static class IndexCriteriaBuilder extends BaseCriteriaBuilder {
        private IndexInfo.Type type;
        private List<String> indexProjectionName;
        private Entity entity;
        private IndexCriteria.IndexInfoOperaType indexInfoOperaType;
        private String originEntityName;
        private List<String> sectionName;
        private boolean specifiedSection;

        /**
         * The type, projection list, entity, operation, origin name and sections are taken from
         * criteria; the projection list object itself is reused, not copied.
         */
        public IndexCriteriaBuilder(IndexCriteria criteria) {
            // Each default written here is overwritten below from criteria; unlike the projection
            // list, the section list gets its own copy, or an empty list if null.
            this.type = IndexInfo.Type.BITMAP;
            this.indexProjectionName = new ArrayList();
            this.indexInfoOperaType = IndexCriteria.IndexInfoOperaType.SUPPLEMENT;
            this.sectionName = new ArrayList();
            this.specifiedSection = false;
            this.type = criteria.getType();
            this.indexProjectionName = criteria.indexProjectionName;
            this.entity = criteria.getEntity();
            this.indexInfoOperaType = criteria.indexInfoOperaType;
            this.originEntityName = criteria.originEntityName;
            this.sectionName = criteria.sectionName != null ? new ArrayList(criteria.sectionName) : new ArrayList();
            this.specifiedSection = criteria.specifiedSection;
        }

        public IndexCriteriaBuilder() {
            this.type = IndexInfo.Type.BITMAP;
            this.indexProjectionName = new ArrayList();
            this.indexInfoOperaType = IndexCriteria.IndexInfoOperaType.SUPPLEMENT;
            this.sectionName = new ArrayList();
            this.specifiedSection = false;
        }

        public IndexCriteria.IndexCriteriaBuilder setIndexType(IndexInfo.Type type) {
            this.type = type;
            return this;
        }

        public IndexCriteria.IndexCriteriaBuilder setEntity(Entity entity) {
            this.entity = entity;
            return this;
        }

        /**
         * Appends without a duplicate check, so a name added twice needs two removeIndexProjection
         * calls to disappear.
         */
        public IndexCriteria.IndexCriteriaBuilder addIndexProjection(String projectionName) {
            this.indexProjectionName.add(projectionName);
            return this;
        }

        /**
         * Any added section, even a repeated one, switches specifiedSection on, and nothing in
         * this builder switches it off.
         */
        public IndexCriteria.IndexCriteriaBuilder addSectionName(String sectionName) {
            this.specifiedSection = true;
            this.sectionName.add(sectionName);
            return this;
        }

        public IndexCriteria.IndexCriteriaBuilder setOriginEntityName(String originEntityName) {
            this.originEntityName = originEntityName;
            return this;
        }

        /**
         * Supplement is already the default, so this changes state only after a copy or another
         * mode call.
         */
        public IndexCriteria.IndexCriteriaBuilder supplementIndex() {
            this.indexInfoOperaType = IndexCriteria.IndexInfoOperaType.SUPPLEMENT;
            return this;
        }

        public IndexCriteria.IndexCriteriaBuilder replaceIndex() {
            this.indexInfoOperaType = IndexCriteria.IndexInfoOperaType.REPLACE;
            return this;
        }

        public IndexCriteria.IndexCriteriaBuilder retainIndex() {
            this.indexInfoOperaType = IndexCriteria.IndexInfoOperaType.RETAIN;
            return this;
        }

        /**
         * Passes the builder's own lists, not copies, so add calls made on this builder after
         * build also change the built criteria; the entity is null if never set.
         */
        public IndexCriteria build() {
            return new IndexCriteria(this.indexProjectionName, this.entity, this.type, this.indexInfoOperaType, this.originEntityName, this.sectionName, this.specifiedSection);
        }
    }
}
