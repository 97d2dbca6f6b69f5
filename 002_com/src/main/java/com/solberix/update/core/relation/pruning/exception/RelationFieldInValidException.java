/*
 * Runtime engine error for an invalid relation field; unlike the sibling exceptions, it sets no
 * error code.
 */
package com.solberix.update.core.relation.pruning.exception;

import com.solberix.exception.RuntimeEngineException;
import com.fr.locale.InterProviderFactory;

public class RelationFieldInValidException extends RuntimeEngineException {
    public RelationFieldInValidException(String msg) {
        super(msg);
    }

    /**
     * The arguments fill the localized template in the order table name, package name, dot.
     */
    public static String tips(String tableName, String packageName, String dot) {
        return String.format(
                InterProviderFactory.getProvider().getLocText("BI-Spider_Relation_Field_InValid_Exception"),
                tableName,
                packageName,
                dot
        );
    }
}
