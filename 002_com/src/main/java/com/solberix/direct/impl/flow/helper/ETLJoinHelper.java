/*
 * Builds a join between two tables for an ETL flow and then projects the join's output columns
 * into a new table with its own schema. handleJoin fetches both tables, names left join columns
 * through the original schema's aliases and right join columns by their raw names, and turns them
 * into equality conditions on a named multi-table entity. selectOutputTable resolves each output
 * column's name within that entity, builds the query schema through the supplied factory, applies
 * the optional limit, and has the core engine turn the query into a table. Each join draws two
 * names from the generator.
 */
package com.solberix.direct.impl.flow.helper;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.direct.helper.JoinHelper;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ETLJoinHelper {

    private TableNameGenerator tableNameGenerator;
    //生成schema方法
    private Function<List<Dimension>, Schema> howToCreateSchema;
    //原始需要选择的 schema
    private Schema schema;
    //可选的limit提供者
    private Optional<Supplier<Limit>> limitSupplier;

    public ETLJoinHelper(TableNameGenerator tableNameGenerator, Function<List<Dimension>, Schema> howToCreateSchema, Schema schema, Optional<Supplier<Limit>> limitSupplier) {
        this.tableNameGenerator = tableNameGenerator;
        this.howToCreateSchema = howToCreateSchema;
        this.schema = schema;
        this.limitSupplier = limitSupplier;
    }


    /**
     * Both suppliers are called once, left first; the conditions returned by equalsConditions for
     * the two column lists, in their given order, are combined with and.
     */
    public JoinTable handleJoin(Supplier<Table> howToGetLeftTable, Supplier<Table> howToGetRightTable,
                                MultiJoinInfo joinInfo) {
        Table leftTable = howToGetLeftTable.get();
        Table rightTable = howToGetRightTable.get();
        List<Table> tables = CollectionUtils.list(leftTable, rightTable);
        // Each left join column must exist in the original schema, because its alias is used both
        // as the field name and to read the field type from the left table.
        List<Field> leftGistFields = Stream.of(joinInfo.getLeftColumns())
                .map(columnName -> schema.getColumnByName(columnName).getAlias())
                .map(columnName -> new SimpleField(columnName, leftTable.getField(columnName)
                        .getType()))
                .collect(Collectors.toList());
        //右表字段直接按原列名取，不经过别名
        List<Field> rightGistFields =
                Stream.of(joinInfo.getRightColumns())
                        .map(columnName -> new SimpleField(columnName, rightTable.getField(columnName)
                                .getType()))
                        .collect(Collectors.toList());
        List<RelationCondition> conditionList = RelationConditionHelper.equalsConditions(leftTable,
                leftGistFields, rightTable, rightGistFields);
        // The combination carries every field of both tables, with the join type translated from
        // the join info by JoinHelper.
        Combination combination = new CombinationImpl(JoinHelper.fromJoinType(joinInfo.getJoinType()),
                leftTable.getFields(), rightTable.getFields());
        MultipleEntity joinTable = new MultipleEntityImpl.Builder()
                .tables(tables)
                .combinations(combination)
                .conditions(RelationConditionHelper.and(conditionList))
                .name(tableNameGenerator.generate())
                .build();
        return selectOutputTable(joinTable, leftTable, rightTable, joinInfo);
    }

    /**
     * 从关联表中选出需要输出的列，生成输出表及其schema
     */
    private JoinTable selectOutputTable(MultipleEntity joinTable, Table leftTable,
                                        Table rightTable, MultiJoinInfo joinInfo) {
        List<Dimension> selectedDimensions =
                Stream.of(joinInfo.getTotalColumns())
                        .map(columnInfo -> {
                            // Left columns are resolved by their schema alias and right columns by
                            // their raw name, matching how the join conditions named them, so the
                            // output name is whatever the join entity gives that field.
                            Function<String, String> howToGetName = (columnName) -> columnInfo.isLeft() ?
                                    joinTable.getOutputFieldName(schema.getColumnByName(columnName).getAlias(), leftTable) :
                                    joinTable.getOutputFieldName(columnName, rightTable);
                            return BaseDimensions.field(howToGetName.apply(columnInfo.getOriginColumn()),
                                    columnInfo.getType(), columnInfo.getJoinedColumn());
                        })
                        .collect(Collectors.toList());
        // The criteria use the columns of the schema the caller's factory builds from these
        // dimensions, not the dimension list directly.
        Schema querySchema = howToCreateSchema.apply(selectedDimensions);
        AnalysisCriteriaBuilder criteriaBuilder = new AnalysisCriteriaBuilder()
                .setDimensions(querySchema.getAllColumns())
                .setTable(joinTable);
        // The limit supplier is called only when present; with an empty Optional no limit is set
        // on the query here.
        limitSupplier.ifPresent(limit -> criteriaBuilder.setLimit(limit.get()));
        // The engine's result is unwrapped to its table, which gets the second generated name.
        Table outputTable = DirectCoreServiceFactory.engine()
                .toTable(criteriaBuilder.build(), null, tableNameGenerator.generate()).getTable();
        return new JoinTable(outputTable, querySchema);

    }

    /**
     * Pairs the output table with the schema describing its columns; as an inner class each
     * instance keeps a reference to the helper that made it.
     */
    public class JoinTable {
        private Table table;
        private Schema schema;

        JoinTable(Table table, Schema schema) {
            this.table = table;
            this.schema = schema;
        }

        public Table getTable() {
            return table;
        }

        public Schema getSchema() {
            return schema;
        }
    }

}
