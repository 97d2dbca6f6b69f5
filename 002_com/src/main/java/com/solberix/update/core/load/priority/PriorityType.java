/*
 * Kind tags returned by type(); JoinCachePriorityLoad reports RELATION and RenamePriorityLoad
 * RENAME.
 */
package com.solberix.update.core.load.priority;

public enum PriorityType {
    BASE, COMPLEX, FAST, RELATION, RENAME
}
