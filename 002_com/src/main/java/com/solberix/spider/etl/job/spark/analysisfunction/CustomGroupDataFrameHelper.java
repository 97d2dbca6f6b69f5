/*
 * Helpers that prepare a Dataset for custom-group row expansion from a list of field descriptions.
 * extendColumnForCustomGroup picks the entries the caller should add as columns and returns the
 * list positions of those with a custom group. recordCustomGroupIndex then maps each list position
 * to that column's position in the resulting field list. buildSchema retypes the chosen positions
 * to string, matching the group names the row iterators write.
 */
package com.solberix.spider.etl.job.spark.analysisfunction;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.impl.operator.group.CustomGroupColumnInfo;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class CustomGroupDataFrameHelper {

    public static List<Integer> extendColumnForCustomGroup(List<CustomGroupColumnInfo> customGroupColumnInfos, Consumer<CustomGroupColumnInfo> consumer) {
        List<Integer> extendColIndex = new ArrayList<>();
        // Entries are visited in list order, so the consumer receives them in that order.
        IntStream.range(0, customGroupColumnInfos.size()).forEach(colIndex -> {
            CustomGroupColumnInfo customGroupColumnInfo = customGroupColumnInfos.get(colIndex);
            CustomGroupColumn customGroupColumn = customGroupColumnInfo.getCustomGroupColumn();
            //字段带自定义分组
            if (customGroupColumn != null) {
                // Only entries with a custom group are recorded, though the branch below also
                // passes entries to the consumer.
                consumer.accept(customGroupColumnInfo);
                //记录需扩展的列下标
                extendColIndex.add(colIndex);
            }
            //字段不带自定义分组，且此字段需要扩展列
            else if (needExtendColumnWithoutCustomGroup(customGroupColumnInfos, colIndex)) {
                // An entry without a custom group is passed on when another entry shares its
                // origin name under a different show name, whether or not that other entry has a
                // group.
                consumer.accept(customGroupColumnInfo);
            }
        });
        return extendColIndex;
    }

    /**
     * 检查字段是否需要被扩展
     * 特殊场景：两个相同的字段一个带有自定义分组一个不带自定义分组，此时需要将不带自定义分组的字段也扩展
     *
     * @param customGroupColumnInfos 字段名，自定义列语义的数组
     * @param column                 需要扩展的字段在customGroupColumnInfos的下标
     */
    private static boolean needExtendColumnWithoutCustomGroup(List<CustomGroupColumnInfo> customGroupColumnInfos, int column) {
        String fieldOriginName = customGroupColumnInfos.get(column).getFieldOriginName();
        String fieldShowName = customGroupColumnInfos.get(column).getFieldShowName();
        // An entry whose show name compares equal, the entry itself included, does not count; any
        // other entry with the same origin name and a different show name does.
        return customGroupColumnInfos.stream().anyMatch(customGroupColumnInfo -> hasSameOriginName(customGroupColumnInfo, fieldOriginName, fieldShowName));
    }

    //两个展示字段不同但是原始字段相同的
    public static boolean hasSameOriginName(CustomGroupColumnInfo customGroupColumnInfo, String fieldOriginName, String fieldShowName) {
        return CompareUtils.compare(customGroupColumnInfo.getFieldShowName(), fieldShowName) != 0
                && CompareUtils.compare(customGroupColumnInfo.getFieldOriginName(), fieldOriginName) == 0;
    }


    /**
     * 记录需要扩展的列在新dataFrame中的下标
     *
     * @param customGroupColumnInfos 字段名，自定义列语义的数组
     * @param extendColIndex         需要扩展的列下标数组
     */
    public static void recordCustomGroupIndex(List<StructField> fields, List<CustomGroupColumnInfo> customGroupColumnInfos, List<Integer> extendColIndex, BiConsumer<Integer, Integer> biConsumer) {
        List<String> fieldNames = fields.stream().map(StructField::name).collect(Collectors.toList());
        IntStream.range(0, customGroupColumnInfos.size()).forEach(index -> {
            String fieldName;
            //这一列被增加过，使用新增后的列名
            if (extendColIndex.contains(index)) {
                fieldName = customGroupColumnInfos.get(index).getFieldShowName();
            }
            //正常使用原始列名，对于没有被增加的列，可能存在被其他字段增加
            else {
                fieldName = customGroupColumnInfos.get(index).getFieldOriginName();
            }
            // indexOf needs an exact name and returns the first hit, so with duplicate names only
            // the first column is used. Example: fields a, b, a_g, with entry 0 extended under
            // show name a_g and entry 1 not extended under origin name b, give (0, 2) and (1, 1).
            int indexInDataFrame = fieldNames.indexOf(fieldName);
            //找不到的字段不记录
            if (indexInDataFrame >= 0) {
                biConsumer.accept(index, indexInDataFrame);
            }
        });
    }


    /**
     * 根据字段和有自定义分组的列下标重新构建DataSet schema
     *
     * @param hasCustomGroupRowIndex 哪些列有自定义分组的下标
     */
    public static StructType buildSchema(List<StructField> fields, List<Integer> hasCustomGroupRowIndex) {
        List<StructField> structFields = new ArrayList<>();
        IntStream.range(0, fields.size()).forEach(index -> {
            StructField field = fields.get(index);
            // The listed positions index the fields list; positions outside it have no effect and
            // duplicates change nothing.
            if (hasCustomGroupRowIndex.contains(index)) {
                // Group names are strings, so the type becomes StringType while name, nullability
                // and metadata are kept.
                structFields.add(DataTypes.createStructField(field.name(), DataTypes.StringType, field.nullable(), field.metadata()));
            } else {
                structFields.add(field);
            }

        });
        return DataTypes.createStructType(structFields);
    }

}
