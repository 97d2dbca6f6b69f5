/*
 * Exception for failed updates of the relations between a table and all its dependencies; the
 * localized text is a format pattern filled with the table name, then the package name.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 和所有依赖的关联关系更新失败
 */
public class RelationOfAllDependsUpdateFailException extends EngineException {
    private static final String mag = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_Relation_All_Depends_Update_Fail");

    public RelationOfAllDependsUpdateFailException(String tableName, String packageName) {
        super(String.format(mag, tableName, packageName));
    }
}
