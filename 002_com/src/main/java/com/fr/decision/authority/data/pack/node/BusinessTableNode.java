/*
 * A table node with type code 3. createId puts "3@@@" in front of an id, and getOriginalId hands
 * that prefix and the stored id to the inherited getRawId.
 */
package com.fr.decision.authority.data.pack.node;

import com.fr.decision.authority.data.pack.BusinessTypeConstants;

public class BusinessTableNode extends BusinessNode {


    /**
     * Adding the int code to the String separator gives the text "3@@@".
     */
    private static final String PREFIX = BusinessTypeConstants.TABLE_TYPE + BusinessTypeConstants.SPLIT;

    public BusinessTableNode(String id) {
        super(id, BusinessTypeConstants.TABLE_TYPE);
    }

    @Override
    public String createId(String id) {
        return PREFIX + id;
    }

    @Override
    public String getOriginalId() {
        return getRawId(PREFIX, getId());
    }
}
