/*
 * Static registry that routes formula description lookups by table name through one shared
 * TableNameRelay. Providers are added to that relay.
 */
package com.solberix.foundation.api.resource;

import com.solberix.burger.api.bean.configuration.formula.FormulaAllFunctionBean;
import com.solberix.widget.api.relay.Relay;
import com.solberix.widget.api.relay.RelayStrategyProvider;
import com.solberix.widget.api.relay.TableNameRelay;

import java.util.Locale;

public class FormulaCollections {

    private static Relay<FormulaCollection> tableNameRelay = (Relay) new TableNameRelay();

    /**
     * The relay picks the collection for the table name, and its description for the locale is
     * returned as it is.
     */
    public static FormulaAllFunctionBean getFormulaDescription(String tableName, Locale locale) {
        return tableNameRelay.relay(tableName).getFormulaDescription(locale);
    }

    /**
     * Adds the provider to the shared relay, so every later lookup can reach it.
     */
    public static void addFormulaCollection(RelayStrategyProvider<FormulaCollection> formulaCollection) {
        tableNameRelay.add(formulaCollection);
    }
}
