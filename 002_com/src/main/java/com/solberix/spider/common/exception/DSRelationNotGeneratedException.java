/*
 * Standard spider exception with a fixed error code and a localized text read once at class load.
 */
package com.solberix.spider.common.exception;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

public class DSRelationNotGeneratedException extends StandardSpiderException {

    private static final String MSG_TAG = InterProviderFactory.getProvider().getLocText("BI-Spider_Relation_Not_Generated_Error");
    private static final int ERROR_CODE = 61300425;

    /**
     * 记录关联未生成错误, 错误码NO: 61300425
     */
    public DSRelationNotGeneratedException(String relationName) {
        // For relation r1 the message is r1 directly followed by the localized text, with no
        // separator.
        super(ERROR_CODE, relationName + MSG_TAG);
    }
}
