/*
 * Turns each calculation type into its display label, using the locale field for every lookup.
 * Simple types resolve one fixed key through the private single-key getLocalText. The
 * period-specific year-on-year value, rate and difference types resolve a template key instead and
 * pass a period key. The public varargs getLocalText localizes that period key and substitutes it
 * into the template's {R1} placeholder. The generic year-on-year value and rate types, plain rank
 * and plain sum-of-all return an empty string without any lookup.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.dashboard.impl.widget.target.ParidCalculateTypeVisitor;
import com.fr.locale.InterProviderFactory;

import java.util.Locale;

public class TargetParidCalculateTextVisitor implements ParidCalculateTypeVisitor<String> {
    /**
     * The only state of the visitor; it is read for both templates and substituted keys, so a
     * setLocale call affects all later labels.
     */
    private Locale locale;

    public TargetParidCalculateTextVisitor() {
        this.locale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
    }

    @Override
    public String visitNONE() {
        // Returns an empty string without consulting the provider, like the other unlabelled types
        // below, so the result does not depend on the locale.
        return "";
    }

    @Override
    public String visitYEAR_ON_YEAR_VALUE() {
        return "";
    }

    @Override
    public String visitMONTH_ON_MONTH_VALUE() {
        return getLocalText("BI-Basic_Calculate_Same_Ring");
    }

    @Override
    public String visitYEAR_ON_YEAR_RATE() {
        return "";
    }

    @Override
    public String visitMONTH_ON_MONTH_RATE() {
        return getLocalText("BI-Basic_Calculate_Same_Ring_Rate");
    }

    @Override
    public String visitMONTH_ON_MONTH_DIFFERENCE() {
        return getLocalText("BI-Basic_Calculate_Same_Ring_Difference");
    }

    @Override
    public String visitCUSTOM_PERIOD() {
        return getLocalText("BI-Basic_Calculate_Custom_Period");
    }

    @Override
    public String visitRANK() {
        return "";
    }

    @Override
    public String visitRANK_IN_GROUP() {
        return "";
    }

    @Override
    public String visitSUM_OF_ALL() {
        return "";
    }

    @Override
    public String visitSUM_OF_ALL_IN_GROUP() {
        return "";
    }

    @Override
    public String visitSUM_OF_ABOVE() {
        String name = "BI-Basic_Sum_Of_Above";
        return getLocalText(name);
    }

    @Override
    public String visitSUM_OF_ABOVE_IN_GROUP() {
        String name = "BI-Basic_Sum_Of_Above_In_Group";
        return getLocalText(name);
    }

    @Override
    public String visitCURRENT_DIMENSION_PERCENT() {
        String name = "BI-Design_Current_Dimension_Percent";
        return getLocalText(name);
    }

    @Override
    public String visitCURRENT_TARGET_PERCENT() {
        String name = "BI-Design_Current_Target_Percent";
        return getLocalText(name);
    }

    @Override
    public String visitSUM_OF_ALL_SUM() {
        return getLocalText("BI-Design_All_Value_Sum");
    }

    @Override
    public String visitSUM_OF_ALL_AVG() {
        return getLocalText("BI-Design_All_Value_Avg");
    }

    @Override
    public String visitSUM_OF_ALL_MAX() {
        return getLocalText("BI-Design_All_Value_Max");
    }

    @Override
    public String visitSUM_OF_ALL_MIN() {
        return getLocalText("BI-Design_All_Value_Min");
    }

    @Override
    public String visitSUM_OF_ALL_IN_GROUP_SUM() {
        return getLocalText("BI-Design_All_Value_Sum_In_Group");
    }

    @Override
    public String visitSUM_OF_ALL_IN_GROUP_AVG() {
        return getLocalText("BI-Design_All_Value_Avg_In_Group");
    }

    @Override
    public String visitSUM_OF_ALL_IN_GROUP_MAX() {
        return getLocalText("BI-Design_All_Value_Max_In_Group");
    }

    @Override
    public String visitSUM_OF_ALL_IN_GROUP_MIN() {
        return getLocalText("BI-Design_All_Value_Min_In_Group");
    }

    @Override
    public String visitRANK_ASC() {
        // Ascending and descending rank reuse the sort-direction keys instead of rank-specific
        // ones.
        return getLocalText("BI-Basic_ASC_Sort");
    }

    @Override
    public String visitRANK_DES() {
        return getLocalText("BI-Basic_DSC_Sort");
    }

    @Override
    public String visitRANK_IN_GROUP_ASC() {
        return getLocalText("BI-Design_Asc_In_Group");
    }

    @Override
    public String visitRANK_IN_GROUP_DES() {
        return getLocalText("BI-Design_Dsc_In_Group");
    }

    @Override
    public String visitYEAR_ON_YEAR_VALUE_YEAR() {
        // All five YEAR_ON_YEAR_VALUE period variants share this template key and differ only in
        // the period key. Here the localized year text replaces {R1} in the localized same-period
        // template.
        return getLocalText("BI-Basic_Calculate_Same_Period_Param","BI-Basic_Multi_Date_Year");
    }

    @Override
    public String visitYEAR_ON_YEAR_VALUE_QUARTER() {
        // The quarter parameter comes from the plain quarter key rather than a Multi_Date key, and
        // the rate and difference quarter variants do the same.
        return getLocalText("BI-Basic_Calculate_Same_Period_Param","BI-Basic_Quarter");
    }

    @Override
    public String visitYEAR_ON_YEAR_VALUE_MONTH() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Param","BI-Basic_Multi_Date_Month");
    }

    @Override
    public String visitYEAR_ON_YEAR_VALUE_WEEK() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Param","BI-Basic_Multi_Date_Week");
    }

    @Override
    public String visitYEAR_ON_YEAR_VALUE_WEEKDAY() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Param","BI-Basic_Multi_Date_Weekday");
    }

    @Override
    public String visitYEAR_ON_YEAR_RATE_YEAR() {
        // Same substitution as the value variants, but with the rate template.
        return getLocalText("BI-Basic_Calculate_Same_Period_Rate_Param","BI-Basic_Multi_Date_Year");
    }

    @Override
    public String visitYEAR_ON_YEAR_RATE_QUARTER() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Rate_Param","BI-Basic_Quarter");
    }

    @Override
    public String visitYEAR_ON_YEAR_RATE_MONTH() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Rate_Param","BI-Basic_Multi_Date_Month");
    }

    @Override
    public String visitYEAR_ON_YEAR_RATE_WEEK() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Rate_Param","BI-Basic_Multi_Date_Week");
    }

    @Override
    public String visitYEAR_ON_YEAR_RATE_WEEKDAY() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Rate_Param","BI-Basic_Multi_Date_Weekday");
    }

    @Override
    public String visitCURRENT_TARGET_PERCENT_IN_GROUP() {
        return getLocalText("BI-Design_Current_Target_Percent_In_Group");
    }

    @Override
    public String visitYEAR_ON_YEAR_DIFFERENCE_YEAR() {
        // Same substitution again, but with the difference template.
        return getLocalText("BI-Basic_Calculate_Same_Period_Difference_Param","BI-Basic_Multi_Date_Year");
    }

    @Override
    public String visitYEAR_ON_YEAR_DIFFERENCE_QUARTER() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Difference_Param","BI-Basic_Quarter");
    }

    @Override
    public String visitYEAR_ON_YEAR_DIFFERENCE_MONTH() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Difference_Param","BI-Basic_Multi_Date_Month");
    }

    @Override
    public String visitYEAR_ON_YEAR_DIFFERENCE_WEEK() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Difference_Param","BI-Basic_Multi_Date_Week");
    }

    @Override
    public String visitYEAR_ON_YEAR_DIFFERENCE_WEEKDAY() {
        return getLocalText("BI-Basic_Calculate_Same_Period_Difference_Param","BI-Basic_Multi_Date_Weekday");
    }

    /**
     * Single-key lookup. Java picks a fixed-arity method before a varargs one, so any call with
     * exactly one String argument lands here, including the call inside the varargs overload. That
     * call therefore does not recurse.
     */
    private String getLocalText(String paridName) {
        return InterProviderFactory.getProvider().getLocText(paridName, locale);
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Changes the locale used by every later visit, including the keys substituted into templates.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Looks up the localized template and replaces its {R1}, {R2}, ... placeholders
     * in order with the localized texts of the given keys.
     */
    public String getLocalText(String paridName, String ... keys) {
        // The template is localized first. If the localized text contains no {Rn} placeholder, the
        // loop below finds nothing to replace and returns it unchanged.
        String name = InterProviderFactory.getProvider().getLocText(paridName, locale);
        int len = keys.length;
        // Placeholders are numbered from 1, so i runs from 1 to len and keys[i-1] supplies {Ri}.
        // With no keys the loop is skipped and only the localized template is returned.
        for (int i = 1; i < len +1 ; i++) {
            // Braces are escaped because replaceFirst treats its first argument as a regular
            // expression. For i = 2 the pattern matches the literal text {R2}.
            String replace = "\\{R" + i + "\\}";
            String localText = keys[i-1];
            // Only the first occurrence of each placeholder is replaced, so a repeated {R1} keeps
            // its later copies. For example, with a template "X {R1}" and the year key, the result
            // is "X " followed by the localized year text.
            name = name.replaceFirst(replace, getLocalText(localText));
        }
        return name;
    }
}
