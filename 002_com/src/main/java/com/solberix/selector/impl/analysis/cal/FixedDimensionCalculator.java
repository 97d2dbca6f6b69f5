/*
 * Calculator for fixed dimensions, which are computed in a grouped table of their own built over
 * the base table. baseJoin builds that table through the engine, projection parses the dimension
 * with the caller's alias lookup, and checkFormula rebuilds it with checked groups and aggregate.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;
import com.fr.general.ComparatorUtils;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class FixedDimensionCalculator extends AbstractDimensionCalculator<FixedDimension> {
    public FixedDimensionCalculator(FixedDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public List<TableMergeHelper.TableWrapper> baseJoin(Function<Dimension, String> findAlias) {
        SelectorNode node = DirectCoreServiceFactory.engine().createNode(dimension, arguments.getCounter());
        Table fixedTable = DirectCoreServiceFactory.engine().createNodeTable(node, arguments.getBaseTable());
        // A single wrapper is returned; its resolver maps this fixed dimension to the summary
        // column of its aggregate and any other dimension to a group column of the node, so
        // findAlias is not used here.
        return Collections.singletonList(new TableMergeHelper.TableWrapper(fixedTable, node.getGroups(), dim -> {
            if (ComparatorUtils.equals(dim, dimension)) {
                return node.getSummaryColumnAlias(dimension.getAgg());
            }
            return node.getGroupColumnAlias(dim);
        }));
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        return ProjectionConvertUtils.parseDisProjection(dimension, findAlias, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(FixedDimension dimension) {
        // The cast requires checkFormula to hand back an AggDimension for the aggregate, otherwise
        // a ClassCastException is thrown.
        FixedDimension fixedDimension = new FixedDimension(DimensionUtils.checkFormula(dimension.getGroups()),
                (AggDimension) DimensionUtils.checkFormula(dimension.getAgg()), dimension.getFixedType());
        // The alias is not a constructor argument, so it is copied separately; without this the
        // rebuilt dimension would not carry the original alias.
        fixedDimension.setAlias(dimension.getAlias());
        return fixedDimension;
    }
}
