/*
 * Collects the names of the fields that one ETL operator bean produces or selects, with one visit
 * overload for each operator type. Add-column, join and union operators read names straight from
 * their configured values. Select-field operators store field ids instead: each id is resolved to
 * a name by finding the owning table through the TableCell given to the constructor, then matching
 * the field by id. Every other operator type yields an empty list. Each call builds a new mutable
 * ArrayList, so callers may add to the result.
 */
package com.solberix.burger.impl.grammar;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public class OperatorBeanFieldNameCheckVisitor implements OperatorBeanVisitor<List<String>> {
    /**
     * Only the select-field visit uses this, to find the table that owns a field id; the shown
     * code assigns it only in the constructor.
     */
    private TableCell tableService;

    public OperatorBeanFieldNameCheckVisitor(TableCell tableService) {
        this.tableService = tableService;
    }

    @Override
    public List<String> visit(AddNewColumnBean operatorBean) {
        List<String> result = new ArrayList<String>();
        AddNewColumnValueBean addNewColumnValueBean = operatorBean.getValue();
        // Yields at most one name, the new column's name; a null value or a null name gives an
        // empty list.
        if (addNewColumnValueBean != null && addNewColumnValueBean.getName() != null) {
            result.add(addNewColumnValueBean.getName());
        }
        return result;
    }

    @Override
    public List<String> visit(FilterOperatorBean operatorBean) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> visit(JoinBean operatorBean) {
        List<String> result = new ArrayList<String>();
        JoinBeanValue joinBeanValue = operatorBean.getValue();
        // The join result holds one item per output column, and its names are copied in that order
        // with no null check or deduplication.
        List<JoinNameItem> joinNameItems = joinBeanValue.getResult();
        for (JoinNameItem joinNameItem : joinNameItems) {
            result.add(joinNameItem.getName());
        }
        return result;
    }

    @Override
    public List<String> visit(UnionBean operatorBean) {
        List<String> result = new ArrayList<String>();
        UnionBeanValue unionBeanValue = operatorBean.getValue();
        // Works like the join case: union result names are copied in order, one per result item.
        List<UnionBeanResult> unionBeanResults = unionBeanValue.getResult();
        for (UnionBeanResult beanResult : unionBeanResults) {
            result.add(beanResult.getName());
        }
        return result;
    }

    @Override
    public List<String> visit(GroupBean operatorBean) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> visit(SelectFieldBean operatorBean) {
        List<String> result = new ArrayList<String>();
        List<SelectFieldBeanItem> selectFieldBeanItems = operatorBean.getValue();
        // Each item's field id is resolved to the field's current name, in item order. An item
        // whose table or field cannot be found is logged and skipped, so the result can be shorter
        // than the item list instead of the whole operator failing.
        for (SelectFieldBeanItem selectFieldBeanItem : selectFieldBeanItems) {
            try {
                result.add(getFieldName(selectFieldBeanItem.getField()));
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return result;
    }

    /**
     * Resolves in two steps: look up the table that owns the id, then scan that table's fields for
     * the id.
     */
    private String getFieldName(String fieldId) throws FineEngineException {
        return getField(fieldId, tableService).getName();
    }

    private FineBusinessField getField(String fieldId, TableCell tableService) throws FineEngineException {
        // The lookup skips permission checks, and an absent table is reported as
        // FineFieldAbsentException, the same error as a missing field.
        Optional<FineBusinessTable> table = tableService.getSingleTableByFineFieldIdWithoutAuth(fieldId);
        if (!table.isPresent()) {
            throw new FineFieldAbsentException();
        }
        return getFieldByFieldId(fieldId, table.get());
    }

    private FineBusinessField getFieldByFieldId(String fieldId, FineBusinessTable table) throws FineEngineException {
        // Compares each field's own id to fieldId with equals, so a null fieldId matches no field
        // and ends in FineFieldAbsentException.
        return getField(f -> f.getId().equals(fieldId), table);
    }

    private static FineBusinessField getField(Predicate<FineBusinessField> predicate, FineBusinessTable table) throws FineEngineException {
        // Takes the first match in the table's field order, so a later field with a duplicate id
        // is never returned; no match, including an empty field list, throws.
        Optional<FineBusinessField> first = table.getFields().stream().filter(predicate).findFirst();
        if (first.isPresent()) {
            return first.get();
        }
        throw new FineFieldAbsentException();
    }

    /**
     * Field-setting, sort, circulate, column-row, conf-select and conf-transfer operators add no
     * names, like filter and group.
     */
    @Override
    public List<String> visit(FieldSettingBean operatorBean) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> visit(SortBean operatorBean) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> visit(CirculateOneFieldBean operatorBean) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> visit(ColumnRowTransBean operatorBean) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> visit(ConfSelectBean operatorBean) {
        return new ArrayList<String>();
    }

    @Override
    public List<String> visit(ConfTransferBean operatorBean) {
        return new ArrayList<String>();
    }
}
