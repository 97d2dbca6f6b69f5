/*
 * Turns incremental SQL into row iterators that match a table's stored field layout, called the
 * analysis fields here. The generator's SQL is first rewritten with the entry's running
 * update-time record, and its fields are derived through the data-source driver. Analysis fields
 * come from the cache DB table when it exists and otherwise from the analysis service. All
 * matching is by field name: getLeftFieldInfoWithColumnIndex maps SQL result positions to analysis
 * fields, and checkSqlFieldsAndAnalysisFields requires one side's names to all exist on the other
 * side. getRowIterator combines these into a DirectAppendResultSetRowIterator.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.datamodel.AbstractDataRowIterator;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.exception.IncreaseLoadException;
import com.solberix.update.core.load.spider.load.check.IncreaseLoadCheckResult;
import com.solberix.update.core.load.spider.load.increase.IncreaseType;
import com.solberix.update.core.load.spider.load.iterator.DirectAppendResultSetRowIterator;
import com.solberix.update.core.load.spider.load.iterator.TransDataIteratorFactory;
import com.solberix.update.core.timerecord.TableUpdateTimeSqlParser;
import com.solberix.update.impl.schedule.meta.RowIteratorGenerator;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

public class SpiderIncreaseLoadHelper {
    private RowIteratorGenerator generator;

    public SpiderIncreaseLoadHelper(RowIteratorGenerator generator) {
        this.generator = generator;
    }

    /**
     * Each call rebuilds the SqlInfo with the fixed id "1", so the time record is re-read and the
     * actual SQL is logged again on every call.
     */
    @NotNull
    private SqlInfo getSqlInfo(RowIteratorGenerator generator) {
        SqlInfo sqlInfo = new SqlInfo();
        sqlInfo.setId("1");
        sqlInfo.setDbName(generator.getDbName());
        sqlInfo.setSql(getActualSql(generator.getSql()));
        return sqlInfo;
    }

    /**
     * Returns the SQL column names that also exist among the analysis fields, in analysis-field
     * order. For example, SQL columns [a,b,c] and analysis fields [c,x,a] give the map {2:c, 0:a},
     * so the result is [c,a] and x is dropped.
     */
    public List<String> getColumnNames() {
        SqlInfo sqlInfo = getSqlInfo(generator);
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(sqlInfo);
        EntityCreateContext build = new EntityCreateContextBuilder()
                .setConfProvider(EntityCreatorConfProviderHelper.createUnsupported())
                .build();
        //适用于增量更新
        FieldInfo fieldInfo = driver.getFieldInfoCreator().create(sqlInfo, build);
        FieldInfo analysisFieldInfo = getAnalysisFieldInfo();
        Map<Integer, Field> fieldInfoWithColumIndex = getLeftFieldInfoWithColumnIndex(fieldInfo, analysisFieldInfo);
        int[] columnIndex = fieldInfoWithColumIndex.keySet().stream().mapToInt(x -> x).toArray();
        return Arrays.stream(columnIndex)
                .mapToObj(index -> fieldInfo.getFields()[index].getName())
                .collect(Collectors.toList());
    }

    public AbstractDataRowIterator getRowIterator(IncreaseType increaseType) {
        SqlInfo sqlInfo = getSqlInfo(generator);
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(sqlInfo);
        EntityCreateContext build = new EntityCreateContextBuilder()
                .setConfProvider(EntityCreatorConfProviderHelper.createUnsupported())
                .build();
        //适用于增量更新
        FieldInfo fieldInfo = driver.getFieldInfoCreator().create(sqlInfo, build);
        // The entity reads the SQL result under alias T. Validation only happens after the entity
        // and type arrays are built, and a failed check throws IncreaseLoadException carrying the
        // check's message.
        AbstractSqlEntity entity = (AbstractSqlEntity) driver.getEntityCreator()
                .createEntity(sqlInfo, fieldInfo, "T", new EntityCreateContextBuilder().build());
        FieldInfo analysisFieldInfo = getAnalysisFieldInfo();
        //下标和offset
        Map<Integer, Field> fieldMap = getLeftFieldInfoWithColumnIndex(fieldInfo, analysisFieldInfo);
        Type[] analysisTypes = getTargetTypes(analysisFieldInfo);
        Type[] appendTypes = getTargetTypes(fieldInfo);
        IncreaseLoadCheckResult checkResult = checkSqlFieldsAndAnalysisFields(fieldInfo, analysisFieldInfo, increaseType);
        if (!checkResult.isCheck()) {
            throw new IncreaseLoadException(checkResult.getErrorMsg());
        }
        // DELETE passes one analysis type per fieldMap entry, in map order. Every other type
        // passes the full analysis type array in analysis-field order.
        if (increaseType == IncreaseType.DELETE) {
            return new DirectAppendResultSetRowIterator(entity, fieldMap, appendTypes, getRigthFieldInfoTypeWithLeftFieldInfo(fieldInfo, analysisFieldInfo, fieldMap), TransDataIteratorFactory.silence());

        } else {
            return new DirectAppendResultSetRowIterator(entity, fieldMap, appendTypes, analysisTypes, TransDataIteratorFactory.silence());
        }
    }

    public IncreaseLoadCheckResult checkSqlFieldsAndAnalysisFields(FieldInfo sqlFieldInfo, FieldInfo analysisFieldInfo, IncreaseType increaseType) {
        // A null or field-less side fails with the field-empty result. APPEND needs every analysis
        // field present among the SQL columns, and any other type needs every SQL column present
        // among the analysis fields.
        if (sqlFieldInfo == null || analysisFieldInfo == null) {
            return IncreaseLoadCheckResult.createFieldEmptyFalse();
        }
        List<Field> sqlFields = Arrays.asList(sqlFieldInfo.getFields());
        List<Field> analysisFields = Arrays.asList(analysisFieldInfo.getFields());
        if (CollectionUtils.isEmpty(sqlFields) || CollectionUtils.isEmpty(analysisFields)) {
            return IncreaseLoadCheckResult.createFieldEmptyFalse();
        }
        if (increaseType == IncreaseType.APPEND) {
            return SpiderIncreaseLoadHelper.this.isLeftFieldsNotAllInRightFields(analysisFields, sqlFields);
        } else {
            return SpiderIncreaseLoadHelper.this.isLeftFieldsNotAllInRightFields(sqlFields, analysisFields);
        }
    }

    public IncreaseLoadCheckResult isLeftFieldsNotAllInRightFields(List<Field> left, List<Field> right) {
        // Left names with no same-named field on the right are joined with commas and reported
        // through the field-not-found result; for example, left [a,b,c] and right [a] report
        // "b,c". When nothing is missing, the check passes.
        String errorMsg = left.stream()
                .filter(field ->
                        right.stream().noneMatch(sqlField ->
                                CompareUtils.isEqual(field.getName(), sqlField.getName())
                        )
                ).map(Field::getName).collect(Collectors.joining(","));
        if (StringUtils.isNotEmpty(errorMsg)) {
            return IncreaseLoadCheckResult.createFieldNotFoundFalse(errorMsg);
        }
        return IncreaseLoadCheckResult.createCheckTrue();
    }

    public FieldInfo getAnalysisFieldInfo() {
        FieldInfo analysisFieldInfo = null;
        String entryInfoId = generator.getEntryInfoId();
        // The cache DB copy is tried first. Any exception there is logged and swallowed, so the
        // analysis-service lookup below serves as fallback, and the method returns null if that
        // lookup is empty too.
        try {
            String alias = FieldUtils.createEntityAlias(entryInfoId);
            DB db = ExecuteContext.getCacheDB();
            if (db.exist(alias)) {
                FineLoggerFactory.getLogger().info("[IncreaseLoad] Use DB Columns Type");
                List<ColumnInfo> columnList = db.readTable(alias).getSuperSatellite().getSatelliteMeta().getColumnList();
                // Fields are built in stored column order, with each column's name passed for both
                // name arguments.
                DefaultField[] defaultFields = columnList.stream().map(i -> DefaultField.createFromConfig(i.getName(), i.getName(), i.getType(), true)).toArray(DefaultField[]::new);
                analysisFieldInfo = FieldInfoImpl.create(entryInfoId, defaultFields);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        if (analysisFieldInfo == null) {
            analysisFieldInfo = UpdateCoreService.bundle().analysis().getFieldInfo(entryInfoId, null).orElse(null);
        }
        return analysisFieldInfo;
    }

    public Type[] getRigthFieldInfoTypeWithLeftFieldInfo(FieldInfo leftFieldInfo, FieldInfo rigthFieldInfo, Map<Integer, Field> fieldMap) {
        // Each left field takes its type from the first same-named right field, and
        // EngineException is thrown if a left field has no match. Only the positions named by
        // fieldMap's keys are then kept, in map order. For example, left [a,b,c], right [c,a,b]
        // and keys [2,0,1] give the right-side types of c, a and b. In getRowIterator's DELETE
        // path the earlier check already requires every SQL column in the analysis fields.
        int[] columnIndex = fieldMap.keySet().stream().mapToInt(x -> x).toArray();
        Type[] mappingType = new Type[leftFieldInfo.getFields().length];
        for (int i = 0; i < mappingType.length; i++) {
            Field field = leftFieldInfo.getFields()[i];
            Optional<Field> optionalField = Arrays.stream(rigthFieldInfo.getFields())
                    .filter(rigthfield -> CompareUtils.isEqual(rigthfield.getName(), field.getName()))
                    .findFirst();
            if (!optionalField.isPresent()) {
                throw new EngineException("can not find fieldName in fieldInfo");
            }
            mappingType[i] = optionalField.get().getType();
        }
        return Arrays.stream(columnIndex).mapToObj(a -> mappingType[a]).toArray(Type[]::new);
    }

    public Type[] getTargetTypes(FieldInfo fieldInfo) {
        // Types are copied position by position, so the array lines up with the field order.
        Type[] types = new Type[fieldInfo.getFields().length];
        for (int index = 0; index < fieldInfo.getFields().length; index++) {
            types[index] = fieldInfo.getFields()[index].getType();
        }
        return types;
    }

    /**
     * 获取右FieldInfo的各字段在左fieldInfo中的下标，找不到的字段被忽略
     *
     * @param leftFieldInfo
     * @param rightFieldInfo
     */
    public Map<Integer, Field> getLeftFieldInfoWithColumnIndex(FieldInfo leftFieldInfo, FieldInfo rightFieldInfo) {
        List<String> fieldNames = Arrays.stream(leftFieldInfo.getFields()).
                map(Field::getName).collect(Collectors.toList());
        List<String> metaNames = Arrays.stream(rightFieldInfo.getFields()).
                map(Field::getName).collect(Collectors.toList());

        // Collectors.toMap throws IllegalStateException if two left fields share a name. Right
        // fields missing from the left all map to -1 and that single entry is removed afterwards.
        // The LinkedHashMap keeps right-field order, and if two right fields hit the same index,
        // the later field replaces the value but keeps the first position.
        Map<String, Integer> offset = IntStream.range(0, fieldNames.size()).boxed().
                collect(Collectors.toMap(fieldNames::get, Function.identity()));
        int[] leftFieldWithIndex = metaNames.stream().mapToInt(x -> offset.get(x) == null ? -1 : offset.get(x)).toArray();
        Map<Integer, Field> fieldMap = new LinkedHashMap<>();
        int metaNameSize = metaNames.size();
        for (int i = 0; i < metaNameSize; i++) {
            int index = leftFieldWithIndex[i];
            fieldMap.put(index, rightFieldInfo.getFields()[i]);
        }
        fieldMap.remove(-1);
        return fieldMap;
    }

    public String getActualSql(String sql) {
        //获取上次更新时间
        TableUpdateTimeRecord record = UpdateCoreService.timeRecord().getRunningRecord(generator.getEntryInfoId());
        String parseSql = new TableUpdateTimeSqlParser().parseSql(sql, record);
        FineLoggerFactory.getLogger().info("actual sql :" + parseSql);
        return parseSql;
    }
}
