/*
 * Base class for optimizer rules that map field references in an upper node onto the projection
 * list of the node below, matching each field by the alias of a lower projection.
 * findProjectionReference builds on findProjectionByAlias to turn an alias into the underlying
 * field name. isSimple reports whether every lower projection is a plain field, so that a found
 * alias always resolves to a name.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.shuttle.ShuttleHelper;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.List;

public abstract class AbstractProjectMergeRule<T extends QueryRule.Config> extends QueryRule<T> {
    public AbstractProjectMergeRule(T config) {
        super(config);
    }

    /**
     * Scans the list in order and returns the first projection whose ShuttleHelper alias equals
     * the field's name. It returns null for a null or empty list or when nothing matches. With
     * duplicate aliases, the earlier projection wins.
     */
    protected Projection findProjectionByAlias(List<Projection> bottom, FieldProjection fieldProjection) {
        if (CollectionUtils.isEmpty(bottom)) {
            return null;
        }
        for (Projection projection : bottom) {
            //projection by alias
            String alias = ShuttleHelper.getAlias(projection);
            if (ComparatorUtils.equals(alias, fieldProjection.getFieldName())) {
                return projection;
            }
        }
        return null;
    }

    protected String findProjectionReference(List<Projection> bottom, FieldProjection fieldProjection) {
        Projection projection = findProjectionByAlias(bottom, fieldProjection);
        if (projection == null) {
            return null;
        }
        // Only a plain field projection resolves to a name. A computed projection found under the
        // alias gives null, just like a miss. Example: alias a over field x gives x, while alias a
        // over an expression gives null.
        if (projection instanceof FieldProjection) {
            FieldProjection unwrap = (FieldProjection) projection;
            return unwrap.getFieldName();
        }
        return null;
    }

    protected boolean isMatch(FieldProjection beFind, String toFind) {
        String name = beFind.getName();
        return ComparatorUtils.equals(name, toFind);
    }

    protected boolean isSimple(List<Projection> bottomProjects) {
        if (CollectionUtils.isEmpty(bottomProjects)) {
            return false;
        }
        // A null or empty list counts as not simple, so rules guarded by this do nothing on a node
        // with no projections.
        return bottomProjects.stream().allMatch(p -> p instanceof FieldProjection);
    }

    /**
     * Each with method sets its flag and returns this config for chaining; all four flags start
     * false.
     */
    public abstract static class Config extends QueryRule.Config {

        //group sort merge by
        private boolean groupSort = false;

        //subquery contains filter
        private boolean filter = false;

        //subquery contains limit
        private boolean limit = false;

        private boolean projectSort = false;

        public boolean groupSort() {
            return groupSort;
        }

        public Config withGroupSort(boolean sort) {
            this.groupSort = sort;
            return this;
        }

        public boolean filter() {
            return filter;
        }

        public Config withFilter(boolean filter) {
            this.filter = filter;
            return this;
        }

        public boolean limit() {
            return limit;
        }

        public Config withLimit(boolean limit) {
            this.limit = limit;
            return this;
        }

        public boolean projectSort() {
            return projectSort;
        }

        public Config withProjectSort(boolean sort) {
            this.projectSort = sort;
            return this;
        }
    }
}
