/*
 * Runtime engine error for a relation whose join fields are not unique, carrying error code
 * 62400405.
 */
package com.solberix.update.core.relation.pruning.exception;

import com.solberix.exception.RuntimeEngineException;
import com.solberix.update.core.relation.pruning.meta.SimpleTableInfo;
import com.fr.locale.InterProviderFactory;

public class RelationFieldNonUniqueException extends RuntimeEngineException {

    public RelationFieldNonUniqueException(String msg) {
        super(msg);
        this.setErrorCode(62400405);
    }

    /**
     * The template gets right's package, table and fields, then left's, then right's fields again.
     * DistinctAttachTablePruning passes the side found non-unique as right.
     */
    public static String tips(SimpleTableInfo left, SimpleTableInfo right) {
        return String.format(
                InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_Relation_Distinct"),
                right.getPackageName(), right.getTableTransferName(), right.getFieldNames(),
                left.getPackageName(), left.getTableTransferName(), left.getFieldNames(),
                right.getFieldNames()
        );
    }
}
