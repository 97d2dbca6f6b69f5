/*
 * Checks row permission filters against the current table configuration and reports, in a
 * GrammarCheckResultBean, the fields and tables that are gone, red-marked or of another type. Each
 * visit maps a filter kind to an expected column type and calls check, or checkLogin for the
 * filters on the logged-in user; Empty and False filters check nothing. Both build a fresh result
 * and fill it through checkField, which looks up the table through the TableCell and then searches
 * its fields. And and Or filters run combine, which visits each child with this same visitor and
 * merges the results, dropping any field or table already reported.
 */
package com.solberix.common.impl.authority;

import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthAndFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthFalseFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.basic.AuthOrFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateAfterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBeforeFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.date.AuthDateNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberGreaterOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberLessOrEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongAuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotBelongLoginAuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotEqualFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.number.AuthNumberNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotBelongFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotBelongLoginFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotContainFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotEndWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNotStartWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringNullFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.string.AuthStringStartWithFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.burger.api.bean.configuration.table.grammar.MissTableInfo;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.grammar.impl.analysis.TableRedMarkCheckHelper;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Checks a row permission filter against the current configuration: every field it filters on
 * (and, for login filters, the user-table field whose values it uses) must still exist, with the
 * type the filter expects (48 date, 32 number, 16 text). A missing table is reported both as a
 * missing table and as a table-missing field; a red-marked analysis table as a red-marked
 * field; a missing field or a changed type as such. Combined filters collect the reports of
 * their children, each field and table once. Tables are looked up without user authority.
 */
public class FineAuthFilterGrammarCheckVisitor implements AuthFilterBeanVisitor<GrammarCheckResultBean> {
    /**
     * The only state: every checkField call reads tables through it, so one visitor can check many
     * filters.
     */
    private final TableCell tableCell;

    /**
     * The cell is used as given by every later field check.
     */
    public FineAuthFilterGrammarCheckVisitor(TableCell tableCell) {
        this.tableCell = tableCell;
    }

    /**
     * And and Or are checked alike, because a missing field breaks the filter whatever the
     * operator.
     */
    @Override
    public GrammarCheckResultBean visit(AuthAndFilterBean authAndFilterBean) {
        return combine(authAndFilterBean.getFilterValue());
    }

    @Override
    public GrammarCheckResultBean visit(AuthOrFilterBean authOrFilterBean) {
        return combine(authOrFilterBean.getFilterValue());
    }

    /**
     * Nothing is looked up for an Empty filter, so its result is always empty.
     */
    @Override
    public GrammarCheckResultBean visit(AuthEmptyFilterBean authEmptyFilterBean) {
        return new GrammarCheckResultBean();
    }

    /**
     * A False filter likewise reports nothing.
     */
    @Override
    public GrammarCheckResultBean visit(AuthFalseFilterBean authFalseFilterBean) {
        return new GrammarCheckResultBean();
    }

    /**
     * Every date filter, including the null and not-null tests, expects a date column; a field now
     * of another type is reported as a type change.
     */
    @Override
    public GrammarCheckResultBean visit(AuthDateBelongFilterBean authDateBelongFilterBean) {
        return check(authDateBelongFilterBean, BICommonConstants.COLUMN.DATE);
    }

    @Override
    public GrammarCheckResultBean visit(AuthDateEqualFilterBean authDateEqualFilterBean) {
        return check(authDateEqualFilterBean, BICommonConstants.COLUMN.DATE);
    }

    @Override
    public GrammarCheckResultBean visit(AuthDateNullFilterBean authDateNullFilterBean) {
        return check(authDateNullFilterBean, BICommonConstants.COLUMN.DATE);
    }

    @Override
    public GrammarCheckResultBean visit(AuthDateNotBelongFilterBean authDateNotBelongFilterBean) {
        return check(authDateNotBelongFilterBean, BICommonConstants.COLUMN.DATE);
    }

    @Override
    public GrammarCheckResultBean visit(AuthDateNotEqualFilterBean authDateNotEqualFilterBean) {
        return check(authDateNotEqualFilterBean, BICommonConstants.COLUMN.DATE);
    }

    @Override
    public GrammarCheckResultBean visit(AuthDateNotNullFilterBean authDateNotNullFilterBean) {
        return check(authDateNotNullFilterBean, BICommonConstants.COLUMN.DATE);
    }

    @Override
    public GrammarCheckResultBean visit(AuthDateBeforeFilterBean authDateBeforeFilterBean) {
        return check(authDateBeforeFilterBean, BICommonConstants.COLUMN.DATE);
    }

    @Override
    public GrammarCheckResultBean visit(AuthDateAfterFilterBean authDateAfterFilterBean) {
        return check(authDateAfterFilterBean, BICommonConstants.COLUMN.DATE);
    }

    /**
     * Number filters expect a number column, NotBelongAuth included.
     */
    @Override
    public GrammarCheckResultBean visit(AuthNumberBelongFilterBean authNumberBelongFilterBean) {
        return check(authNumberBelongFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberEqualFilterBean authNumberEqualFilterBean) {
        return check(authNumberEqualFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberNullFilterBean authNumberNullFilterBean) {
        return check(authNumberNullFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberNotBelongAuthFilterBean authNumberNotBelongAuthFilterBean) {
        return check(authNumberNotBelongAuthFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberNotEqualFilterBean authNumberNotEqualFilterBean) {
        return check(authNumberNotEqualFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberNotNullFilterBean authNumberNotNullFilterBean) {
        return check(authNumberNotNullFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberGreaterFilterBean authNumberGreaterFilterBean) {
        return check(authNumberGreaterFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberGreaterOrEqualFilterBean authNumberGreaterOrEqualFilterBean) {
        return check(authNumberGreaterOrEqualFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberLessOrEqualFilterBean authNumberLessOrEqualFilterBean) {
        return check(authNumberLessOrEqualFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberLessFilterBean authNumberLessFilterBean) {
        return check(authNumberLessFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    /**
     * String filters expect a text column, including the pattern filters.
     */
    @Override
    public GrammarCheckResultBean visit(AuthStringBelongFilterBean authStringBelongFilterBean) {
        return check(authStringBelongFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringContainFilterBean authStringContainFilterBean) {
        return check(authStringContainFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringNullFilterBean authStringNullFilterBean) {
        return check(authStringNullFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringEndWithFilterBean authStringEndWithFilterBean) {
        return check(authStringEndWithFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringNotBelongFilterBean authStringNotBelongFilterBean) {
        return check(authStringNotBelongFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringNotContainFilterBean authStringNotContainFilterBean) {
        return check(authStringNotContainFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringNotNullFilterBean authStringNotNullFilterBean) {
        return check(authStringNotNullFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringStartWithFilterBean authStringStartWithFilterBean) {
        return check(authStringStartWithFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringNotStartWithFilterBean authStringNotStartWithFilterBean) {
        return check(authStringNotStartWithFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringNotEndWithFilterBean authStringNotEndWithFilterBean) {
        return check(authStringNotEndWithFilterBean, BICommonConstants.COLUMN.STRING);
    }

    /**
     * Login filters check the filtered field against the expected type, but check the value field
     * only for existence.
     */
    @Override
    public GrammarCheckResultBean visit(AuthNumberBelongLoginFilterBean authNumberBelongLoginFilterBean) {
        return checkLogin(authNumberBelongLoginFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthNumberNotBelongLoginAuthFilterBean authNumberNotBelongLoginAuthFilterBean) {
        return checkLogin(authNumberNotBelongLoginAuthFilterBean, BICommonConstants.COLUMN.NUMBER);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringBelongLoginFilterBean authStringBelongLoginFilterBean) {
        return checkLogin(authStringBelongLoginFilterBean, BICommonConstants.COLUMN.STRING);
    }

    @Override
    public GrammarCheckResultBean visit(AuthStringNotBelongLoginFilterBean authStringNotBelongLoginFilterBean) {
        return checkLogin(authStringNotBelongLoginFilterBean, BICommonConstants.COLUMN.STRING);
    }

    /**
     * A null child list gives an empty result. Children are visited in order, so when a field
     * repeats, the first child's entry is the one kept.
     */
    private GrammarCheckResultBean combine(List<AuthFilterBean> children) {
        GrammarCheckResultBean result = new GrammarCheckResultBean();
        if (null == children) {
            return result;
        }
        for (AuthFilterBean child : children) {
            if (null != child) {
                // Results of nested And and Or filters are already free of repeats when they are
                // merged upward.
                merge(result, child.accept(this));
            }
        }
        return result;
    }

    /**
     * Removes repeats by field id and by table name, both against what into already holds and
     * among the entries of from. Example: into has a miss for F, and from has a type change for F
     * and a miss for G; only G's entry is added.
     */
    private static void merge(GrammarCheckResultBean into, GrammarCheckResultBean from) {
        if (null == from) {
            return;
        }
        // The sets are rebuilt from into's current lists on each call, so into can be any earlier
        // result.
        Set<String> fieldIds = new HashSet<>();
        for (MissFieldInfo info : into.getMissFieldInfo()) {
            fieldIds.add(info.getFieldId());
        }
        for (MissFieldInfo info : from.getMissFieldInfo()) {
            if (fieldIds.add(info.getFieldId())) {
                into.getMissFieldInfo().add(info);
            }
        }
        Set<String> tables = new HashSet<>();
        for (MissTableInfo info : into.getMissTableInfo()) {
            tables.add(info.getTableName());
        }
        for (MissTableInfo info : from.getMissTableInfo()) {
            if (tables.add(info.getTableName())) {
                into.getMissTableInfo().add(info);
            }
        }
    }

    /**
     * The filter's stored field name is passed on, so that a plain missing field is reported with
     * a readable name.
     */
    private GrammarCheckResultBean check(AbstractAuthFieldFilterBean<?> bean, int expectedType) {
        GrammarCheckResultBean result = new GrammarCheckResultBean();
        checkField(result, bean.getFieldId(), bean.getFieldName(), expectedType);
        return result;
    }

    /**
     * The filtered field and the login-side field (the filter value) must both exist; the
     * login-side field may be of any type.
     */
    private GrammarCheckResultBean checkLogin(AbstractAuthFieldFilterBean<String> bean, int expectedType) {
        GrammarCheckResultBean result = new GrammarCheckResultBean();
        checkField(result, bean.getFieldId(), bean.getFieldName(), expectedType);
        // For login filters, the filter value is read as a fine field id, not as data.
        String valueFieldId = bean.getFilterValue();
        if (StringUtils.isNotEmpty(valueFieldId)) {
            // No name is known for the value field, and NONE turns off the type comparison in
            // checkField.
            checkField(result, valueFieldId, null, BICommonConstants.COLUMN.NONE);
        }
        return result;
    }

    private void checkField(GrammarCheckResultBean result, String fineFieldId, String fieldName, int expectedType) {
        // An empty id is skipped and produces no report.
        if (StringUtils.isEmpty(fineFieldId)) {
            return;
        }
        // Parsed before the lookup because, when the table is absent, the id is the only source of
        // its name.
        String tableName = ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fineFieldId);
        Optional<FineBusinessTable> table;
        try {
            table = tableCell.getSingleTableByFineFieldIdWithoutAuth(fineFieldId);
        } catch (FineEngineException e) {
            // A lookup failure is logged and handled as a missing table, so the check returns a
            // result instead of throwing.
            FineLoggerFactory.getLogger().warn(e, "authority filter check: table of field {} not found: {}", fineFieldId, e.getMessage());
            table = Optional.empty();
        }
        // For a missing table, the field is reported as table-missing and the table as missing,
        // and no further checks run.
        if (!table.isPresent()) {
            result.getMissFieldInfo().add(MissFieldInfo.createTableMiss(fineFieldId));
            result.getMissTableInfo().add(MissTableInfo.createMiss(tableName));
            return;
        }
        // In a red-marked table, the field is reported as red-marked under the table's current
        // name, and the fields themselves are not inspected.
        if (!TableRedMarkCheckHelper.isTableValidStatusNotRedMark(table.get())) {
            result.getMissFieldInfo().add(MissFieldInfo.createTableRedMark(fineFieldId));
            result.getMissTableInfo().add(MissTableInfo.createRedMark(table.get().getName()));
            return;
        }
        FineBusinessField found = null;
        // A table with no field list is treated as having no fields, so the field is then reported
        // missing.
        List<FineBusinessField> fields = null == table.get().getFields() ? new ArrayList<FineBusinessField>() : table.get().getFields();
        for (FineBusinessField field : fields) {
            // Fields are matched by the full fine field id, and the first match wins.
            if (null != field && AssistUtils.equals(fineFieldId, field.getId())) {
                found = field;
                break;
            }
        }
        if (null == found) {
            // The reported name is the one the filter stored, since the field no longer exists to
            // supply one.
            result.getMissFieldInfo().add(MissFieldInfo.createNormal(fineFieldId, fieldName));
            return;
        }
        // Example: a date filter on a field that is now a number reports a type change with the
        // field's current name and type; with NONE, any type passes.
        if (expectedType != BICommonConstants.COLUMN.NONE && found.getType() != expectedType) {
            result.getMissFieldInfo().add(MissFieldInfo.createTypeChange(fineFieldId, found.getName(), found.getType()));
        }
    }
}
