/*
 * Decides whether one result row meets a warning filter and, on a match, keeps a log text
 * describing the conditions. Each row's cells are first formatted into a map from column id to
 * string, and that same map feeds both the match visitor and the log visitor.
 */
package com.solberix.provider.impl.decision.warning.matcher;

import com.solberix.dashboard.impl.helper.result.data.cell.BIResultCell;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;
import com.solberix.dashboard.impl.helper.result.matcher.BIResultRowMatcher;
import com.solberix.dashboard.impl.service.helper.EarlyWarningFormatHelper;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterBean;
import com.solberix.provider.impl.decision.warning.log.WarningFilterBeanLogVisitor;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DefaultBIResultRowMatcher implements BIResultRowMatcher {
    private WarningFilterBean filterBean;
    /**
     * Overwritten only when a row matches; after a non-matching row it still holds the text of the
     * last match, or "" if none has matched.
     */
    private String logText = "";

    public DefaultBIResultRowMatcher(WarningFilterBean filterBean) {
        this.filterBean = filterBean;
    }

    @Override
    public boolean match(BIResultRow resultRow) {
        // Values are formatted strings, so numeric conditions must parse them back into doubles.
        Map<String, Object> values = getRowValues(resultRow);
        MatcherResult accept = filterBean.accept(new WarningFilterBeanMatchVisitor(values));
        if (MatcherResult.isTrue(accept)) {
            logText = filterBean.accept(new WarningFilterBeanLogVisitor(values));
        }
        // A TRUE result alone decides the match, so EMPTY and FALSE both return false.
        return MatcherResult.isNotEmpty(accept) && MatcherResult.isTrue(accept);
    }

    @NotNull
    private Map<String, Object> getRowValues(BIResultRow resultRow) {
        Map<String, Object> values = new HashMap<>();
        for (BIResultCell biResultCell : resultRow.getCellList()) {
            ColumnInfo columnInfo = biResultCell.getColumnInfo();
            EarlyWarningFormatHelper earlyWarningFormatHelper = EarlyWarningFormatHelper.create(columnInfo);
            String format = earlyWarningFormatHelper.format(biResultCell.getValue().getValue());
            // If two cells share a column id, the later cell's value replaces the earlier one.
            values.put(columnInfo.getId(), format);
        }
        return values;
    }

    public String getLogText() {
        return logText;
    }
}
