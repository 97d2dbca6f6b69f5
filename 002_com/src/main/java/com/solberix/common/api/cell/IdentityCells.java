/*
 * Keeps a static registry of IdentityCell instances and answers each query across all of them. The
 * set queries merge every cell's answer into a fresh HashSet, so a name shared by two engines
 * appears once. The existence checks stop at the first cell that says yes. With nothing
 * registered, every set is empty and every check is false.
 */
package com.solberix.common.api.cell;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The names and ids taken in the configurations of all engines, so a new table, package or group
 * gets a name or id no engine uses yet.
 */
public class IdentityCells {

    /**
     * Copy-on-write, so a query loops over a snapshot and can run while another thread adds or
     * removes a cell.
     */
    private static final List<IdentityCell> CELLS = new CopyOnWriteArrayList<>();

    private IdentityCells() {
    }

    public static void add(IdentityCell cell) {
        // Null is dropped here, so the loops below never meet a null cell.
        if (cell != null) {
            CELLS.add(cell);
        }
    }

    public static void remove(IdentityCell cell) {
        // Removes one matching entry by equals; a cell added twice stays registered once after one
        // removal.
        CELLS.remove(cell);
    }

    public static Set<String> tableNames() {
        Set<String> result = new HashSet<>();
        for (IdentityCell cell : CELLS) {
            result.addAll(cell.tableNames());
        }
        return result;
    }

    public static Set<String> tableIds() {
        Set<String> result = new HashSet<>();
        for (IdentityCell cell : CELLS) {
            result.addAll(cell.tableIds());
        }
        return result;
    }

    public static Set<String> packageIds() {
        Set<String> result = new HashSet<>();
        for (IdentityCell cell : CELLS) {
            result.addAll(cell.packageIds());
        }
        return result;
    }

    public static Set<String> groupIds() {
        Set<String> result = new HashSet<>();
        for (IdentityCell cell : CELLS) {
            result.addAll(cell.groupIds());
        }
        return result;
    }

    public static Set<String> tableTransferName() {
        Set<String> result = new HashSet<>();
        for (IdentityCell cell : CELLS) {
            result.addAll(cell.tableTransferName());
        }
        return result;
    }

    public static boolean isTableNameExist(String tableName) {
        for (IdentityCell cell : CELLS) {
            if (cell.isTableNameExist(tableName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTransNameExist(String transferName) {
        for (IdentityCell cell : CELLS) {
            if (cell.isTransNameExist(transferName)) {
                return true;
            }
        }
        return false;
    }
}
