/*
 * A package node with type code 2. createId puts "2@@@" in front of an id, and getOriginalId hands
 * that prefix and the stored id to the inherited getRawId.
 */
package com.fr.decision.authority.data.pack.node;

import com.fr.decision.authority.data.pack.BusinessTypeConstants;

public class BusinessPackageNode extends BusinessNode{
    /**
     * Adding the int code to the String separator gives the text "2@@@".
     */
    private static final String PREFIX = BusinessTypeConstants.PACKAGE_TYPE + BusinessTypeConstants.SPLIT;

    public BusinessPackageNode(String id) {
        super(id, BusinessTypeConstants.PACKAGE_TYPE);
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
