/*
 * Converts between the widget configuration's integer codes and the base layer's enums for metric,
 * summary, sort and date-group types, and maps integer widget types to Type. The metric and
 * date-group methods come in inverse pairs, so a value sent through one direction and back returns
 * unchanged. Unknown codes throw UnsupportedOperationException in the metric, summary and
 * date-group methods. The other methods fall back instead: translateMetricText returns an empty
 * string, translateSort returns NONE and getType returns TABLE.
 */
package com.solberix.dashboard.api.widget.helper;

import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.api.widget.type.Type;
import com.solberix.dashboard.api.bean.widget.dimension.group.SummaryGroupBean;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.group.SummaryTypeGroup;
import com.solberix.dashboard.api.widget.dimension.sort.FineSortType;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.utils.CastUtils;
import com.fr.locale.InterProviderFactory;

public class WidgetTypeTranslator {
    /**
     * Codes 0 to 8 and -1 each map to one constant, with -1 giving NONE and 8 giving HIDE; any
     * other code, such as 9, throws UnsupportedOperationException.
     */
    public static WidgetMetricType translateMetric(int metricType) {
        switch (metricType) {
            case 0:
                return WidgetMetricType.AUTO;
            case 1:
                return WidgetMetricType.SUM;
            case 2:
                return WidgetMetricType.AVG;
            case 3:
                return WidgetMetricType.MAX;
            case 4:
                return WidgetMetricType.MIN;
            case 5:
                return WidgetMetricType.MEDIAN;
            case 6:
                return WidgetMetricType.VARIANCE;
            case 7:
                return WidgetMetricType.STANDARD_DEVIATION;
            case -1:
                return WidgetMetricType.NONE;
            case 8:
                return WidgetMetricType.HIDE;
            default:
                throw new UnsupportedOperationException("metric type is : " + metricType);
        }
    }
    /**
     * Only codes 1 to 7 have localised labels, fetched by key from the current locale provider on
     * each call. AUTO (0), NONE (-1), HIDE (8) and any unknown code give an empty string instead
     * of throwing, unlike translateMetric.
     */
    public static String translateMetricText(int metricType) {
        switch (metricType) {
            case 1:
                return InterProviderFactory.getProvider().getLocText("BI-Basic_Calculate_Sum");
            case 2:
                return InterProviderFactory.getProvider().getLocText("BI-Basic_Calculate_Avg");
            case 3:
                return InterProviderFactory.getProvider().getLocText("BI-Basic_Calculate_Max");
            case 4:
                return InterProviderFactory.getProvider().getLocText("BI-Basic_Calculate_Min");
            case 5:
                return InterProviderFactory.getProvider().getLocText("BI-Basic_Calculate_Median");
            case 6:
                return InterProviderFactory.getProvider().getLocText("BI-Basic_Calculate_Variance");
            case 7:
                return InterProviderFactory.getProvider().getLocText("BI-Basic_Calculate_Standard_Deviation");
            default:
                return "";
        }
    }

    /**
     * Inverse of translateMetric(int): MEDIAN gives 5, and translateMetric(5) gives MEDIAN back. A
     * null argument makes the enum switch throw NullPointerException.
     */
    public static int translateMetric(WidgetMetricType metricType) {
        switch (metricType) {
            case AUTO:
                return 0;
            case SUM:
                return 1;
            case AVG:
                return 2;
            case MAX:
                return 3;
            case MIN:
                return 4;
            case MEDIAN:
                return 5;
            case VARIANCE:
                return 6;
            case STANDARD_DEVIATION:
                return 7;
            case NONE:
                return -1;
            case HIDE:
                return 8;
            default:
                throw new UnsupportedOperationException("metric type is : " + metricType);
        }
    }

    /**
     * The summary code comes from the target's group and defaults to 3 (SUM) when the target has
     * no group. Codes 3 to 11 map directly. Code 27 is a percentile whose fraction is the group's
     * first parameter. Any other code throws UnsupportedOperationException, so a group of type 2
     * fails here.
     */
    public static WidgetSummaryType translateSummary(FineTarget target) {
        FineDimensionGroup group = target.getGroup();
        int summaryType;
        if (group != null) {
            summaryType = group.getType();
        } else {
            summaryType = 3;
        }
        switch (summaryType) {
            case 11:
                return WidgetSummaryType.RECORD_COUNT;
            case 10:
                return WidgetSummaryType.DISTINCT_COUNT;
            case 3:
                return WidgetSummaryType.SUM;
            case 6:
                return WidgetSummaryType.AVG;
            case 9:
                return WidgetSummaryType.VARIANCE;
            case 8:
                return WidgetSummaryType.STANDARD_DEVIATION;
            case 7:
                return WidgetSummaryType.MEDIAN;
            case 4:
                return WidgetSummaryType.MAX;
            case 5:
                return WidgetSummaryType.MIN;
            // percentile, the first parameter holds the fraction
            case 27:
                // A percentile needs a SummaryTypeGroup, since that group carries the parameter
                // list; any other group throws IllegalArgumentException, and an empty list fails
                // at get(0). The parameter's string form must equal one of seven literals exactly:
                // "0.25" gives PERCENTILE_25, while "0.250" or "0.3" fall to the default and
                // throw.
                if (group instanceof SummaryTypeGroup) {
                    SummaryTypeGroup summaryTypeGroup = (SummaryTypeGroup) group;
                    SummaryGroupBean groupBean = summaryTypeGroup.getValue();
                    String percentile = CastUtils.toString(groupBean.getParas().get(0));
                    switch (percentile) {
                        case "0.05":
                            return WidgetSummaryType.PERCENTILE_5;
                        case "0.1":
                            return WidgetSummaryType.PERCENTILE_10;
                        case "0.25":
                            return WidgetSummaryType.PERCENTILE_25;
                        case "0.5":
                            return WidgetSummaryType.PERCENTILE_50;
                        case "0.75":
                            return WidgetSummaryType.PERCENTILE_75;
                        case "0.9":
                            return WidgetSummaryType.PERCENTILE_90;
                        case "0.95":
                            return WidgetSummaryType.PERCENTILE_95;
                        default:
                            throw new IllegalArgumentException("invalid parameter");
                    }
                } else {
                    throw new IllegalArgumentException("unknown group: " + group);
                }
            default:
                throw new UnsupportedOperationException("summary type is : " + summaryType);
        }
    }


    /**
     * Only ASC and DESC carry over, and every other FineSortType becomes NONE. A null argument
     * throws NullPointerException from the enum switch.
     */
    public static WidgetSortType translateSort(FineSortType sortType) {
        switch (sortType) {
            case ASC:
                return WidgetSortType.ASC;
            case DESC:
                return WidgetSortType.DESC;
            default:
                return WidgetSortType.NONE;
        }
    }

    /**
     * Codes run from 5 to 21 with 11 unused, plus 48 for MONTH_DAY. translateDateGroup(int) below
     * holds the reverse table, so both switches must change together when a group is added. A
     * constant missing from this switch throws.
     */
    public static int translateDateGroup(DateWidgetGroup.Type type) {
        switch (type) {
            case YEAR:
                return 6;
            case SEASON:
                return 7;
            case MONTH:
                return 8;
            case WEEKDAY:
                return 9;
            case DATE:
                return 5;
            case DAY:
                return 10;
            case WEEK_COUNT:
                return 12;
            case HOUR:
                return 13;
            case MINUTE:
                return 14;
            case SECOND:
                return 15;
            case YEAR_SEASON:
                return 16;
            case YEAR_MONTH:
                return 17;
            case YEAR_WEEK_COUNT:
                return 18;
            case YEAR_MONTH_DAY_HOUR:
                return 19;
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                return 20;
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                return 21;
            case MONTH_DAY:
                return 48;
            default:
                throw new UnsupportedOperationException("date group type is : " + type);

        }
    }

    /**
     * Reverse of the table above; for example, 17 gives YEAR_MONTH. Code 11, which neither table
     * uses, throws like any other unknown code.
     */
    public static DateWidgetGroup.Type translateDateGroup(int dateGroup) {
        switch (dateGroup) {
            case 6:
                return DateWidgetGroup.Type.YEAR;
            case 7:
                return DateWidgetGroup.Type.SEASON;
            case 8:
                return DateWidgetGroup.Type.MONTH;
            case 9:
                return DateWidgetGroup.Type.WEEKDAY;
            case 5:
                return DateWidgetGroup.Type.DATE;
            case 10:
                return DateWidgetGroup.Type.DAY;
            case 12:
                return DateWidgetGroup.Type.WEEK_COUNT;
            case 13:
                return DateWidgetGroup.Type.HOUR;
            case 14:
                return DateWidgetGroup.Type.MINUTE;
            case 15:
                return DateWidgetGroup.Type.SECOND;
            case 16:
                return DateWidgetGroup.Type.YEAR_SEASON;
            case 17:
                return DateWidgetGroup.Type.YEAR_MONTH;
            case 18:
                return DateWidgetGroup.Type.YEAR_WEEK_COUNT;
            case 19:
                return DateWidgetGroup.Type.YEAR_MONTH_DAY_HOUR;
            case 20:
                return DateWidgetGroup.Type.YEAR_MONTH_DAY_HOUR_MINUTE;
            case 21:
                return DateWidgetGroup.Type.YEAR_MONTH_DAY_HOUR_MINUTE_SECOND;
            case 48:
                return DateWidgetGroup.Type.MONTH_DAY;
            default:
                throw new UnsupportedOperationException("date group type is : " + dateGroup);
        }
    }

    /**
     * Several codes share one Type: 1, 5 and 6 all give TABLE, and 49 to 51 give DATE. Unlisted
     * codes do not throw but fall through to TABLE.
     */
    public static Type getType(int type){
        switch (type) {
            case 1:
            case 5:
            case 6:
                return Type.TABLE;
            case 2:
                return Type.CROSS_TABLE;
            case 3:
            case 36:
                return Type.SLIDER;
            case 4:
                return Type.DETAIL;
            case 32:
            case 37:
            case 59:
                return Type.STRING;
            case 34:
            case 60:
                return Type.TREE;
            case 38:
                return Type.TREE_LABEL;
            case 39:
                return Type.NUMBER;
            case 49:
            case 50:
            case 51:
                return Type.DATE;
        }
        return Type.TABLE;
    }
}
