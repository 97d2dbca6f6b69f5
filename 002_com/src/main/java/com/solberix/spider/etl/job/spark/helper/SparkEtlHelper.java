/*
 * Reshapes Spark datasets so they line up for a positional union, and renames or trims their
 * columns. unionFitLeft and unionFitRight each project one input into the union's column order.
 * Present columns are cast to the target type, absent ones are padded with typed null literals,
 * and a per-input tag literal is appended when the union is tagged. The left input supplies the
 * output names. Columns are resolved through findColumn, which escapes names with EscapeUtil; the
 * join helper in this package resolves its columns the same way.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.constant.Type;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.utils.RowStreamUtils;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.fr.third.javax.annotation.Nonnull;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.catalyst.expressions.Literal;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;

public class SparkEtlHelper {

    /**
     * Delegates entirely to RowStreamUtils.getTagName; callers pass its result as the tagName that
     * both union fit methods append.
     */
    public static String findTagName(String[] fields) {
        return RowStreamUtils.getTagName(fields);
    }

    /**
     * Spark union 必须保证做并的数据的列类型，列顺序完全一致
     * 为了保持顺序，使用如下方法进行补齐
     * 1. 原始表有n列，在原始表中名为aN，类型为bN
     * 2. 目前有m列参与union，在union后的表中名为cM，类型为dM
     * 3. 遍历每个dN，提取名字xM，类型yM
     * 4. 如果名字xM存在aN中，则cN的值就取自aN列，类型的改变使用spark cast
     * 5. 否则，使用null进行补齐，补齐后的null的类型为yN
     */
    public static Dataset<Row> unionFitLeft(Dataset<Row> dataFrame, UnionEtlMeta unionInfo, String tagName) {
        String[] leftColumns = unionInfo.getLeftColumns();
        String[] totalColumns = unionInfo.getTotalColumns();
        Type[] totalTypes = unionInfo.getTotalTypes();

        // 构造列表，顺序与totalColumns完全一致
        List<Column> columnList = IntStream.range(0, totalColumns.length).mapToObj(i -> {
            // 最终并表后的列
            String outName = totalColumns[i];

            // Reading leftColumns at the totalColumns index makes the two arrays parallel:
            // leftColumns needs at least totalColumns.length entries, and null marks an output
            // column the left input lacks.
            String inName = leftColumns[i];
            // 类型的改变使用spark cast
            DataType dataType = SchemaHelper.convertType(totalTypes[i]);

            Column column;

            // A null name yields a null literal of the target type, so a missing Double column
            // becomes a NULL of DoubleType and every input carries identical types at that
            // position.
            if (inName != null) {
                // 存在该列，则直接用该列进行补齐，但类型可能需要进行转换
                column = findColumn(dataFrame, inName).cast(dataType);
            } else {
                // 不存在该列，则使用null进行补齐
                column = new Column(Literal.create(null, dataType));
            }

            // 与目标列名保持一致
            return column.name(outName);
        }).collect(Collectors.toList());

        // 若需要用tag，在尾部添加
        if (unionInfo.isTagged()) {
            // Slot 0 of the tag values belongs to the left input; unionFitRight reads slot
            // rightIndex + 1.
            Object tagValue = unionInfo.getTagValues(0);
            DataType dataType = org.apache.spark.sql.types.DataTypes.DoubleType;
            // The tag literal is typed DoubleType whatever the tag value's Java type, and it is
            // added after every data column so its position matches across inputs.
            columnList.add(new Column(Literal.create(tagValue, dataType)).name(tagName));
        }

        // The select keeps exactly the built columns in order, so any input column not named in
        // leftColumns is dropped.
        return dataFrame.select(columnList.toArray(new Column[0]));
    }

    /**
     * Works like unionFitLeft but for the rightIndex-th right input; columns keep their own names
     * because a positional union takes its names from the first dataset.
     */
    public static Dataset<Row> unionFitRight(Dataset<Row> dataFrame, UnionEtlMeta unionInfo,
                                                    String tagName, int rightIndex) {
        // The loop runs over this input's name array, so its length sets the column count, and
        // totalTypes must have at least that many entries.
        String[] rightColumns = unionInfo.getRightColumns()[rightIndex];
        Type[] totalTypes = unionInfo.getTotalTypes();

        // 构造列表，顺序与totalColumns完全一致
        List<Column> columnList = IntStream.range(0, rightColumns.length).mapToObj(i -> {
            String inName = rightColumns[i];
            // 类型的改变使用spark cast
            DataType dataType = SchemaHelper.convertType(totalTypes[i]);

            Column column;

            if (inName != null) {
                // 存在该列，则直接用该列进行补齐，但类型可能需要进行转换
                column = findColumn(dataFrame, inName).cast(dataType);
            } else {
                // 不存在该列，则使用null进行补齐
                column = new Column(Literal.create(null, dataType));
            }

            return column;
        }).collect(Collectors.toList());

        // 若需要用tag，在尾部添加
        if (unionInfo.isTagged()) {
            // 对每个表来说，所在的下标是其所有表下标+1，因为第一个表是左表
            Object tagValue = unionInfo.getTagValues(rightIndex + 1);
            DataType dataType = org.apache.spark.sql.types.DataTypes.DoubleType;
            columnList.add(new Column(Literal.create(tagValue, dataType)).name(tagName));
        }

        return dataFrame.select(columnList.toArray(new Column[0]));
    }

    /**
     * 按顺序重命名Dataset的列名
     *
     * @return 列名修改后的Dataset
     */
    public static Dataset<Row> renameFields(Dataset<Row> dataFrame, String... columns) {
        // Pairs new names with existing columns by position: renaming columns a,b,c with x,y gives
        // a AS x and b AS y, and c is dropped; renaming a,b with x,y,z gives x, y and a NullType
        // null column z.
        String[] originalColumnNames = dataFrame.columns();
        Column[] selectColumns = IntStream.range(0, columns.length).mapToObj(i -> {
            String newName = columns[i];
            if (originalColumnNames.length > i) {
                String originalName = originalColumnNames[i];
                return findColumn(dataFrame, originalName).name(newName);
            } else {
                return new Column(Literal.create(null, DataTypes.NullType)).name(newName);
            }
        }).toArray(Column[]::new);
        return dataFrame.select(selectColumns);
    }

    /**
     * 按映射关系重命名Dataset列名
     *
     * @return 列名修改后的Dataset
     */
    public static Dataset<Row> renameFields(Dataset<Row> dataFrame, Map<String, String> fieldNameMapping) {
        // Keeps every column in its original order and changes only names found as map keys, so
        // {a→x} on a,b gives x,b; map keys absent from the dataset are ignored.
        String[] originalFieldNames = dataFrame.columns();
        Column[] columns = Arrays.stream(originalFieldNames).map(originalName -> {
            String newName = fieldNameMapping.get(originalName);
            Column column = findColumn(dataFrame, originalName);
            if (newName != null) {
                column = column.name(newName);
            }
            return column;
        }).toArray(Column[]::new);
        return dataFrame.select(columns);
    }

    /**
     * 去掉Column数组的第一个Column
     */
    public static Column[] stripFirstColumn(Column[]... columnsArray) {
        // Concatenates all arrays while skipping the first element of the first array, so [a,b]
        // and [c,d] give [b,c,d].
        int totalLength = Arrays.stream(columnsArray).mapToInt(columns -> columns.length).sum();
        // 空列
        if (totalLength == 0) {
            // No input columns at all returns null, while a single column returns an empty array;
            // callers must handle both results.
            return null;
        }
        // 只有一列
        if (totalLength == 1) {
            return new Column[0];
        }
        Column[] columns = new Column[totalLength - 1];
        // Copies the first array from index 1; the loop then appends the remaining arrays whole,
        // with columnCopied tracking the next free slot.
        System.arraycopy(columnsArray[0], 1, columns, 0, columnsArray[0].length - 1);
        int columnCopied = columnsArray[0].length - 1;
        for (int i = 1; i < columnsArray.length; i++) {
            Column[] columnsToCopy = columnsArray[i];
            System.arraycopy(columnsToCopy, 0, columns, columnCopied, columnsToCopy.length);
            columnCopied += columnsToCopy.length;
        }
        return columns;
    }

    @Nonnull
    public static Column findColumn(Dataset<Row> dataFrame, String columnName) {
        // The name goes through EscapeUtil.getEscapeName before Dataset.apply resolves it, so
        // Spark's column resolution never receives the raw name.
        return dataFrame.apply(EscapeUtil.getEscapeName(columnName));
    }

    static StructField findColumnType(Dataset<Row> dataFrame, String columnName) {
        // Compares the raw, unescaped name exactly against the schema fields and returns null when
        // none matches; if several match, findAny may return any of them.
        return Arrays.stream(dataFrame.schema().fields())
                .filter(f -> columnName.equals(f.name())).findAny().orElse(null);
    }

    /**
     * Converts the internal Type to a Spark DataType via SchemaHelper and casts to it, the same
     * conversion the union helpers use.
     */
    static Column castType(Column column, Type targetType) {
        return column.cast(SchemaHelper.convertType(targetType));
    }
}
