/*
 * Collects short text entries describing the steps of a Spark ETL run and joins them with '-' into
 * one description. Callers append entries in step order through the add methods. addSaveProcess
 * instead puts the sink entry at the head of the list, so the sink comes first whatever the call
 * order. buildDescription logs and returns the joined text, and buildSinkInDescription returns the
 * same text wrapped in square brackets.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.config.DirectTableNameToDistributedFactory;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.spider.etl.meta.TransTypeMeta;
import com.fr.log.FineLoggerFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.spark.sql.types.StructType;

public class DescriptionList {
    private static final String SPECIAL_TABLE_NAME = "dataSet,joinCache,rowStream";
    private static final String ROWSTREAM_PREFIX = "##";
    private static final String MEMORY = "(memeory)";

    private List<String> list = new LinkedList<>();

    public int size() {
        return list.size();
    }

    /**
     * Every 'dummy' substring is removed before conversion. Any failure in the conversion is
     * logged and yields an empty name, so the entry still builds as '(tableName)'.
     */
    public String formatTableNameToDirect(String tableName) {
        try {
            return DirectTableNameToDistributedFactory.transferDistributedNameToDirectTableName(tableName.replace("dummy", ""));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("Get BI table name error, return empty name");
            return "";
        }
    }

    public void addTableName(String tableName) {
        // A non-special name produces '<direct name>(<tableName>)'. A special name still adds an
        // empty entry, which leaves an empty segment between dashes in the joined text.
        list.add(isSpecialTableName(tableName) ? "" : formatTableNameToDirect(tableName) + "(" + (tableName.startsWith(ROWSTREAM_PREFIX) ? "rowStream" : tableName) + ")");
    }

    private boolean isSpecialTableName(String tableName) {
        // contains tests whether tableName is a substring of the comma-joined constant. So
        // 'joinCache' matches, and so do fragments such as 'Set' or an empty name.
        return SPECIAL_TABLE_NAME.contains(tableName) || tableName.startsWith(ROWSTREAM_PREFIX);
    }

    public void addNormalProcess(String normalProcess) {
        list.add(normalProcess);
    }

    public void addJoinOrUnionProcess(String type, String description) {
        list.add(type + ":" + description);
    }

    public void addSaveProcess(String saveTableName) {
        String description = "sinkToTable:" + formatTableNameToDirect(saveTableName) + "(" + saveTableName + ")";
        if (list instanceof LinkedList) {
            ((LinkedList) list).addFirst(description);
        } else {
            list.add(description);
        }
    }

    public String buildSinkInDescription() {
        return "[" + String.join("-", list) + "]";
    }

    public String buildDescription() {
        String result = String.join("-", list);
        FineLoggerFactory.getLogger().info("[sparkDescription] " + result);
        return result;
    }

    public void addMemoryProcess() {
        list.add(MEMORY);
    }

    public void addCriteriaBy(BaseCriteria criteria) {
        // A null collection counts as 0. For example, 3 projections, a null condition list and 1
        // group give 'criteriaBy[select 3 where 0 group 1]'.
        String builder = "criteriaBy[select "
                + (criteria.getProjections() == null ? 0 : criteria.getProjections().size())
                + " where "
                + (criteria.getConditions() == null ? 0 : criteria.getConditions().size())
                + " group "
                + (criteria.getGroups() == null ? 0 : criteria.getGroups().size())
                + "]";
        list.add(builder);
    }

    public void addFieldSetting(List<FieldSettingEtlMeta> fieldSettingBeans) {
        long used = fieldSettingBeans.stream().filter(FieldSettingEtlMeta::isUsed).count();
        // Three beans with two used produce 'fieldSetting[used:2,unset:1]'.
        list.add("fieldSetting[" + String.format("used:%s,unset:%s", used, fieldSettingBeans.size() - used) + "]");
    }

    public void addFieldTypeTrans(TransTypeMeta transTypeMeta, StructType schema) {
        StringBuilder stringBuilder = new StringBuilder();
        int count = transTypeMeta.getSize();
        // Index i in transTypeMeta refers to schema field i, so the schema needs at least
        // getSize() fields in the same order.
        for (int i = 0; i < count; i++) {
            if (transTypeMeta.isTypeTransed(i)) {
                stringBuilder.append(String.format("%s(%s-%s),",
                        schema.fields()[i].name(),
                        schema.fields()[i].dataType().typeName(),
                        transTypeMeta.getResultType(i).getTypeClass().getSimpleName()));
            }
        }
        // Drops the trailing comma after the last entry. With no converted field the builder stays
        // empty and the entry reads 'fieldTypeTrans[]'.
        if (stringBuilder.length() > 1) {
            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
        }
        list.add("fieldTypeTrans[" + stringBuilder.toString() + "]");
    }
}
