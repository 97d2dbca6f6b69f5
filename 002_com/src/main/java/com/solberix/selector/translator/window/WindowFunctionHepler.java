/*
 * Static checks that decide whether a condition list needs the window-function rewrite and which
 * data source dialects allow it. hasTopCondition and hasCompareAvgCondition walk combined
 * conditions recursively and test each single condition's type. The dialect checks look up the
 * table's ConnectionCreator through TableHelper.
 */
package com.solberix.selector.translator.window;

import com.solberix.api.criterion.Table;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.translator.helper.TableHelper;
import com.fr.data.core.db.dialect.ClickHouseDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.H2Dialect;
import com.fr.data.core.db.dialect.KylinDialect;
import com.fr.data.core.db.dialect.MySQL5Dialect;
import com.fr.data.core.db.dialect.SybaseDialect;

import java.util.List;

public class WindowFunctionHepler {

    public static boolean hasTopCondition(Condition condition) {
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                return condition.getConditions().stream().anyMatch(singleCondition -> singleCondition.accept(this));
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                // The lambda tests the class of the visited single condition; nested combined
                // conditions are searched at any depth, and an empty combination yields false.
                return condition.accept((SingleConditionVisitor<Boolean>) value -> value instanceof TopBottomNCondition);
            }
        });


    }


    public static boolean hasCompareAvgCondition(Condition condition) {
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                return condition.getConditions().stream().anyMatch(singleCondition -> singleCondition.accept(this));
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                return condition.accept((SingleConditionVisitor<Boolean>) value -> value instanceof CompareAvgCondition);
            }


        });
    }


    public static boolean hasWindowCondition(List<Condition> conditionList) {
        // True when any condition, at any nesting depth, contains a top/bottom-N or
        // compare-with-average condition; an empty list yields false.
        return conditionList.stream().anyMatch(condition -> hasTopCondition(condition) || hasCompareAvgCondition(condition));
    }



    /**
     * True only when a connection creator is found and its dialect is not ClickHouse, Kylin or
     * Sybase; instanceof also matches subclasses of these dialects, and a missing connection
     * creator gives false.
     */
    public static boolean topNConditionByExists(Table table) {
        ConnectionCreator connectionCreator = TableHelper.getConnectionCreator(table);
        if (connectionCreator != null) {
            Dialect dialect = connectionCreator.getDialect();
            if (dialect instanceof ClickHouseDialect || dialect instanceof KylinDialect || dialect instanceof SybaseDialect) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false without window conditions and for ClickHouse, MySQL5 or H2 dialects; with
     * window conditions it returns true for other dialects and also when no connection creator is
     * found, whereas topNConditionByExists returns false in that case.
     */
    public static boolean topNConditionByWindowFunction(Table table, List<Condition> conditionList) {
        if (hasWindowCondition(conditionList)) {
            ConnectionCreator connectionCreator = TableHelper.getConnectionCreator(table);
            if (connectionCreator!=null){
                Dialect dialect = connectionCreator.getDialect();
                if (dialect instanceof ClickHouseDialect || dialect instanceof MySQL5Dialect || dialect instanceof H2Dialect) {
                    return false;
                }
                return true;
            }
            return true;
        }
        return false;
    }

}
