/*
 * Turns a loosely typed click map into a jump click value, choosing the detail or the table shape
 * once, from the bean type given to the constructor. translate is the entry point. The two static
 * helpers coerce raw values, so missing keys simply leave fields null.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.link.ClickValueItem;
import com.solberix.dashboard.api.bean.widget.link.DetailJumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.JumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.TableJumpClickValue;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapToJumpClickValueTranslator {
    private static final String DETAIL_ROW = "rowIndex";
    private static final String DETAIL_VALUE = "value";
    private static final String DETAIL_DID = "did";
    private static final String DETAIL_PAGE = "pageCount";
    private static final String TABLE_DID = "did";
    private static final String TABLE_VALUE = "value";
    private static final String TABLE_VALUE_DID = "dId";
    private static final String TABLE_VALUE_TEXT = "text";
    private static final String TABLE_FIELDID = "fieldId";
    /**
     * True only when the bean is a DetailWidgetBean, and fixed for the translator's lifetime.
     */
    private boolean isDetail;

    public MapToJumpClickValueTranslator(TableWidgetBean tableWidgetBean) {
        this.isDetail = (tableWidgetBean instanceof DetailWidgetBean);
    }

    /**
     * Numbers are truncated by intValue, so 2.9 becomes 2. Strings are parsed, so "3" becomes 3,
     * and a non-numeric string throws NumberFormatException. Any other type yields null.
     */
    private static Integer getIntegerValue(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue();
        } else if (o instanceof String) {
            return Integer.parseInt((String) o);
        }
        return null;
    }

    /**
     * Non-string values use toString, so the number 5 becomes "5".
     */
    private static String getStringValue(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof String) {
            return (String) o;
        }
        return o.toString();
    }

    public JumpClickValue translate(Map o) {
        return isDetail ? translateDetailClickValue(o) : translateTableClickValue(o);
    }

    /**
     * Each field is read independently, so a map lacking rowIndex still produces a value with the
     * other fields filled and rowIndex null.
     */
    public DetailJumpClickValue translateDetailClickValue(Map o) {
        DetailJumpClickValue detailJumpClickValue = new DetailJumpClickValue();
        detailJumpClickValue.setPageCount(getIntegerValue(o.get(DETAIL_PAGE)));
        detailJumpClickValue.setRowIndex(getIntegerValue(o.get(DETAIL_ROW)));
        detailJumpClickValue.setValue(getStringValue(o.get(DETAIL_VALUE)));
        detailJumpClickValue.setdId(getStringValue(o.get(DETAIL_DID)));
        detailJumpClickValue.setFieldId(getStringValue(o.get(TABLE_FIELDID)));

        return detailJumpClickValue;
    }

    public TableJumpClickValue translateTableClickValue(Map<String, Object> o) {
        TableJumpClickValue tableJumpClickValue = new TableJumpClickValue();
        // When the map has no entries, the returned value keeps every field unset instead of
        // failing.
        if (CollectionUtils.isNotEmptyMap(o)) {
            tableJumpClickValue.setValue(createClickValueItems(o));
            tableJumpClickValue.setFieldId(getStringValue(o.get(TABLE_FIELDID)));
            // The top-level id is read from "did", but each item reads "dId"; the two keys differ
            // in case.
            tableJumpClickValue.setdId(getStringValue(o.get(TABLE_DID)));

        }
        return tableJumpClickValue;
    }

    private List<ClickValueItem> createClickValueItems(Map o) {
        List<ClickValueItem> cs = new ArrayList<>();

        // The value entry must be a List, and every element becomes one item, keeping order and
        // count.
        List value = (List) o.get(TABLE_VALUE);
        for (Object o1 : value) {
            cs.add(createClickValueItem(o1));
        }
        return cs;
    }


    private ClickValueItem createClickValueItem(Object o) {
        ClickValueItem clickValueItem = new ClickValueItem();
        // Elements that are not maps still add an empty item, so the item list stays the same
        // length as the input list.
        if (o instanceof Map) {
            Map o1 = (Map) o;
            clickValueItem.setdId(getStringValue(o1.get(TABLE_VALUE_DID)));
            clickValueItem.setText(getStringValue(o1.get(TABLE_VALUE_TEXT)));
            clickValueItem.setFieldId(getStringValue(o1.get(TABLE_FIELDID)));
        }
        return clickValueItem;
    }

}
