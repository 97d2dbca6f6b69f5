/*
 * Names a table by its table name; table(...) is the only way to build one, since the constructor
 * is private.
 */
package com.solberix.common.api.cell.user.authority.structure;

/**
 * A table in the authority tree, named by the table name.
 */
public class TableNode extends Node {

    private TableNode(String tableName) {
        super(tableName);
    }

    public static TableNode table(String tableName) {
        return new TableNode(tableName);
    }
}
