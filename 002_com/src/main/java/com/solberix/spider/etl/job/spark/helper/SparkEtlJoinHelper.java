/*
 * Joins two Spark datasets as described by a MultiJoinInfo and projects the result onto the
 * requested output columns. handleJoin prefixes every left column with lft_ and every right column
 * with rgt_. It may rewrite the join info and the left execution context for row-index tracking,
 * then builds an AND of key equalities. It runs either a plain Spark join or a full outer join
 * whose key columns are merged. Output selection maps each JoinColumnInfo back to its prefixed
 * name and renames it to its joined name, so the prefixes never reach the result.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.constant.Type;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.etl.job.common.AnalysisColumn;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.EtlSchema;
import com.solberix.spider.etl.job.common.EtlSchemaImpl;
import com.solberix.spider.etl.job.common.IndexMeta;
import com.solberix.spider.etl.job.common.IndexMetaImpl;
import com.solberix.spider.etl.job.common.source.EtlAnalysisColumn;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.utils.ArrayUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.IntStream;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataType;

/**
 * 完成Join操作
 */
public class SparkEtlJoinHelper {

    /**
     * The prefixes keep same-named columns from both sides distinct after the join; every lookup
     * in this class rebuilds the prefixed name from the original one.
     */
    private static final String LEFT_FIELD_PREFIX = "lft_";
    private static final String RIGHT_FIELD_PREFIX = "rgt_";

    /**
     * 做Join操作，结果为完全融合的Schema
     */
    public static Dataset<Row> handleJoin(JoinElement joinElement, EtlLimit etlLimit,
                                           EtlExecuteContext leftEtlExecuteContext, EtlExecuteContext rightEtlExecuteContext){
        // Renaming happens before the condition is built, so a key named id on both sides resolves
        // to lft_id and rgt_id instead of an ambiguous id.
        Dataset<Row> left = renameLeftFieldPrefix(joinElement.getLeft());
        Dataset<Row> right = renameRightFieldPrefix(joinElement.getRight());
        MultiJoinInfo joinInfo = joinElement.getJoinInfo();
        // This must run before handleOutputFields because it can append row-index columns to
        // joinInfo's total columns, which the final select then picks up; it also replaces the
        // left context's schema and index meta.
        handleRowIndexJoin(etlLimit, leftEtlExecuteContext, rightEtlExecuteContext, joinInfo);
        Column column = buildJoinOnCondition(left, right, joinInfo);
        String joinType = analyzeJoinType(joinInfo.getJoinType());
        Dataset<Row> result;
        // The merge join type needs its own path because the key columns from both sides collapse
        // into one; every other type goes straight to Dataset.join with its Spark join string.
        if(isFullJoin(joinType)) {
            result = fullJoinAndMergeGistColumns(left, right, joinInfo, column, etlLimit);
        } else {
            result = left.join(right, column, joinType);
        }
        // Each output entry picks its side's prefixed column and renames it to the joined name, so
        // a left entry with origin amount and joined name amount_l selects lft_amount AS amount_l.
        Column[] selectFields = handleOutputFields(result, joinInfo.getTotalColumns());
        return result.select(selectFields);
    }

    /**
     * Outputs the key columns first, then the left non-key columns, then the right non-key
     * columns, all still under their prefixed names for handleOutputFields to resolve.
     */
    private static Dataset<Row> fullJoinAndMergeGistColumns(Dataset<Row> left, Dataset<Row> right,
                                                            MultiJoinInfo joinInfo, Column column, EtlLimit etlLimit) {

        // 有并操作
        Dataset<Row> fullJoinDataFrame = left.join(right, column, "full_outer");
        // Within this class, only this branch applies the preview row limit, and it does so right
        // after the full outer join.
        Dataset<Row> dataFrame = limitRowForPreview(fullJoinDataFrame, etlLimit);
        String[] leftGistColumns = joinInfo.getLeftColumns();
        String[] rightGistColumns = joinInfo.getRightColumns();
        // Key types come from the left entries of totalColumns, so each left key must appear there
        // as a left column.
        Type[] gistTypes = analyzeGistType(leftGistColumns, joinInfo.getTotalColumns());
        List<String> leftOtherColumns = getLeftOtherColumns(joinInfo);
        List<String> rightOtherColumns = getRightOtherColumns(joinInfo);
        Column[] lftColumns = leftOtherColumns.stream().map(c -> dataFrame.apply(EscapeUtil.getEscapeName(mapLeftFieldName(c))))
                .toArray(Column[]::new);
        Column[] rgtColumns = rightOtherColumns.stream().map(c -> dataFrame.apply(EscapeUtil.getEscapeName(mapRightFieldName(c))))
                .toArray(Column[]::new);
        Column[] gistColumns = IntStream.range(0, leftGistColumns.length).mapToObj(i -> {
            String renameLeftCol = mapLeftFieldName(leftGistColumns[i]);
            Type type = gistTypes[i];
            DataType dataType = SchemaHelper.convertType(type);
            String leftCol = EscapeUtil.getEscapeName(renameLeftCol);
            String rightCol = EscapeUtil.getEscapeName(mapRightFieldName(rightGistColumns[i]));
            // Coalesces each key pair: rows present only on the right have a null left key and
            // take the right key value, cast to the left key's type. The result keeps the lft_
            // name so that left entries of totalColumns resolve to it.
            return functions.when(dataFrame.col(leftCol).isNull(),
                    dataFrame.col(rightCol).cast(dataType))
                    .otherwise(dataFrame.col(leftCol).cast(dataType)).name(renameLeftCol);
        }).toArray(Column[]::new);
        Column[] outputColumns = ArrayUtils.concat(Column[]::new, gistColumns, lftColumns, rgtColumns);
        return dataFrame.select(outputColumns);

    }


    /**
     * Runs only outside preview when both inputs support index compression, and then rebuilds the
     * index metadata and schema for the joined output. Key columns on both sides are first marked
     * as detail columns and removed from each side's index meta. Each output column's row-index
     * column is then looked up by its origin name and registered under its joined name in a new
     * per-side meta.
     */
    private static void handleRowIndexJoin(EtlLimit etlLimit,
                                           EtlExecuteContext leftEtlExecuteContext, EtlExecuteContext rightEtlExecuteContext,
                                           MultiJoinInfo joinInfo) {
        if (isSupportRowIndex(etlLimit, leftEtlExecuteContext, rightEtlExecuteContext)) {
            JoinColumnInfo[] totalColumns = joinInfo.getTotalColumns();
            IndexMeta leftIndexMeta = leftEtlExecuteContext.getIndexMeta();
            IndexMeta rightIndexMeta = rightEtlExecuteContext.getIndexMeta();
            EtlSchema leftEtlSchema = leftEtlExecuteContext.getEtlSchema();
            EtlSchema rightEtlSchema = rightEtlExecuteContext.getEtlSchema();
            String[] leftColumns = joinInfo.getLeftColumns();
            String[] rightColumns = joinInfo.getRightColumns();
            Arrays.stream(leftColumns).forEach(columnName -> {
                leftEtlSchema.getColumnByName(columnName).setDetailColumn(true);
            });
            Arrays.stream(rightColumns).forEach(columnName -> {
                rightEtlSchema.getColumnByName(columnName).setDetailColumn(true);
            });
            leftIndexMeta.removeDetailColumn(leftColumns);
            rightIndexMeta.removeDetailColumn(rightColumns);
            IndexMeta leftNewIndexMeta = new IndexMetaImpl();
            IndexMeta rightNewIndexMeta = new IndexMetaImpl();
            EtlSchema etlSchema = new EtlSchemaImpl();
            // Each output column's analysis column is rebuilt through EtlAnalysisColumn.Builder,
            // renamed to its joined name and added to a fresh schema in totalColumns order.
            for (JoinColumnInfo columnInfo : totalColumns) {
                AnalysisColumn analysisColumn;
                if (columnInfo.isLeft()) {
                    String rowIndexByColumn = leftIndexMeta.getRowIndexByColumn(columnInfo.getOriginColumn());
                    leftNewIndexMeta.addDetailColumn(rowIndexByColumn, columnInfo.getJoinedColumn());
                    analysisColumn = leftEtlSchema.getColumnByName(columnInfo.getOriginColumn());
                } else {
                    String rowIndexByColumn = rightIndexMeta.getRowIndexByColumn(columnInfo.getOriginColumn());
                    rightNewIndexMeta.addDetailColumn(rowIndexByColumn, columnInfo.getJoinedColumn());
                    analysisColumn = rightEtlSchema.getColumnByName(columnInfo.getOriginColumn());
                }
                analysisColumn = new EtlAnalysisColumn.Builder(analysisColumn).build();
                analysisColumn.renameColumn(columnInfo.getJoinedColumn());
                etlSchema.addColumn(analysisColumn);
            }
            // The names stay separate per side because each appended entry carries a side flag,
            // which handleOutputFields uses to pick the lft_ or rgt_ prefix.
            Set<String> leftRowIndexColumnNames = leftNewIndexMeta.getRowIndexColumnNames();
            Set<String> rightRowIndexColumnNames = rightNewIndexMeta.getRowIndexColumnNames();
            IndexMeta indexMeta = leftNewIndexMeta.merge(rightNewIndexMeta);
            // The left context becomes the context of the joined result, and its schema and index
            // meta are replaced. The right context keeps its own objects, apart from the
            // detail-column changes above.
            leftEtlExecuteContext.setEtlSchema(etlSchema);
            leftEtlExecuteContext.setIndexMeta(indexMeta);
            // Each row-index column is appended as a Long entry whose joined name equals its
            // origin name, so it passes through the final select unchanged; a left row-index
            // column r0 is selected as lft_r0 AS r0.
            List<JoinColumnInfo> joinColumnInfos = new ArrayList<>(Arrays.asList(totalColumns));
            leftRowIndexColumnNames.forEach(rowIndexColumn -> {
                joinColumnInfos.add(new JoinColumnInfo(rowIndexColumn, rowIndexColumn, true, Type.Long));
            });
            rightRowIndexColumnNames.forEach(rowIndexColumn -> {
                joinColumnInfos.add(new JoinColumnInfo(rowIndexColumn, rowIndexColumn, false, Type.Long));
            });
            totalColumns = joinColumnInfos.toArray(new JoinColumnInfo[0]);
            joinInfo.setTotalColumns(totalColumns);
        }
    }

    /**
     * Row-index handling is off in preview, and both contexts must support index compression; one
     * side alone is not enough.
     */
    private static boolean isSupportRowIndex(EtlLimit etlLimit, EtlExecuteContext leftEtlExecuteContext, EtlExecuteContext rightEtlExecuteContext) {
        return !etlLimit.isPreview() && leftEtlExecuteContext.isSupportIndexCompress() && rightEtlExecuteContext.isSupportIndexCompress();
    }

    private static boolean isFullJoin(String joinType) {
        // Compares the mapped join-type string with the lower-cased name of LEFT_RIGHT_MERGE_JOIN;
        // analyzeJoinType returns left_right_merge_join for every type its switch does not list.
        return CompareUtils.compare(JoinType.LEFT_RIGHT_MERGE_JOIN.toString().toLowerCase(), joinType) == 0;
    }

    private static Dataset<Row> renameLeftFieldPrefix(Dataset<Row> dataFrame) {
        return renameFieldPrefix(dataFrame, SparkEtlJoinHelper::mapLeftFieldName);
    }

    private static Dataset<Row> renameRightFieldPrefix(Dataset<Row> dataFrame) {
        return renameFieldPrefix(dataFrame, SparkEtlJoinHelper::mapRightFieldName);
    }

    /**
     * Selects every column in its original order under the mapped name, escaping the original name
     * for lookup.
     */
    private static Dataset<Row> renameFieldPrefix(Dataset<Row> dataFrame, Function<String, String> fieldNameMapping) {
        String[] fields = dataFrame.columns();
        Column[] columns = Arrays.stream(fields)
                .map(f -> dataFrame.apply(EscapeUtil.getEscapeName(f)).name(fieldNameMapping.apply(f)))
                .toArray(Column[]::new);
        return dataFrame.select(columns);
    }


    private static String mapLeftFieldName(String fieldName) {
        return LEFT_FIELD_PREFIX + fieldName;
    }

    private static String mapRightFieldName(String fieldName) {
        return RIGHT_FIELD_PREFIX + fieldName;
    }

    private static Column findLeftColumn(Dataset<Row> dataFrame, String originalFieldName) {
        String name = mapLeftFieldName(originalFieldName);
        return dataFrame.apply(EscapeUtil.getEscapeName(name));
    }


    private static Column findRightColumn(Dataset<Row> dataFrame, String originalFieldName) {
        String name = mapRightFieldName(originalFieldName);
        return dataFrame.apply(EscapeUtil.getEscapeName(name));
    }

    /**
     * ANDs one equality per key pair, matching left key i with right key i, so keys (a,b) and
     * (x,y) give lft_a = rgt_x AND lft_b = rgt_y; with no key pairs it returns null. equalTo is
     * not null-safe, so rows whose keys are null never match.
     */
    private static Column buildJoinOnCondition(Dataset<Row> left, Dataset<Row> right, MultiJoinInfo joinInfo) {
        String[] leftColumnNames = joinInfo.getLeftColumns();
        String[] rightColumnNames = joinInfo.getRightColumns();
        int columnCount = leftColumnNames.length;
        Column column = null;
        for (int i = 0; i < columnCount; i++) {
            Column leftColumn = findLeftColumn(left, leftColumnNames[i]);
            Column rightColumn = findRightColumn(right, rightColumnNames[i]);
            Column newCol = leftColumn.equalTo(rightColumn);
            if (column == null) {
                column = newCol;
            } else {
                column = column.and(newCol);
            }
        }
        return column;
    }

    /**
     * Turns the internal JoinType into a Spark join-type string; the four listed types map
     * directly to Spark's names.
     */
    private static String analyzeJoinType(JoinType joinType){
        switch (joinType) {
            case INNER_JOIN:
                return "inner";
            case RIGHT_JOIN:
                return "right";
            case FULL_JOIN:
                return "full_outer";
            case LEFT_JOIN:
                return "left";
            default:
                return  "left_right_merge_join";
        }
    }

    /**
     * Output order follows totalColumns, including any row-index entries that handleRowIndexJoin
     * appended.
     */
    private static Column[] handleOutputFields(Dataset<Row> dataFrame, JoinColumnInfo[] totalColumns){
        return Arrays.stream(totalColumns).map(c -> {
            Function<String, String> fieldNameMapping = c.isLeft() ? SparkEtlJoinHelper::mapLeftFieldName : SparkEtlJoinHelper::mapRightFieldName;
            String name = fieldNameMapping.apply(c.getOriginColumn());
            return dataFrame.apply(EscapeUtil.getEscapeName(name)).name(c.getJoinedColumn());
        }).toArray(Column[]::new);
    }

    /**
     * Lists the left output columns that are not join keys, in totalColumns order;
     * getRightOtherColumns does the same for the right side, and the merged select places both
     * lists after the key columns.
     */
    private static List<String> getLeftOtherColumns(MultiJoinInfo joinInfo) {
        List<String> leftOtherColumns = new ArrayList<>();
        List<String> leftGistColumns = Arrays.asList(joinInfo.getLeftColumns());
        for (JoinColumnInfo joinColumnInfo : joinInfo.getTotalColumns()) {
            if (joinColumnInfo.isLeft() && !leftGistColumns.contains(joinColumnInfo.getOriginColumn())) {
                leftOtherColumns.add(joinColumnInfo.getOriginColumn());
            }
        }
        return leftOtherColumns;
    }

    private static Type[] analyzeGistType(String[] leftGistColumns, JoinColumnInfo[] totalColumns) {
        return Arrays.stream(leftGistColumns).map(
                columnName -> findLeftColumn(totalColumns, columnName).getType()).toArray(Type[]::new);
    }

    /**
     * This overload of findLeftColumn searches join metadata rather than a dataset, returning a
     * left entry with the given origin name or null.
     */
    private static JoinColumnInfo findLeftColumn(JoinColumnInfo[] totalColumns, String originalName){
        return Arrays.stream(totalColumns).filter(JoinColumnInfo::isLeft)
                .filter(c -> c.getOriginColumn().equals(originalName)).findAny().orElse(null);
    }

    private static List<String> getRightOtherColumns(MultiJoinInfo joinInfo) {
        List<String> rightOtherColumns = new ArrayList<>();
        List<String> rightGistColumns = Arrays.asList(joinInfo.getRightColumns());
        for (JoinColumnInfo joinColumnInfo : joinInfo.getTotalColumns()) {
            if (!joinColumnInfo.isLeft() && !rightGistColumns.contains(joinColumnInfo.getOriginColumn())) {
                rightOtherColumns.add(joinColumnInfo.getOriginColumn());
            }
        }
        return rightOtherColumns;
    }

    /**
     * Caps the row count only when etlLimit marks a preview; otherwise the dataset comes back
     * unchanged.
     */
    public static Dataset<Row> limitRowForPreview(Dataset<Row> dataFrame , EtlLimit etlLimit){
        if(etlLimit.isPreview()){
            dataFrame = dataFrame.limit(etlLimit.getPreviewLimit());
        }
        return dataFrame;
    }


}
