/*
 * Collects time levels from measures and tracks the highest, lowest and second-lowest level, each
 * with the projection that supplied it. The levels are then mapped to PeriodValueDateGroupType.
 * addTimeMeasure records every level in a set and updates the extremes, so getters reflect all
 * adds made before them. Ordering relies only on comparePriority.
 */
package com.solberix.spider.impl.etl.handler.utils;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.operator.group.PeriodTimeLevel;
import com.solberix.spider.etl.meta.periodvalue.PeriodValueDateGroupType;

import java.util.HashSet;
import java.util.Set;

public class TimeMeasureCollector {
    /**
     * All trackers stay null until the first add. The group-type getters throw
     * NullPointerException before any add, because switching on a null enum throws.
     */
    private PeriodTimeLevel highestLevel = null;
    private PeriodTimeLevel lowestLevel = null;
    private PeriodTimeLevel secondLowerLevel = null;
    private Projection highestProjection = null;
    private Projection lowestProjection = null;
    private Projection secondLowerProjection = null;
    private Set<PeriodTimeLevel> levels = new HashSet<>();

    public void addTimeMeasure(PeriodTimeLevel level, Projection projection) {
        levels.add(level);
        ensureHigherLevel(projection, level);
        ensureLowerLevel(projection, level);
    }

    /**
     * Reading a.comparePriority(b) < 0 as b being lower: if lowest is L1 and L2 is lower, L1 moves
     * to second and L2 becomes lowest. Otherwise L2 fills an empty second or replaces a higher
     * second.
     */
    private void ensureLowerLevel(Projection projection, PeriodTimeLevel low) {
        if (lowestLevel == null) {
            lowestLevel = low;
            lowestProjection = projection;
            return;
        }
        if (lowestLevel.comparePriority(low) < 0) {
            secondLowerLevel = lowestLevel;
            secondLowerProjection = lowestProjection;
            lowestLevel = low;
            lowestProjection = projection;
            return;
        }
        // A level equal to the current lowest reaches here, so adding the same level twice fills
        // second-lower with it.
        if (secondLowerLevel == null) {
            secondLowerLevel = low;
            secondLowerProjection = projection;
            return;
        }
        if (secondLowerLevel.comparePriority(low) < 0) {
            secondLowerLevel = low;
            secondLowerProjection = projection;
        }
    }

    private void ensureHigherLevel(Projection projection, PeriodTimeLevel high) {
        if (highestLevel == null) {
            highestLevel = high;
            highestProjection = projection;
            return;
        }
        // On a tie the first projection added is kept.
        if (highestLevel.comparePriority(high) > 0) {
            highestLevel = high;
            highestProjection = projection;
        }
    }

    public PeriodValueDateGroupType getHighPeriodValueDateGroupType() {
        return transformTypeWithNoDependence(highestLevel);
    }

    public PeriodValueDateGroupType getLowPeriodValueDateGroupType() {
        return transformType(lowestLevel, highestLevel);
    }

    /**
     * The dependency is supplied by the caller rather than taken from the tracked levels.
     */
    public PeriodValueDateGroupType getLowPeriodValueDateGroupType4Yoy(PeriodTimeLevel dependentTimeLevel) {
        return transformType(lowestLevel, dependentTimeLevel);
    }

    public PeriodValueDateGroupType getLowPeriodValueDateGroupTypeOnSecond() {
        return transformType(lowestLevel, secondLowerLevel);
    }

    public PeriodValueDateGroupType getSecondLowPeriodValueDateGroupType() {
        // With only one distinct slot filled, this falls back to the highest level's type.
        return secondLowerLevel == null ? getHighPeriodValueDateGroupType() : transformTypeWithNoDependence(secondLowerLevel);
    }

    public Projection getHighestProjection() {
        return highestProjection;
    }

    public Projection getLowestProjection() {
        return lowestProjection;
    }

    public Projection getSecondLowerProjection() {
        // Falls back to the highest projection, matching getSecondLowPeriodValueDateGroupType.
        return secondLowerProjection == null ? highestProjection : secondLowerProjection;
    }

    private PeriodValueDateGroupType transformTypeWithNoDependence(PeriodTimeLevel targetTimeLevel) {
        return transformType(targetTimeLevel, null);
    }

    /**
     * Only DAY depends on the second level: MONTH gives DAY_OF_MONTH, WEEK_COUNT gives WEEKDAY,
     * and anything else gives DAY_OF_YEAR. For example, lowest DAY with highest MONTH gives
     * DAY_OF_MONTH. Unlisted levels give null.
     */
    private PeriodValueDateGroupType transformType(PeriodTimeLevel targetPeroid, PeriodTimeLevel dependentTimeLevel) {
        switch (targetPeroid) {
            case YEAR:
                return PeriodValueDateGroupType.YEAR;
            case SEASON:
                return PeriodValueDateGroupType.SEASON;
            case MONTH:
                return PeriodValueDateGroupType.MONTH;
            case DAY:
                if (dependentTimeLevel != null && dependentTimeLevel == PeriodTimeLevel.MONTH) {
                    return PeriodValueDateGroupType.DAY_OF_MONTH;
                } else if (dependentTimeLevel != null && dependentTimeLevel == PeriodTimeLevel.WEEK_COUNT) {
                    return PeriodValueDateGroupType.WEEKDAY;
                }
                return PeriodValueDateGroupType.DAY_OF_YEAR;
            case WEEK_COUNT:
                return PeriodValueDateGroupType.WEEK;
            case WEEKDAY:
                return PeriodValueDateGroupType.WEEKDAY;
            default:
                return null;
        }
    }

    public Set<PeriodTimeLevel> getLevels() {
        // Returns a copy, so callers cannot alter the collector's own set.
        HashSet<PeriodTimeLevel> periodTimeLevels = new HashSet<>();
        periodTimeLevels.addAll(levels);
        return periodTimeLevels;
    }
}
