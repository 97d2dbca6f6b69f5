/*
 * Turns an update failure into the throwable to show by picking a handling strategy from a fixed,
 * ordered list. handle collects the throwable and its whole cause chain, then asks each strategy
 * in registration order whether anything in that chain matches. The first strategy that matches
 * handles the original throwable, not the matching cause. With no match, or if matching or
 * handling throws, the default strategy is used instead.
 */
package com.solberix.update.core.impl.exception.handler;

import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.DatabaseConnectExceptionStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.DatabaseExceptionStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.DefaultExceptionStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.IgnoreExceptionStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.NetExceptionStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.OutOfMemoryErrorStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.ServerTableSourceExceptionStrategy;
import com.solberix.update.core.impl.exception.handler.strategy.SystemExceptionStrategy;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class ExceptionStrategyHandler {

    /**
     * Filled only in the static block and only read afterwards; the order decides precedence,
     * because the first matching strategy wins even when a later one fits a nearer cause.
     */
    private static List<ExceptionStrategy> strategyList = new ArrayList<>();

    private static ExceptionStrategy defaultStrategy = new DefaultExceptionStrategy();


    static {
        strategyList.add(new IgnoreExceptionStrategy());
        strategyList.add(new DatabaseConnectExceptionStrategy());
        strategyList.add(new DatabaseExceptionStrategy());
        strategyList.add(new ServerTableSourceExceptionStrategy());
        strategyList.add(new NetExceptionStrategy());
        strategyList.add(new OutOfMemoryErrorStrategy());
        strategyList.add(new SystemExceptionStrategy());
    }

    /**
     * 按顺序交给第一个匹配异常链的策略处理，无匹配或出错时使用默认策略
     */
    public static Throwable handle(Throwable t) {
        try {
            List<Throwable> allThrowable = getAllThrowable(t);
            for (ExceptionStrategy strategy : strategyList) {
                if (strategy.match(allThrowable)) {
                    return strategy.handler(t);
                }
            }
        } catch (Throwable e) {
            // Any throwable from matching or from a strategy's handler lands here, and control
            // then falls through to the default strategy.
            FineLoggerFactory.getLogger().error("exception handler error", t);
        }
        return defaultStrategy.handler(t);
    }

    /**
     * A RuntimeException caused by an SQLException gives [RuntimeException, SQLException],
     * outermost first; the walk stops at the first throwable whose getCause is null.
     */
    private static List<Throwable> getAllThrowable(Throwable t) {
        List<Throwable> throwableList = new ArrayList<>();
        throwableList.add(t);
        Throwable temp = t;
        while (temp.getCause() != null) {
            temp = temp.getCause();
            throwableList.add(temp);
        }
        return throwableList;
    }

}
