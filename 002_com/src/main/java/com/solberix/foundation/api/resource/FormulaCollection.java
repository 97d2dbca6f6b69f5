/*
 * Source of formula functions: it gives a name-to-Function map and a locale-specific description
 * bean that covers all of its functions.
 */
package com.solberix.foundation.api.resource;

import com.solberix.burger.api.bean.configuration.formula.FormulaAllFunctionBean;
import com.fr.stable.script.Function;

import java.util.Locale;
import java.util.Map;

public interface FormulaCollection {

    Map<String, Function> getAllFunction();

    FormulaAllFunctionBean getFormulaDescription(Locale locale);
}
