/*
 * Runtime engine error for a relation whose fields are absent, with error code 61300404 and a
 * helper that builds its localized message.
 */
package com.solberix.update.core.relation.pruning.exception;

import com.solberix.exception.RuntimeEngineException;
import com.solberix.update.core.relation.pruning.meta.SimpleTableInfo;
import com.fr.locale.InterProviderFactory;

public class RelationFieldAbsentException extends RuntimeEngineException {
    public RelationFieldAbsentException(String msg) {
        super(msg);
        this.setErrorCode(61300404);
    }
    
    /**
     * Fills the localized template with the table transfer name, the package name and the
     * field-name list, in that order.
     */
    public static String tips(SimpleTableInfo simpleTableInfo) {
        return String.format(
                InterProviderFactory.getProvider().getLocText("BI-Spider_Relation_Field_Absent_Exception"),
                simpleTableInfo.getTableTransferName(),
                simpleTableInfo.getPackageName(),
                simpleTableInfo.getFieldNames()
        );
    }
}
