/*
 * Rewrites a row-permission filter tree for one business table so that only conditions on fields
 * that apply to that table remain. AND and OR nodes recurse into their children through this same
 * visitor and are rebuilt from the children that survive. Every leaf condition goes through one
 * shared check: its field id is translated to a real field id, then to a table name, and that name
 * must be among the visited table's attached tables. A leaf that fails the check becomes null and
 * is logged. The table given to the constructor is the only state, and every leaf check reads it.
 */
package com.solberix.activate.engine.upgrade.authority;

import com.solberix.activate.engine.upgrade.etl.FineAuthFilterBeanUtils;
import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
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
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The result for a node is the node itself, a rebuilt AND/OR combination, or null when nothing in
 * it applies to the table; a null root makes the handler skip that table.
 */
public class RowFilterUpgradeVisitor implements AuthFilterBeanVisitor<AuthFilterBean> {
    /**
     * Its name drives every leaf check and never changes after construction, so one visitor serves
     * one table.
     */
    private FineBusinessTable table;

    public RowFilterUpgradeVisitor(FineBusinessTable table) {
        this.table = table;
    }

    @Override
    public AuthFilterBean visit(AuthAndFilterBean filterBean) {
        // Children are visited first, and the combine utility receives true to mark an AND
        // together with only the children that passed the field check; a condition on an unrelated
        // table's field is simply absent from the list passed on.
        List<AuthFilterBean> childFilters = filterBean.getFilterValue();
        List<AuthFilterBean> parsedChildrenFilters = getParsedChildren(childFilters);
        return FineAuthFilterBeanUtils.getCombineFilter(true, parsedChildrenFilters);
    }

    @Override
    public AuthFilterBean visit(AuthOrFilterBean filterBean) {
        // Uses the same traversal as the AND case, but passes false so the combination is built as
        // an OR over the surviving children.
        List<AuthFilterBean> childFilters = filterBean.getFilterValue();
        List<AuthFilterBean> parsedChildrenFilters = getParsedChildren(childFilters);
        return FineAuthFilterBeanUtils.getCombineFilter(false, parsedChildrenFilters);
    }

    /**
     * The empty and false markers are cast to field filters and go through the same field check as
     * every comparison below, so they too are kept only when their field id resolves to an
     * attached table.
     */
    @Override
    public AuthFilterBean visit(AuthEmptyFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthFalseFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    /**
     * Every date, number and string comparison is handled the same way: the bean's operator and
     * values are never inspected, only its field id.
     */
    @Override
    public AuthFilterBean visit(AuthDateBelongFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthDateEqualFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthDateNullFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthDateNotBelongFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthDateNotEqualFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthDateNotNullFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthDateBeforeFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthDateAfterFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberBelongFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberEqualFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberNullFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberNotBelongAuthFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberNotEqualFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberNotNullFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberGreaterFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberGreaterOrEqualFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberLessOrEqualFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberLessFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringBelongFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringContainFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringNullFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringEndWithFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringNotBelongFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringNotContainFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringNotNullFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringStartWithFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringNotStartWithFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringNotEndWithFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    /**
     * The login-based belong variants follow the same rule; nothing about the current user is
     * resolved during the rewrite.
     */
    @Override
    public AuthFilterBean visit(AuthNumberBelongLoginFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthNumberNotBelongLoginAuthFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringBelongLoginFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    @Override
    public AuthFilterBean visit(AuthStringNotBelongLoginFilterBean filterBean) {
        return parseSingleFilterBean((AbstractAuthFieldFilterBean) filterBean);
    }

    /**
     * The provider is asked again on every call rather than cached, so each leaf check uses the
     * current relation path cell.
     */
    private RelationPathCell getRelationPathCell() {
        return SpiderCellCreator.getCellProvider().relationPathCell();
    }

    /**
     * Because this method is protected, a subclass can override it to supply another translator;
     * the default looks up the factory's provider on each call.
     */
    protected IdNameTranslator idNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }

    /**
     * An empty field id short-circuits to false, so a leaf without a field is always dropped.
     */
    private boolean isRowFilterEffective(String tableName, String fineFieldId) {
        if (StringUtils.isEmpty(fineFieldId)) {
            return false;
        }
        // For example, when visiting table A whose attached names are [A, B], a leaf whose field
        // resolves to table name B is kept, while one resolving to C returns false.
        List<String> attachedTableNames = getRelationPathCell().getAttachedTableNames(tableName);
        // The stored field id is translated before FieldIdUtils extracts the table id from it, and
        // that table id is then turned into the name compared against the attached list.
        String realFieldId = idNameTranslator().getRealFieldId(fineFieldId);
        String effectiveTableName = idNameTranslator().getTableName(FieldIdUtils.getTableIdByFieldID(realFieldId));
        return attachedTableNames.contains(effectiveTableName);
    }

    /**
     * Null and empty lists both give an empty result.
     */
    private List<AuthFilterBean> getParsedChildren(List<AuthFilterBean> childFilters) {
        List<AuthFilterBean> parsedChildren = new ArrayList<AuthFilterBean>();
        if (CollectionUtils.isNotEmpty(childFilters)) {
            for (AuthFilterBean child : childFilters) {
                // Each child is sent back through accept with this same visitor, so nested AND/OR
                // groups are rewritten recursively against the same table.
                AuthFilterBean parsed = child.accept(this);
                // Each child's result, which may be null for a dropped child, is added through
                // putIfNotNull.
                CollectionUtils.putIfNotNull(parsedChildren, parsed);
            }
        }
        return parsedChildren;
    }

    /**
     * When the field applies, this returns the original bean unchanged rather than a copy;
     * otherwise it logs the table and field name at info level and returns null, which the parent
     * group leaves out and which, at the root, makes the caller skip the table.
     */
    private <T> AbstractAuthFieldFilterBean parseSingleFilterBean(AbstractAuthFieldFilterBean<T> originFilterBean) {
        if (isRowFilterEffective(table.getName(), originFilterBean.getFieldId())) {
            return originFilterBean;
        } else {
            FineLoggerFactory.getLogger().info("table: {}, cancel filter, filter name is : {}", table.getName(), originFilterBean.getFieldName());
            return null;
        }
    }
}
