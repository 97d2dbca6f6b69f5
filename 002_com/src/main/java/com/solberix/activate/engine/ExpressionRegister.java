/*
 * Chooses the expression engine once, at registration: FRExpression when the system config enables
 * FR expressions, otherwise JepExpression, and registers it with ExpressionManager. It also adds a
 * formula collection built on a new table-level relay strategy. A later change to the config flag
 * has no effect until register runs again.
 */
package com.solberix.activate.engine;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.config.SystemConfigManager;
import com.solberix.expression.api.Expression;
import com.solberix.expression.api.ExpressionManager;
import com.solberix.expression.impl.fr.FRExpression;
import com.solberix.expression.impl.jep.JepExpression;
import com.solberix.foundation.api.resource.FormulaCollections;
import com.solberix.spider.impl.formula.SpiderFormulaRelayStrategyProvider;
import com.solberix.widget.spider.impl.relay.SpiderTableRelayStrategy;

public class ExpressionRegister implements SpiderRegister {
    @Override
    public void register() {
        Expression expression;
        if(SystemConfigManager.getSystemConfig().isUseFRExpression()) {
            expression = new FRExpression();
        }else {
            expression = new JepExpression();
        }
        ExpressionManager.INSTANCE.register(expression);
        FormulaCollections.addFormulaCollection(
                new SpiderFormulaRelayStrategyProvider(new SpiderTableRelayStrategy()));
    }

    @Override
    public String getName() {
        return "spider-Expression";
    }
}
