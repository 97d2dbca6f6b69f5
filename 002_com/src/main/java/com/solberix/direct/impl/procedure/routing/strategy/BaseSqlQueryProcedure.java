/*
 * Runs a BaseCriteria on a direct source engine after every projection gets a generated alias,
 * _col_ followed by a counter value. process returns an empty model when there is nothing to
 * project. Otherwise generateAlias rewrites the projections and rebuilds the groups from the
 * aliased copies, and the engine is chosen for that aliased criteria. With a fixed formula or
 * custom group info, the group projections are aliased again, the criteria becomes a
 * DirectCriteria and then a Table, and the engine executes the table; otherwise it executes the
 * aliased criteria.
 */
package com.solberix.direct.impl.procedure.routing.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionAliasVisitor;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.procedure.TagProcedure;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.QueryHandler;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectSourceEngine;
import com.solberix.selector.api.DirectSourceEngineFactory;
import com.solberix.selector.translator.helper.IndexCounter;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BaseSqlQueryProcedure implements TagProcedure<BaseCriteria, DataModel> {
    private static final String PROJECTION_PREFIX = "_col_";

    @Override
    public DataModel process(BaseCriteria criteria) {
        // A null criteria, or one with no projections, gives an empty model without consulting any
        // engine.
        if (criteria == null || CollectionUtils.isEmpty(criteria.getProjections())) {
            return EmptyDataModel.create();
        }
        BaseCriteria aliasCriteria = generateAlias(criteria);
        DirectSourceEngine sourceEngine = DirectSourceEngineFactory.INSTANCE.engine(aliasCriteria);
        if (FixedHelper.hasFixedFormula(aliasCriteria) || aliasCriteria.getCustomGroupInfo() != null) {
            // generateGroupAlias uses its own fresh counter and leaves the projection list as
            // generateAlias produced it.
            final DirectCriteria directCriteria = new QueryHandler().buildDirectCriteria(generateGroupAlias(aliasCriteria));
            Table table = DirectCoreServiceFactory.engine().toTable(directCriteria);
            return sourceEngine.execute(table);
        }
        return sourceEngine.execute(aliasCriteria);
    }


    /**
     * Projections are visited in list order with one counter per call, so numbering starts over
     * for every criteria. The builder is given only groups whose projection equals one of the
     * projections, rebuilt around the aliased copy and kept in projection order. A group that
     * matches no projection is not passed on.
     */
    private BaseCriteria generateAlias(BaseCriteria criteria) {
        final IndexCounter counter = new IndexCounter();
        final ProjectionAliasVisitor visitor = new ProjectionAliasVisitor(() ->{ return PROJECTION_PREFIX + counter.Count();});
        final List<Projection> aliasProjections = new ArrayList<>();
        final List<Group> aliasGroups = new ArrayList<>();
        for (Projection projection : criteria.getProjections()) {
            Projection aliasProjection = (Projection) projection.accept((ExtendProjectionVisitor) visitor);
            aliasProjections.add(aliasProjection);
            // The match uses the original projection because the criteria's groups still hold
            // unaliased projections.
            if (isGroup(criteria, projection)) {
                aliasGroups.add(new GroupImpl(aliasProjection));
            }
        }
        return new BaseCriteriaBuilder(criteria).setProjections(aliasProjections)
                                                .setGroups(aliasGroups)
                                                .build();
    }

    private BaseCriteria generateGroupAlias(BaseCriteria criteria) {
        final IndexCounter counter = new IndexCounter();
        final ProjectionAliasVisitor visitor = new ProjectionAliasVisitor(() ->{ return PROJECTION_PREFIX + counter.Count();});
        // The criteria must have a non-null group list, and group order is kept.
        List<Group> aliasGroup = criteria.getGroups().stream().map(group -> new GroupImpl((Projection) group.getProjection().accept((ExtendProjectionVisitor) visitor))).collect(Collectors.toList());
        return new BaseCriteriaBuilder(criteria).setGroups(aliasGroup)
                                                 .build();
    }

    /**
     * Compares each group's projection with the given one using equals; an empty group list gives
     * false.
     */
    private boolean isGroup(BaseCriteria criteria, Projection projection) {
        if (CollectionUtils.isNotEmpty(criteria.getGroups())) {
            return criteria.getGroups().stream().anyMatch(group -> group.getProjection().equals(projection));
        }
        return false;
    }
}
