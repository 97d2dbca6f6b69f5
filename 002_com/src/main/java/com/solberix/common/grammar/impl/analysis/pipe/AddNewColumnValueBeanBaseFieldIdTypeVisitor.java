/*
 * Collects, for one new-column step, every source column id the step reads together with the type
 * rules each must meet, by visiting the step's value bean. Each visit builds a fresh LinkedHashMap
 * from field id to a list of rules, so ids keep the order they are met in, and one id gathers
 * several rules when it plays several roles. A rule is a plain function from a BI type to a
 * boolean: the FieldTypeChecker constants for typed inputs and the local ANY for inputs that only
 * have to exist. Formula inputs are found through the config service, and every other kind reads
 * its ids directly from the bean.
 */
package com.solberix.common.grammar.impl.analysis.pipe;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeSortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeSortItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupDscRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The columns a new column is computed from, each with the type rules it must meet: date parts
 * and time differences need dates, ranks, running totals and number groups need numbers, text
 * groups need text, grouping and ordering columns and formula inputs may be of any type.
 */
public class AddNewColumnValueBeanBaseFieldIdTypeVisitor implements AddNewColumnValueBeanVisitor<Map<String, List<Function<Integer, Boolean>>>> {
    /**
     * Accepts every type, null included, unlike the FieldTypeChecker rules, which all reject null;
     * it is used where a column only has to be present.
     */
    private static final Function<Integer, Boolean> ANY = type -> true;
    /**
     * Only the formula visit uses it, to list the ids a formula refers to.
     */
    private final GrammarPipeCheckConfigService service;

    public AddNewColumnValueBeanBaseFieldIdTypeVisitor(GrammarPipeCheckConfigService service) {
        this.service = service;
    }

    /**
     * Appends rather than replaces, so a repeated id keeps every rule: a time difference of column
     * a against itself gives {a: [DATE, DATE]}.
     */
    private static void put(Map<String, List<Function<Integer, Boolean>>> map, String fieldId, Function<Integer, Boolean> rule) {
        // Ids that StringUtils.isEmpty reports as empty are dropped, so a step with an unset input
        // adds no entry for it.
        if (StringUtils.isEmpty(fieldId)) {
            return;
        }
        map.computeIfAbsent(fieldId, k -> new ArrayList<>()).add(rule);
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(EmptyAddNewColumnBean emptyAddNewColumnBean) {
        // An empty step reads no columns.
        return new LinkedHashMap<>();
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(GetFieldTimeValueBean getFieldTimeValueBean) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        // A step with no value object reads nothing; the same guard appears in every visit below.
        if (null != getFieldTimeValueBean.getValue()) {
            put(map, getFieldTimeValueBean.getValue().getFieldId(), FieldTypeChecker.DATE);
        }
        return map;
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(AddExpressionValueBean addExpressionValueBean) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        // Formula inputs only need to exist here; their types matter in the formula validation
        // that the field type visitor runs against the previous columns.
        List<String> fieldIds = service.getFieldIdsFromFormula(addExpressionValueBean.getValue());
        // A null list from the service is treated as a formula that reads no columns.
        if (null != fieldIds) {
            for (String fieldId : fieldIds) {
                put(map, fieldId, ANY);
            }
        }
        return map;
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(TimeDiffValueBean timeDiffValueBean) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        if (null != timeDiffValueBean.getValue()) {
            put(map, timeDiffValueBean.getValue().getMinuend(), FieldTypeChecker.DATE);
            put(map, timeDiffValueBean.getValue().getMinus(), FieldTypeChecker.DATE);
        }
        return map;
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(AddFieldRankColumnBean addFieldRankColumnBean) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        AddFieldRankColumnItem item = addFieldRankColumnBean.getValue();
        if (null != item) {
            // The ranked column must be a number, while the select columns of either group rank
            // kind may be of any type.
            put(map, item.getOrigin(), FieldTypeChecker.NUMBER);
            List<String> selects = null;
            // Only these two item kinds carry selects; any other rank item contributes its origin
            // alone.
            if (item instanceof GroupRankColumnItem) {
                selects = ((GroupRankColumnItem) item).getSelects();
            } else if (item instanceof GroupDscRankColumnItem) {
                selects = ((GroupDscRankColumnItem) item).getSelects();
            }
            if (null != selects) {
                for (String select : selects) {
                    put(map, select, ANY);
                }
            }
        }
        return map;
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(AddAllValueColumnBean addAllValueColumnBean) {
        // Both running-total kinds share one item shape, so both go through cumulative.
        return cumulative(addAllValueColumnBean.getValue());
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(AddAllAccumulativeValueBean addAllAccumulativeValueBean) {
        return cumulative(addAllAccumulativeValueBean.getValue());
    }

    /**
     * Returns an empty map for a null item. Otherwise the origin must be a number, and every
     * ordered id and every sort select id may be of any type. Example: origin s, ordered [d] and
     * selects [s] give {s: [NUMBER, ANY], d: [ANY]}.
     */
    private static Map<String, List<Function<Integer, Boolean>>> cumulative(CumulativeItemBean item) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        if (null == item) {
            return map;
        }
        put(map, item.getOrigin(), FieldTypeChecker.NUMBER);
        CumulativeSortBean sort = item.getSort();
        if (null != sort) {
            if (null != sort.getOrdered()) {
                for (String ordered : sort.getOrdered()) {
                    put(map, ordered, ANY);
                }
            }
            if (null != sort.getSelects()) {
                for (CumulativeSortItemBean select : sort.getSelects()) {
                    // A null select entry is skipped before its id is read.
                    if (null != select) {
                        put(map, select.getId(), ANY);
                    }
                }
            }
        }
        return map;
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(AddAutoGroupColumnBean addAutoGroupColumnBean) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        if (null != addAutoGroupColumnBean.getValue()) {
            // Automatic grouping needs a numeric column.
            put(map, addAutoGroupColumnBean.getValue().getField(), FieldTypeChecker.NUMBER);
        }
        return map;
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(AddNumberCustomGroupBean addNumberCustomGroupBean) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        if (null != addNumberCustomGroupBean.getValue()) {
            // Custom number groups likewise need a number, while the custom text groups below need
            // text.
            put(map, addNumberCustomGroupBean.getValue().getField(), FieldTypeChecker.NUMBER);
        }
        return map;
    }

    @Override
    public Map<String, List<Function<Integer, Boolean>>> visit(AddStringCustomGroupValueBean addStringCustomGroupValueBean) {
        Map<String, List<Function<Integer, Boolean>>> map = new LinkedHashMap<>();
        if (null != addStringCustomGroupValueBean.getValue()) {
            put(map, addStringCustomGroupValueBean.getValue().getField(), FieldTypeChecker.STRING);
        }
        return map;
    }
}
