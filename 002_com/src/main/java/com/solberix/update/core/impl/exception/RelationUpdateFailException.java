/*
 * Exception for a failed relation update between a primary table and an attached table, with its
 * localized pattern filled once at construction.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 关联关系更新失败异常
 */
public class RelationUpdateFailException extends EngineException {

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Relation_Update_Fail");

    public RelationUpdateFailException(String primaryPackageName, String primaryTableName,
                                       String attachedPackageName, String attachedTableName) {
        // The arguments are reordered so each table comes before its package, e.g. (p1, t1, p2,
        // t2) is formatted as t1, p1, t2, p2.
        super(String.format(msg, primaryTableName, primaryPackageName, attachedTableName, attachedPackageName));
    }

}
