/*
 * Translates an AnalysisCriteria into a BaseCriteria table, wrapped together with its dimensions
 * and an alias lookup. The constructor first runs the criteria through AnalysisFormulaParser and
 * supplies a counter when none is given. translate maps every field of the source table to a field
 * dimension and its column name. It then gets one calculator per requested dimension, and each
 * calculator may add join tables. All these wrappers are merged into one entity. Projections,
 * conditions and orders are then resolved through a combined alias lookup. The public calculators
 * and joinBaseTable lists are filled by translate and read back by parseProjections and the merge
 * step.
 */
package com.solberix.selector.impl.analysis;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.selector.api.AnalysisCriteria;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.cal.DimensionCalculator;
import com.solberix.selector.api.cal.DimensionCalculatorFactory;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.visitor.BIConditionConvertVisitor;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.helper.TableMergeHelper.TableWrapper;
import com.solberix.selector.translator.utils.AliasUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class AnalysisTranslator {

    public AnalysisCriteria criteria;
    public List<DimensionCalculator> calculators = new ArrayList<>();
    public List<TableWrapper> joinBaseTable = new ArrayList<>();
    public DirectCounter counter;
    public String tableName;

    public AnalysisTranslator(AnalysisCriteria criteria, DirectCounter counter, String tableName) {
        this.criteria = new AnalysisFormulaParser(criteria).parse();
        // Without a caller's counter a fresh one is used; the counter is passed to every
        // calculator and also names the output table.
        this.counter = counter == null ? new DirectCounter() : counter;
        this.tableName = tableName;
    }

    public TableWrapper translate() {
        Table baseTable = criteria.getTable();
        // A LinkedHashMap keeps the source field order, so the base wrapper's dimension list
        // follows the table's field order.
        Map<Dimension, String> findAlias = new LinkedHashMap<>();

        List<Field> fields = baseTable.getFields();
        for (Field field : fields) {
            String name = field.getName();
            // The field name serves as both the dimension's name and its alias; e.g. a field
            // "amount" maps its FieldDimension to "amount".
            FieldDimension group = BaseDimensions.field(name, field.getType());
            findAlias.put(group, name);
        }
        // The base wrapper gets a HashMap snapshot of the field map and is added first, ahead of
        // any calculator's join tables.
        joinBaseTable.add(new TableWrapper(baseTable, new ArrayList<>(findAlias.keySet()), new HashMap<>(findAlias)::get));
        for (Dimension dimension : criteria.getDimensions()) {
            DimensionCalculator calculator = DimensionCalculatorFactory.INSTANCE.getCalculator(dimension, new Arguments(baseTable, counter));
            // Calculators resolve their inputs only through the base field map, whose get returns
            // null for an unknown dimension.
            List<TableWrapper> baseJoin = calculator.baseJoin(findAlias::get);
            calculators.add(calculator);
            joinBaseTable.addAll(baseJoin);
        }
        // The combined lookup is built after every join wrapper has been collected, so it can see
        // all of them.
        Function<Dimension, String> findAliasFunction = findBaseAlias(findAlias, joinBaseTable);
        List<Projection> projections = parseProjections(findAliasFunction);
        List<Condition> conditions = parseConditions(criteria.getConditions(), findAliasFunction);
        List<Order> orders = parseOrders(criteria.getOrders(), findAliasFunction);
        // The merged result is cast to Entity, so the merge must return an Entity here or this
        // line throws ClassCastException.
        Entity from = (Entity) new TableMergeHelper().mergeTablesFromBaseTable(joinBaseTable);
        // The limit is passed straight from the parsed criteria. The table name comes from the
        // counter's table-name counter and the caller's tableName, which is null when called
        // through toTable(AnalysisCriteria).
        BaseCriteria table = new BaseCriteriaBuilder()
                .setProjections(projections)
                .setEntity(from)
                .setConditions(conditions)
                .setOrders(orders)
                .setLimit(criteria.getLimit())
                .setTableName(AliasUtils.createTableName(counter.getTableNameCounter(), tableName))
                .build();
        // The wrapper exposes the parsed dimensions and the same lookup, so an enclosing
        // translation can resolve columns of this table.
        return new TableWrapper(table, criteria.getDimensions(), findAliasFunction);
    }

    private List<Projection> parseProjections(Function<Dimension, String> findAlias) {
        List<Projection> projections = new ArrayList<>();
        for (DimensionCalculator calculator : calculators) {
            // There is one projection per calculator, in dimension order, so projection i belongs
            // to dimension i.
            projections.add(calculator.projection(findAlias));
        }
        return projections;
    }

    private List<Condition> parseConditions(List<com.solberix.selector.api.condition.Condition> conditions, Function<Dimension, String> findAlias) {
        // With no conditions, an immutable empty list is returned and no visitor is created.
        if (CollectionUtils.isEmpty(conditions)) {
            return Collections.emptyList();
        }
        List<Condition> result = new ArrayList<>();
        BIConditionConvertVisitor visitor = new BIConditionConvertVisitor(findAlias);
        for (com.solberix.selector.api.condition.Condition condition : conditions) {
            // The visitor turns each selector condition into a criterion Condition, using the
            // combined lookup to find column aliases.
            result.add(condition.accept(visitor));
        }
        return result;
    }

    private List<Order> parseOrders(List<com.solberix.selector.api.order.Order> orders, Function<Dimension, String> findAlias) {
        if (CollectionUtils.isEmpty(orders)) {
            return Collections.emptyList();
        }
        List<Order> result = new ArrayList<>();
        for (com.solberix.selector.api.order.Order order : orders) {
            // Only the order's dimension is read here; it becomes a disaggregate projection, and
            // the result is ordered by that projection.
            DisaggregateProjection projection = ProjectionConvertUtils.parseDisProjection(order.getDimension(), findAlias, null);
            result.add(BaseRestrictions.orderBy(projection));
        }
        return result;
    }

    private Function<Dimension, String> findBaseAlias(Map<Dimension, String> findAlias, List<TableWrapper> joinBaseTable) {
        return dimension -> {
            // The base field map is checked first, so a plain field resolves to its column name
            // before any join wrapper is consulted.
            if (findAlias.containsKey(dimension)) {
                return findAlias.get(dimension);
            }
            // The wrappers are tried in insertion order, and the first non-null alias wins.
            for (TableWrapper tableWrapper : joinBaseTable) {
                Function<Dimension, String> find = tableWrapper.getFindAlias();
                String alias = find.apply(dimension);
                if (alias != null) {
                    return alias;
                }
            }
            // A dimension that no source can resolve fails with an IllegalArgumentException that
            // carries no message.
            throw new IllegalArgumentException();
        };
    }
}
