/*
 * Collects the formula functions declared by FunctionDefines.findFunction(), a map from function
 * name to implementing class name, and instantiates each class reflectively through loadFunction,
 * skipping any that fail. getAllFunction returns the live instances minus the abandoned names.
 * getFormulaDescription builds a FormulaInfoBean per loadable function, with a type label from
 * getFunctionType and a localized text from SpiderFunctionDescriber, keeps the usable types, adds
 * COMMON copies and sorts by name. Nothing is cached: each call re-reads the definitions and
 * creates new instances, and only the constant name sets are shared.
 */
package com.solberix.burger.impl.service.formula;

import com.solberix.burger.api.bean.configuration.formula.FormulaAllFunctionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaInfoBean;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.foundation.api.resource.FormulaCollection;
import com.solberix.foundation.api.resource.FunctionDefines;
import com.solberix.foundation.api.resource.FunctionDescriber;
import com.fr.general.GeneralUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StableUtils;
import com.fr.stable.script.Function;
import com.fr.workspace.WorkContext;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SpiderFormulaCollection implements FormulaCollection {
    /**
     * Types a function must have, as labelled by getFunctionType, to be listed by
     * getFormulaDescription; DELETE, HA and REPORT fall outside it and are dropped.
     */
    private static final Set<String> USE_TYPES = new HashSet<>(Arrays.asList("MATH", "DATETIME", "ARRAY", "TEXT", "LOGIC", "OTHER", "AGG"));
    /**
     * getRealType matches these names exactly, case-sensitively, to relabel a function's type as
     * AGG.
     */
    private static final Set<String> AGG_NAMES = new HashSet<>(Arrays.asList("AVG_AGG", "COUNT_AGG", "COUNTD_AGG", "MAX_AGG", "MEDIAN_AGG", "MIN_AGG", "STDEV_AGG", "SUM_AGG", "VAR_AGG"));
    /**
     * Matched against the upper-cased name; each function found here gets an extra COMMON entry in
     * the description list.
     */
    private static final Set<String> COMMON_FUNCTION = new HashSet<>(Arrays.asList("IF", "ROUND", "INT", "ABS"));
    private static final Set<String> TABLE_CAL_NAMES = new HashSet<>(Arrays.asList("ACC_SUM", "TOTAL", "PREVIOUS_PERIOD", "SAME_PERIOD", "PERIOD_ANLS", "RANK_ANLS"));

    /**
     * Names hidden from both public methods, compared against the upper-cased function name; a
     * repeated entry has no effect since this is a set.
     */
    private static final Set<String> ABANDON_FUNCTION = new HashSet<>(Arrays.asList(
            "ACOSH",
            "ASINH",
            "ATANH",
            "FIXED",
            "APPROX_COUNTD_AGG",
            "PERCENTILE_AGG",
            "EXCLUDE",
            "INCLUDE",
            "PERIOD_TD",
            "BITNOT",
            "BITOPERATION",
            "CLASS",
            "COMBIN",
            "CORREL",
            "COSH",
            "GETKEY",
            "GETUSERDEPARTMENTS",
            "GETUSERJOBTITLES",
            "ODD",
            "PRODUCT",
            "REVERSE",
            "REMOTEIP",
            "SINH",
            "TANH",
            "TESTCONNECTION",
            "TESTMACANDUUID",
            "TOBINARY",
            "TOHEX",
            "TOOCTAL",
            "TOIMAGE",
            "ROUNDDOWN",
            "ROUNDUP",
            "TOSTRING",
            "DATEINMONTH",
            "DATEINQUARTER",
            "DATEINWEEK",
            "DATEINYEAR",
            "INDEX",
            "DECODE",
            "ENCODE",
            "AVERAGE",
            "COUNT",
            "SUM",
            "SUMPRECISE",
            "WEIGHTEDAVERAGE",
            "STDEV",
            "PRODUCT",
            "ROUND5",
            "RANK",
            "MEDIAN",
            "SUMSQ",
            "ENMONEY",
            "EVEN",
            "SINH",
            "EVAL",
            "SEQ",
            "FILETYPE",
            "FILESIZE",
            "WEBIMAGE",
            "FILENAME",
            "TREELAYER",
            "UUID",
            "LET",
            "DECIMAL",
            "ENNUMBER",
            "CNMONEY",
            "INDEXOFARRAY",
            "ADD2ARRAY",
            "ARRAY",
            "GREPARRAY",
            "INARRAY",
            "JOINARRAY",
            "MAPARRAY",
            "RANGE",
            "REMOVEARRAY",
            "REVERSEARRAY",
            "SLICEARRAY",
            "SORTARRAY",
            "UNIQUEARRAY",
            "QUERY",
            "TOBOOLEAN"
    ));

    /**
     * Wraps each loadable function in a FormulaInfoBean of name, type label and localized
     * description; no abandon or type filtering happens here, so only classes that fail to load
     * are left out.
     */
    private List<FormulaInfoBean> getAllFormulaObject(Locale locale) {
        Map<String, String> functionMap = FunctionDefines.findFunction();
        FunctionDescriber describer = new SpiderFunctionDescriber(locale);
        List<FormulaInfoBean> formulaJSONs = new ArrayList<>();
        for (Map.Entry<String, String> functionEntry : functionMap.entrySet()) {
            String className = functionEntry.getValue();
            Function formula = loadFunction(className);
            if (formula != null) {
                String description = describer.describe(functionEntry.getKey());
                String functionType = getFunctionType(formula.getType());
                FormulaInfoBean formulaJo = FormulaInfoBean.create(functionEntry.getKey(), functionType, description);
                formulaJSONs.add(formulaJo);
            }
        }
        return formulaJSONs;
    }

    /**
     * The map key keeps the original case of the defined name, while the abandon check upper-cases
     * it.
     */
    public Map<String, Function> getAllFunction() {
        Map<String, Function> functionMap = new HashMap<>();
        for (Map.Entry<String, String> functionEntry : FunctionDefines.findFunction().entrySet()) {
            String className = functionEntry.getValue();
            Function function = loadFunction(className);
            if (function != null && !ABANDON_FUNCTION.contains(functionEntry.getKey().toUpperCase())) {
                functionMap.put(functionEntry.getKey(), function);
            }
        }
        return functionMap;
    }

    /**
     * Returns a new instance of the named class, or null when the class cannot be found, is
     * abstract, or cannot be instantiated or cast to Function; failures are logged, and abstract
     * classes are skipped silently.
     */
    private Function loadFunction(String className) {
        Class formulaClass = null;
        try {
            formulaClass = GeneralUtils.classForName(className);
        } catch (Throwable ce) {
            // The loading error is only logged, so the null check below turns it into a null
            // result instead of letting it propagate.
            FineLoggerFactory.getLogger().error(ce, "Default classLoader load class '{}' failed!", className);
        }
        try {
            if (formulaClass == null || isAbstract(formulaClass)) {
                return null;
            }
            // newInstance needs an accessible no-argument constructor; any exception it throws, or
            // a failed cast, is caught below.
            return (Function) formulaClass.newInstance();

        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "error new function class {}", className);
            return null;
        }


    }

    private Boolean isAbstract(Class clazz) {
        return Modifier.isAbstract(clazz.getModifiers());
    }


    private String getCustomFunctionPath() {
        StringBuilder functionPath = new StringBuilder();
        String[] partNames = "com.fr.function".split("[.]");
        for (String partName : partNames) {
            functionPath.append("/").append(partName);
        }
        return StableUtils.pathJoin(WorkContext.getCurrent().getPath(), "classes", functionPath.toString());
    }



    /**
     * Compares against the Function type constants by identity; any other value, null included,
     * becomes TEXT.
     */
    private String getFunctionType(Function.Type type) {

        if (type == Function.ARRAY) {
            return "ARRAY";
        } else if (type == Function.LOGIC) {
            return "LOGIC";
        } else if (type == Function.DATETIME) {
            return "DATETIME";
        } else if (type == Function.DELETE) {
            return "DELETE";
        } else if (type == Function.HA) {
            return "HA";
        } else if (type == Function.MATH) {
            return "MATH";
        } else if (type == Function.OTHER) {
            return "OTHER";
        } else if (type == Function.REPORT) {
            return "REPORT";
        } else {
            return "TEXT";
        }

    }

    /**
     * For a function ROUND of type MATH, array gains round and ROUND and the MATH bean is kept;
     * because ROUND is common, a second bean typed COMMON with the same description is added, so
     * ROUND appears twice in result.
     */
    public FormulaAllFunctionBean getFormulaDescription(Locale locale) {
        List<FormulaInfoBean> formulaJos = getAllFormulaObject(locale);
        List<String> array = new ArrayList<>();
        List<FormulaInfoBean> filterFormulaJos = new ArrayList<>();
        List<FormulaInfoBean> common = new ArrayList<>();
        for (FormulaInfoBean formulaJo : formulaJos) {
            String name = formulaJo.getName();
            String type = formulaJo.getType();
            // The bean gets the remapped type, but the filter below still tests the type that came
            // from getFunctionType.
            formulaJo.setType(getRealType(name, type));
            if (USE_TYPES.contains(type) && !ABANDON_FUNCTION.contains(name.toUpperCase())) {
                array.add(name.toLowerCase());
                array.add(name.toUpperCase());
                filterFormulaJos.add(formulaJo);
            }
            if (COMMON_FUNCTION.contains(name.toUpperCase())) {
                common.add(FormulaInfoBean.create(formulaJo.getName(), "COMMON", formulaJo.getDefine()));
            }
        }
        List<FormulaInfoBean> result = new ArrayList<>();
        result.addAll(filterFormulaJos);
        result.addAll(common);
        // Both lists are ordered by the same configuration-name comparator, the bean list through
        // each bean's name.
        array.sort(SearchNameSortUtils.getConfigNameComparator());
        result.sort(new Comparator<FormulaInfoBean>() {
            @Override
            public int compare(FormulaInfoBean o1, FormulaInfoBean o2) {
                return SearchNameSortUtils.getConfigNameComparator().compare(o1.getName(), o2.getName());
            }
        });
        return FormulaAllFunctionBean.create(array, result);
    }

    /**
     * AGG is checked first, then TABLE_CAL; for example SUM_AGG becomes AGG, while sum_agg keeps
     * its original type because the match is exact.
     */
    private String getRealType(String name, String type) {
        if (AGG_NAMES.contains(name)) {
            return "AGG";
        }
        if (TABLE_CAL_NAMES.contains(name)) {
            return "TABLE_CAL";
        }
        return type;
    }
}
