/*
 * Base for handlers that recognize a failure by text in its cause chain: the constructor has
 * subclasses install a string predicate, and match tests it against each link's toString.
 */
package com.solberix.spider.common.exception.handler;

import com.solberix.exception.handler.EngineExceptionHandler;
import com.fr.log.FineLoggerFactory;

import java.util.function.Predicate;

public abstract class DSExceptionHandler implements EngineExceptionHandler {

    protected Predicate<String> isMatch;

    protected DSExceptionHandler() {
        // Runs before subclass field initializers, so predicates can rely only on static state
        // such as static tags.
        initPredicate();
    }

    /**
     * 初始化匹配条件，子类只需要关注tag，异常链的遍历由parseException完成
     */
    protected abstract void initPredicate();

    /**
     * 异常匹配器，遍历堆栈链条
     *
     * @return 异常匹配结果
     */
    protected boolean parseException(Throwable throwable) {
        do {
            if (isMatch.test(throwable.toString())) {
                return true;
            }
            throwable = throwable.getCause();
        } while (throwable != null);
        return false;
    }

    @Override
    public boolean match(Throwable throwable) {
        boolean isMatch = false;
        try {
            // A failure while matching, such as a null argument, is logged and counts as no match.
            isMatch = parseException(throwable);
        } catch (Throwable ignore) {
            FineLoggerFactory.getLogger().warn("match exception failed {}", ignore);
        }
        return isMatch;
    }

}
