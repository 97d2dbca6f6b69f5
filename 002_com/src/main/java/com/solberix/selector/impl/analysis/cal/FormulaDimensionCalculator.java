/*
 * Calculator for formula dimensions that may contain fixed dimensions. baseJoin finds each fixed
 * dimension inside the formula and builds one grouped node table per fixed dimension over the base
 * table. projection parses the formula with the caller's alias lookup, and checkFormula hands the
 * formula to the selector formula parser.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.formula.SelectorFormulaParser;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class FormulaDimensionCalculator extends AbstractDimensionCalculator<FormulaDimension> {
    public FormulaDimensionCalculator(FormulaDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public List<TableMergeHelper.TableWrapper> baseJoin(Function<Dimension, String> findAlias) {
        // An empty list yields an empty result, so a formula without fixed parts adds no joins.
        List<FixedDimension> fixedDimensions = DimensionUtils.getFix(dimension);

        List<TableMergeHelper.TableWrapper> joinBaseTable = new ArrayList<>();
        for (FixedDimension fixedDimension : fixedDimensions) {
            SelectorNode node = DirectCoreServiceFactory.engine().createNode(fixedDimension, arguments.getCounter());
            Table fixedTable = DirectCoreServiceFactory.engine().createNodeTable(node, arguments.getBaseTable());
            // Each resolver captures its own loop variable and node, mapping that fixed dimension
            // to the summary column of its aggregate and any other dimension to a group column of
            // that node.
            joinBaseTable.add(new TableMergeHelper.TableWrapper(fixedTable, node.getGroups(), dim -> {
                if (ComparatorUtils.equals(dim, fixedDimension)) {
                    return node.getSummaryColumnAlias(fixedDimension.getAgg());
                }
                return node.getGroupColumnAlias(dim);
            }));
        }
        return joinBaseTable;
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        return ProjectionConvertUtils.parseDisProjection(dimension, findAlias, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(FormulaDimension dimension) {
        // Unlike the other calculators the check is done by parsing, and the result is returned as
        // parseFixed builds it.
        return new SelectorFormulaParser(dimension).parseFixed();
    }
}
