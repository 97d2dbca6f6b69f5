/*
 * Runtime engine error for an invalid relation, always carrying the same localized message.
 */
package com.solberix.update.core.relation.pruning.exception;

import com.solberix.exception.RuntimeEngineException;
import com.fr.locale.InterProviderFactory;

public class RelationInValidException extends RuntimeEngineException {

    /**
     * Resolved once at class initialization and shared by every instance.
     */
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Relation_InValid_Exception");

    private static final long serialVersionUID = -5342559023983760445L;

    public RelationInValidException() {
        super(msg);
    }
}
