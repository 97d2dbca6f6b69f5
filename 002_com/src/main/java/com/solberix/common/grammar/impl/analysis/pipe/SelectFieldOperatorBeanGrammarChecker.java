/*
 * Checks the field-selection step against the current tables and turns it into the step's column
 * list. For each chosen field it resolves the source table, asks the base checker for that table's
 * availability, and then fetches the field's definition; each failure adds a miss record and skips
 * the field. Results are gathered in local lists and written into a fresh result only at the end,
 * after which the base checker's duplicate check runs over it. The previous result passed to the
 * constructor is not read by check.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.MissTableInfo;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckContext;
import com.solberix.common.grammar.api.analysis.TableAvailableStatus;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckResult;
import com.solberix.common.grammar.impl.fieldinfo.GrammarCheckFieldInfo;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The first step of an analysis table: the fields chosen from other tables. A field whose table is
 * missing or red-marked, or which no longer exists, is reported; the others become the columns,
 * keeping their source field id (or the id the step gives them) and their type. A field read with
 * a date grouping gets an unknown type. Relation paths between the chosen tables are not checked.
 */
public class SelectFieldOperatorBeanGrammarChecker extends AbstractOperatorBeanGrammarPipeChecker<SelectFieldBean> {

    public SelectFieldOperatorBeanGrammarChecker(GrammarPipeCheckResult preResult, GrammarPipeCheckContext context) {
        super(preResult, context);
    }

    @Override
    public GrammarPipeCheckResult check(SelectFieldBean operatorBean) {
        GrammarPipeCheckResult result = GrammarPipeCheckResult.createEmpty();
        List<GrammarCheckFieldInfo> fields = new ArrayList<>();
        List<MissFieldInfo> missFields = new ArrayList<>();
        List<MissTableInfo> missTables = new ArrayList<>();
        if (null != operatorBean && null != operatorBean.getValue()) {
            for (SelectFieldBeanItem item : operatorBean.getValue()) {
                // Items with no field id are ignored rather than reported.
                if (null == item || isEmptyId(item.getField())) {
                    continue;
                }
                String fieldId = item.getField();
                // An explicit table name wins; otherwise the table is taken from the fine field
                // id.
                String tableName = StringUtils.isNotEmpty(item.getTableName()) ? item.getTableName()
                        : ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fieldId);
                TableAvailableStatus status = getTableAvailableStatusByTableId(tableName);
                // A missing table reports both the field and the table, and the field's own
                // definition is never looked up.
                if (status == TableAvailableStatus.MISS) {
                    missFields.add(MissFieldInfo.createTableMiss(fieldId));
                    missTables.add(MissTableInfo.createMiss(tableName));
                    continue;
                }
                if (status == TableAvailableStatus.RED_MARK) {
                    missFields.add(MissFieldInfo.createTableRedMark(fieldId));
                    missTables.add(MissTableInfo.createRedMark(tableName));
                    continue;
                }
                FineBusinessField field = getOriginFineBusinessField(fieldId);
                if (null == field) {
                    // The missing field is reported with a name decoded from its id, since there
                    // is no definition to supply one.
                    missFields.add(MissFieldInfo.createNormal(fieldId, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId)));
                    continue;
                }
                // The output id is the step's own id when one is set, so later steps refer to the
                // column by that id while the source id stays in the origin list.
                String outputId = StringUtils.isNotEmpty(item.getSelectFieldId()) ? item.getSelectFieldId() : fieldId;
                // Example: a date field of type 48 read with group 1 gets type 0, so a later DATE
                // rule rejects it while ANY still passes.
                int type = item.getGroup() != 0 ? 0 : field.getType();
                fields.add(GrammarCheckFieldInfo.create(field.getName(), outputId, type, new String[]{fieldId}));
            }
        }
        result.getFieldInfo().setFieldsInfos(fields);
        // Merging starts from an empty list because there are no earlier misses to carry over.
        result.getGrammarCheckResultBean().setMissFieldInfo(mergeMissFields(Collections.<MissFieldInfo>emptyList(), missFields));
        result.getGrammarCheckResultBean().setMissTableInfo(mergeMissTableInfos(Collections.<MissTableInfo>emptyList(), missTables));
        result.getGrammarCheckResultBean().setMissFormulateInfo(Collections.emptyList());
        // Runs last so it sees the complete column list.
        checkDuplicateFields(result);
        return result;
    }
}
