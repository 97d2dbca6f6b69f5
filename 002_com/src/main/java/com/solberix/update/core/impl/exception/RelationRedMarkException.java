/*
 * Exception for a relation marked red; the pattern receives each table name before its package
 * name, so arguments (pkgA, tabA, pkgB, tabB) are formatted as tabA, pkgA, tabB, pkgB.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

public class RelationRedMarkException extends EngineException {

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_Relation_RedMark");

    public RelationRedMarkException(String primaryPackageName, String primaryTableName, String attachedPackageName, String attachedTableName) {
        super(String.format(msg, primaryTableName, primaryPackageName, attachedTableName, attachedPackageName));
    }

}
