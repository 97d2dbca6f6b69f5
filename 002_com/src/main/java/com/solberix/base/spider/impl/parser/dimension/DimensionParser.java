/*
 * Turns widget dimensions into BIDimension objects that wrap projections, and leaves the
 * per-dimension conversion to subclasses through parseFineDimension. parse() first indexes the
 * dimensions by id, then converts each one, caches the result by id in biDimensionMap and keeps
 * the used ones, in input order, in biDimensions. Projections are built by a
 * DimensionProjectionParseVisitor, which calls back into this parser to resolve the ids a formula
 * dimension refers to. Those ids must already be in dimensionMap when that happens. Dimensions
 * requested outside the main list go into a separate cache.
 */
package com.solberix.base.spider.impl.parser.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.spider.impl.parser.projection.AbstractProjectionParser;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DimensionParser extends AbstractProjectionParser {
    /**
     * Holds only used dimensions, in input order; getBaseProjections reads its projections from
     * this list.
     */
    protected List<BIDimension> biDimensions = new ArrayList<BIDimension>();
    protected List<Dimension> dimensions;
    /**
     * Cache of every converted dimension by id, used or not, so a dimension referenced by several
     * formulas is built once.
     */
    protected Map<String, BIDimension> biDimensionMap = new HashMap<String, BIDimension>();
    private Map<String, Dimension> dimensionMap = new HashMap<String, Dimension>();
    /**
     * Cache for dimensions built through getExtraBIDimensionFromDimension, kept apart so that they
     * never enter biDimensions or biDimensionMap.
     */
    private Map<String, BIDimension> extraDimensionMap = new HashMap<String, BIDimension>();

    public DimensionParser(ProjectionParser projectionParser, List<Dimension> dimensions) {
        super(projectionParser);
        this.dimensions = dimensions;
    }

    public List<BIDimension> getBiDimensions() {
        return CollectionUtils.copy(biDimensions);
    }

    /**
     * 分析dimension
     */
    public void parse() {
        if (CollectionUtils.isNotEmpty(dimensions)) {
            // The id map must be filled before any conversion, because a formula dimension may
            // refer to a dimension that comes later in the list.
            setDirectDimensionMap();
            for (Dimension dimension : dimensions) {
                BIDimension biDimension = parseFineDimension(dimension);
                // Unused dimensions are still converted and cached, because a used formula
                // dimension may depend on them.
                biDimensionMap.put(dimension.getId(), biDimension);
                if (dimension.isUsed()) {
                    biDimensions.add(biDimension);
                }
            }
        }
    }

    /**
     * 分析dimension id
     */
    public void parse(List<Dimension> dimensions) {
        // Unlike parse(), this skips unused dimensions entirely and never adds to biDimensions;
        // only the id map and the cache grow.
        if (CollectionUtils.isNotEmpty(dimensions)) {
            setDimensionMap(dimensions);
            for (Dimension dimension : dimensions) {
                if (!dimension.isUsed()) {
                    continue;
                }
                BIDimension biDimension = parseFineDimension(dimension);
                biDimensionMap.put(dimension.getId(), biDimension);
            }
        }
    }

    public CustomGroupInfo getCustomInfo() {
        return null;
    }

    public boolean hasCustomGroup(String dId) {
        return false;
    }

    public CustomSort getCustomSort(String dId) {
        return null;
    }


    /**
     * 把纬度设置成map
     */
    protected void setDirectDimensionMap() {
        for (Dimension directDimension : dimensions) {
            String key = directDimension.getId();
            // When ids repeat, the first dimension with that id is kept.
            if (!dimensionMap.containsKey(key)) {
                dimensionMap.put(key, directDimension);
            }
        }
    }

    /**
     * 把纬度设置成map
     */
    private void setDimensionMap(List<Dimension> directDimensions) {
        for (Dimension directDimension : directDimensions) {
            String key = directDimension.getId();
            if (!dimensionMap.containsKey(key)) {
                dimensionMap.put(key, directDimension);
            }
        }
    }


    public List<Projection> getBaseProjections() {
        List<Projection> projections = new ArrayList<Projection>();
        for (BIDimension biDimension : biDimensions) {
            projections.add(biDimension.getProjection());
        }
        return projections;
    }

    public BIDimension getBIDimensionByKey(String key) {
        return biDimensionMap.get(key);
    }

    public Projection getProjectionByKey(String key) {
        BIDimension dimension = getBIDimensionByKey(key);
        // Returns null for an unknown id or for one that has not been converted yet.
        if (dimension == null) {
            return null;
        }
        return dimension.getProjection();
    }

    protected abstract BIDimension parseFineDimension(Dimension fineDimension);

    public BIDimension getBIDimensionFromFineDimension(Dimension fineDimension) {
        String did = fineDimension.getId();
        // Checking the cache first makes repeated requests for one id, direct or through a formula
        // reference, return the same BIDimension.
        if (biDimensionMap.containsKey(did)) {
            return biDimensionMap.get(did);
        }
        BIFieldDimension biFieldDimension = getBIDimension(fineDimension);
        biDimensionMap.put(did, biFieldDimension);
        return biFieldDimension;
    }

    public BIDimension getExtraBIDimensionFromDimension(Dimension dimension) {
        String did = dimension.getId();
        if (biDimensionMap.containsKey(did)) {
            return biDimensionMap.get(did);//维度从maingroup中已经生成过
        }
        // Falls back to the extra cache, so a dimension requested twice outside the main list is
        // built only once.
        if (extraDimensionMap.containsKey(did)) {
            return extraDimensionMap.get(did);
        }
        BIFieldDimension biFieldDimension = getBIDimension(dimension);
        extraDimensionMap.put(did, biFieldDimension);
        return biFieldDimension;
    }

    private BIFieldDimension getBIDimension(Dimension dimension) {
        Projection projection = getDimensionProjection(dimension);
        return new BIFieldDimension(projection);
    }

    protected DisaggregateProjection getDimensionProjection(Dimension fineDimension) {
        // The visitor receives this parser for entity field lookups and two callbacks: one reports
        // whether a referenced dimension has base filters, and one turns a referenced id into its
        // projection.
        return fineDimension.accept(new DimensionProjectionParseVisitor(this, this::hasDetailFilterDimension, this::getDimensionProjection));
    }

    private Projection getDimensionProjection(String dimensionId) {
        // The referenced id is resolved through the id map and converted through the same cache,
        // so it must have been indexed by parse beforehand.
        Dimension directDimension = dimensionMap.get(dimensionId);
        BIDimension biDimension = getBIDimensionFromFineDimension(directDimension);
        return biDimension.getProjection();
    }

    private boolean hasDetailFilterDimension(String dimensionId) {
        // True when the referenced dimension carries any base filters.
        return CollectionUtils.isNotEmpty(dimensionMap.get(dimensionId).getBaseFilters());
    }
}
