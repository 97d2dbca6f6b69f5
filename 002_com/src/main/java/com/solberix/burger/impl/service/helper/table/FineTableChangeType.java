/*
 * Three kinds of table change, each tagged with a package-visible integer code.
 */
package com.solberix.burger.impl.service.helper.table;

public enum FineTableChangeType {

    ADD(0),
    EDIT(1),
    COPY(2);

    int type;

    FineTableChangeType(int type) {
        this.type = type;
    }

}
