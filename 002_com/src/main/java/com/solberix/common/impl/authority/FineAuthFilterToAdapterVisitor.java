/*
 * Walks a role's tree of row filter beans and returns a matching tree of adapters that carry
 * engine filters. AND and OR beans recurse through combine() into combination adapters, the four
 * login filters go through login(), and the remaining field filters go through single(), which
 * hands the bean to an AuthSimpleFieldFilterBeanToEngineFilterVisitor. Both field paths build
 * their SingleFieldSource with createSource(), which turns a field id made of table name and field
 * name into the engine's table id and field id. The user and the config provider are fixed at
 * construction; the provider may be null, in which case table names stand in for table ids and
 * login filters get no values.
 */
package com.solberix.common.impl.authority;

import com.fr.log.FineLoggerFactory;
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
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.EngineObjectBelongFilter;
import com.solberix.common.api.authority.filter.EngineObjectNotBelongFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;
import com.solberix.common.api.authority.filter.adapter.AuthFilterBeanAdapter;
import com.solberix.common.api.authority.filter.adapter.AuthSimpleFieldFilterBeanToEngineFilterVisitor;
import com.solberix.common.api.authority.filter.adapter.CombineAuthFilterBeanAdapter;
import com.solberix.common.api.authority.filter.adapter.SingleAuthFilterBeanAdapter;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the row filter beans of a role into adapters holding engine filters. Filters on the
 * logged-in user are resolved to the values of the user's own rows.
 */
public class FineAuthFilterToAdapterVisitor implements AuthFilterBeanVisitor<AuthFilterBeanAdapter> {

    /**
     * Only read in login(), where it is passed to the config provider to select the user's own
     * rows.
     */
    private final UserAuthority authorityUser;
    /**
     * Supplies table ids for createSource() and the user's row values for login(); every use
     * checks it for null first.
     */
    private final AuthConfigProvider level;

    public FineAuthFilterToAdapterVisitor(UserAuthority authorityUser, AuthConfigProvider level) {
        this.authorityUser = authorityUser;
        this.level = level;
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthAndFilterBean filterBean) {
        // The same visitor converts each child, and the flag true makes the combination an AND.
        return combine(filterBean.getFilterValue(), true);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthOrFilterBean filterBean) {
        // The flag false makes the combination an OR of the children's adapters.
        return combine(filterBean.getFilterValue(), false);
    }

    /**
     * An empty filter holds nothing: an empty combination, which filters no row.
     */
    @Override
    public AuthFilterBeanAdapter visit(AuthEmptyFilterBean filterBean) {
        return new CombineAuthFilterBeanAdapter(new ArrayList<AuthFilterBeanAdapter>(), true);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthFalseFilterBean filterBean) {
        // A false filter is a field filter too, so it takes the same path as the date, number and
        // string filters below.
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateBelongFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateEqualFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateNullFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateNotBelongFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateNotEqualFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateNotNullFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateBeforeFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthDateAfterFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberBelongFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberEqualFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberNullFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberNotBelongAuthFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberNotEqualFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberNotNullFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberGreaterFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberGreaterOrEqualFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberLessOrEqualFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberLessFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringBelongFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringContainFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringNullFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringEndWithFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringNotBelongFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringNotContainFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringNotNullFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringStartWithFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringNotStartWithFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringNotEndWithFilterBean filterBean) {
        return single(filterBean);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberBelongLoginFilterBean filterBean) {
        // true builds a belong filter: the field must hold one of the user's values.
        return login(filterBean, true);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthNumberNotBelongLoginAuthFilterBean filterBean) {
        // false builds a not-belong filter: the field must hold none of the user's values.
        return login(filterBean, false);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringBelongLoginFilterBean filterBean) {
        return login(filterBean, true);
    }

    @Override
    public AuthFilterBeanAdapter visit(AuthStringNotBelongLoginFilterBean filterBean) {
        return login(filterBean, false);
    }

    private AuthFilterBeanAdapter combine(List<AuthFilterBean> children, boolean and) {
        List<AuthFilterBeanAdapter> adapters = new ArrayList<>();
        // A null child list or a null child is skipped, and each adapter is added through
        // CollectionUtils.putIfNotNull; with no usable children the result is an empty combination
        // that keeps the AND/OR flag.
        if (children != null) {
            for (AuthFilterBean child : children) {
                if (child != null) {
                    CollectionUtils.putIfNotNull(adapters, child.accept(this));
                }
            }
        }
        return new CombineAuthFilterBeanAdapter(adapters, and);
    }

    private AuthFilterBeanAdapter single(AbstractAuthFieldFilterBean<?> filterBean) {
        // createSource() returns null for an empty field id, and that null source is passed on
        // both to the filter visitor and to the adapter.
        SingleFieldSource source = createSource(filterBean.getFieldId());
        // The bean itself picks the matching visit method of the nested visitor, which builds the
        // engine filter on the given source.
        EngineFilter filter = filterBean.accept(new AuthSimpleFieldFilterBeanToEngineFilterVisitor(source));
        return new SingleAuthFilterBeanAdapter(source, filter);
    }

    /**
     * The filter value of a login filter is the field, in a table linked to the user table, whose
     * values in the rows of the logged-in user make the allowed (or refused) values.
     */
    private AuthFilterBeanAdapter login(AbstractAuthFieldFilterBean<String> filterBean, boolean belong) {
        SingleFieldSource source = createSource(filterBean.getFieldId());
        List<Object> values = new ArrayList<>();
        // For login filters the filter value is another field id, not a literal value.
        String valueFieldId = filterBean.getFilterValue();
        // With an empty value field id or no provider the value list stays empty and the belong
        // flag is kept, so a belong filter gets an empty list and a not-belong filter excludes
        // nothing.
        if (StringUtils.isNotEmpty(valueFieldId) && level != null) {
            try {
                // The table name is taken from the value field id, and the provider returns values
                // keyed by field id for the rows that belong to the user.
                String valueTableName = FieldIdUtils.getFineTableNameFromFineFieldId(valueFieldId);
                Map<String, List<Object>> rowValues = level.getRowValueByUserAuthority(valueTableName, authorityUser);
                // A null map or a missing key leaves the list empty, with the same effect as
                // having no provider.
                List<Object> userValues = rowValues == null ? null : rowValues.get(valueFieldId);
                if (userValues != null) {
                    values.addAll(userValues);
                }
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().error(e, "get values of login user failed for field {}", valueFieldId);
                // without the user's values no row is allowed
                values.clear();
                // The flag is a local parameter, so this only changes the filter built below: a
                // not-belong login filter is turned into a belong filter with an empty list. Only
                // FineEngineException is caught; other exceptions propagate.
                belong = true;
            }
        }
        // Both filter kinds receive the user's values collected above and the POSITIVE constant.
        EngineFilter filter = belong
                ? new EngineObjectBelongFilter(source, values, BICommonConstants.AUTH_FILTER.POSITIVE)
                : new EngineObjectNotBelongFilter(source, values, BICommonConstants.AUTH_FILTER.POSITIVE);
        return new SingleAuthFilterBeanAdapter(source, filter);
    }

    /**
     * The field source of a filter set on a field id made of table name and field name; the field
     * is named by its engine id, made of table id and field name.
     */
    private SingleFieldSource createSource(String fineFieldId) {
        if (StringUtils.isEmpty(fineFieldId)) {
            // No field id means no source; callers pass this null on without checking it.
            return null;
        }
        String tableName = FieldIdUtils.getFineTableNameFromFineFieldId(fineFieldId);
        // The provider maps a table name to its table id; without a provider, or when it has no
        // id, the table name itself is used. Example: a field id on table "sales" that the
        // provider does not know gives a source on table "sales".
        String tableId = level == null ? null : level.getTableId(tableName);
        if (StringUtils.isEmpty(tableId)) {
            tableId = tableName;
        }
        // The field name is decoded from the field id before the engine field id is built from
        // table id and field name.
        String fieldName = FieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
        return new SingleFieldSource(tableId, FieldIdUtils.createRealFieldId(tableId, fieldName));
    }
}
