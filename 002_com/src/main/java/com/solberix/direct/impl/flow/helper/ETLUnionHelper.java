/*
 * Builds a UNION ALL of one left table and any number of right tables, with output columns
 * described by union metadata. handleUnion first walks the output columns to derive, for each
 * position, a left field (aliased through the schema, or a null-named placeholder when the left
 * column is absent), an output field and a dimension. The left fields then serve as the reference
 * side of every right-table combination. The result is a named union entity plus a schema built
 * from those dimensions.
 */
package com.solberix.direct.impl.flow.helper;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.constant.Type;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.direct.impl.flow.schema.SimpleETLSchema;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class ETLUnionHelper {

    private TableNameGenerator tableNameGenerator;
    private Schema schema;

    public ETLUnionHelper(TableNameGenerator tableNameGenerator, Schema schema) {
        this.tableNameGenerator = tableNameGenerator;
        this.schema = schema;
    }

    /**
     * Each supplier is called once; the loop runs over totalColumns, so leftColumns and totalTypes
     * need at least that many entries, and getRightColumns needs an entry for each right table.
     */
    public UnionTable handleUnion(Supplier<Table> howToGetLeftTable, Supplier<List<Table>> howToGetRightTables, UnionEtlMeta unionEtlMeta) {
        String[] leftColumns = unionEtlMeta.getLeftColumns();
        String[] totalColumns = unionEtlMeta.getTotalColumns();
        Type[] totalTypes = unionEtlMeta.getTotalTypes();
        Table leftTable = howToGetLeftTable.get();
        List<Table> rightTables = howToGetRightTables.get();
        List<Dimension> resultDimensions = new ArrayList<>();
        List<Field> resultFields = new ArrayList<>();
        List<Field> leftTableFields = new ArrayList<>();
        //左侧table的各个字段
        IntStream.range(0, totalColumns.length).forEach(i -> {
            // A column missing from the schema yields a null field name with the output type;
            // otherwise the alias is used, but the type is read from the left table by the raw
            // column name. For totalColumns {a, b} with only b's left column known, position 0
            // gets a placeholder and position 1 an aliased field.
            Dimension column = schema.getColumnByName(leftColumns[i]);
            if (column == null) {
                resultDimensions.add(BaseDimensions.field(null, totalTypes[i], totalColumns[i]));
                leftTableFields.add(new SimpleField(null, totalTypes[i]));
            } else {
                resultDimensions.add(BaseDimensions.field(column.getAlias(), totalTypes[i], totalColumns[i]));
                leftTableFields.add(new SimpleField(column.getAlias(), leftTable.getField(leftColumns[i]).getType()));
            }
            resultFields.add(new SimpleField(totalColumns[i], totalTypes[i]));
        });
        Schema leftSchema = buildSchema(resultDimensions);
        //生成Combination，即对照表的各个字段
        List<Combination> combinations = IntStream.range(0, rightTables.size())
                .mapToObj(i -> {
                    //获取右侧各个表的字段
                    List<Field> rightTableFields = IntStream.range(0, unionEtlMeta.getRightColumns()[i].length)
                            .mapToObj(j -> new SimpleField(unionEtlMeta.getRightColumns()[i][j], //字段名
                                    unionEtlMeta.getRightColumns()[i][j] == null ? //如果字段名不存在，走left
                                            leftTableFields.get(j).getType() :      //字段不存在，取左表对应字段的类型
                                            rightTables.get(i).getField(unionEtlMeta.getRightColumns()[i][j]).getType()))
                            .collect(Collectors.toList());
                    // A null right column name takes the type of the left field at the same
                    // position, so inner positions must line up with the left fields; every
                    // combination shares the same left field list.
                    return (Combination) new CombinationImpl(CombineType.UNION_ALL, leftTableFields, rightTableFields);
                }).collect(Collectors.toList());

        // The table list is the left table followed by the right tables in order, so combination i
        // describes the table at list position i + 1.
        Table newTable = new UnionEntity.Builder()
                .tables(new ListBuilder().add(leftTable).addAll(rightTables).build())
                .combinations(combinations)
                .fields(resultFields)
                .name(tableNameGenerator.generate())
                .build();
        // The returned schema comes from the output dimensions, which carry the left-side aliases,
        // not from resultFields.
        return new UnionTable(newTable, leftSchema);
    }

    private Schema buildSchema(List<Dimension> dimensions) {
        return SimpleETLSchema.create(dimensions);
    }

    /**
     * Pairs the union table with the schema for its columns; as an inner class it keeps a
     * reference to the helper that made it.
     */
    public class UnionTable {
        private Table table;
        private Schema schema;

        UnionTable(Table table, Schema schema) {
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
