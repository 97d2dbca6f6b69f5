/*
 * Builds a query condition for listing public-link reports, adding one restriction per filter that
 * is actually set: a keyword match on name, membership of createBy in the given user IDs, and a
 * range on lastUpdateTime. Filters that are null or empty add nothing, so a query with no filters
 * yields a condition with no restrictions at all.
 */
package com.solberix.provider.impl.export.link;

import com.solberix.provider.api.export.link.PublicLinkReportQueryVO;
import com.solberix.provider.api.export.link.RangeDateVO;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class PublicLinkReportConditionCreator {

    /**
     * Java picks each createRestriction overload by the static type of the getter's result, so the
     * String, List and RangeDateVO versions each run once per call.
     */
    public static QueryCondition createQueryCondition(PublicLinkReportQueryVO queryVO) {
        QueryCondition queryCondition = QueryFactory.create();
        createRestriction(queryVO.getKeyword()).ifPresent(queryCondition::addRestriction);
        createRestriction(queryVO.getUserIds()).ifPresent(queryCondition::addRestriction);
        createRestriction(queryVO.getRangeDateVO()).ifPresent(queryCondition::addRestriction);
        return queryCondition;
    }

    /**
     * A null range adds no restriction; otherwise both bounds go to the long overload, which
     * decides which sides are bounded.
     */
    private static Optional<Restriction> createRestriction(RangeDateVO rangeDateVO) {
        if (Objects.isNull(rangeDateVO)) {
            return Optional.empty();
        }
        return createRestriction(rangeDateVO.getStart(), rangeDateVO.getEnd());
    }

    @NotNull
    private static Optional<Restriction> createRestriction(List<String> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return Optional.empty();
        }
        // Copying into a HashSet drops duplicate user IDs before the IN restriction is built.
        return Optional.of(RestrictionFactory.in("createBy", new HashSet<>(userIds)));
    }

    @NotNull
    private static Optional<Restriction> createRestriction(String keyWord) {
        if (StringUtils.isEmpty(keyWord)) {
            return Optional.empty();
        }
        return Optional.of(RestrictionFactory.like("name", keyWord));
    }

    /**
     * A value of 0 means that side of the range is open.
     */
    @NotNull
    private static Optional<Restriction> createRestriction(long start, long end) {
        // Start is inclusive and end exclusive: start=100, end=200 keeps 100 <= lastUpdateTime <
        // 200, while start=0, end=200 keeps only lastUpdateTime < 200.
        if (start == 0L && end == 0L) {
            return Optional.empty();
        }
        if (start == 0L) {
            return Optional.of(RestrictionFactory.lt("lastUpdateTime", end));
        }
        if (end == 0L) {
            return Optional.of(RestrictionFactory.gte("lastUpdateTime", start));
        }
        return Optional.of(RestrictionFactory.and(RestrictionFactory.gte("lastUpdateTime", start),
                RestrictionFactory.lt("lastUpdateTime", end)));

    }
}
