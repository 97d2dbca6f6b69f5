package com.solberix.common.impl.cell.relation;

// SKELETON
public interface RelationConfProvider {
}
