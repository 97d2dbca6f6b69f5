// Stand-in for the host platform: runs data controller methods marked as changes inside a transaction.
package com.fr.decision.base.db.transaction;

import com.fr.decision.base.util.ProxyUtil;
import com.fr.stable.db.annotation.DataOperatorAction;
import com.fr.stable.db.transaction.TransactionProvider;

import java.lang.reflect.Method;

public class DataOperatorMethodHooks implements ProxyUtil.MethodHooks {

    private final TransactionProvider transactionProvider;

    public DataOperatorMethodHooks(TransactionProvider transactionProvider) {
        this.transactionProvider = transactionProvider;
    }

    private static boolean isChange(Method method) {
        DataOperatorAction action = method.getAnnotation(DataOperatorAction.class);
        return action == null || action.actionType() == DataOperatorAction.ActionType.DML;
    }

    @Override
    public void beforeInvoke(Method method, Object[] args) throws Exception {
        if (isChange(method)) {
            transactionProvider.beginTransaction();
        }
    }

    @Override
    public void afterInvoke(Method method, Object[] args, Object result) throws Exception {
        if (isChange(method)) {
            transactionProvider.commit();
        }
    }

    @Override
    public void onException(Method method, Object[] args, Throwable e) {
        if (isChange(method)) {
            transactionProvider.rollback();
        }
    }
}
