/*
 * Returns the labels of a tree control level by level: items and values are nested lists whose
 * outer index is the level.
 */
package com.solberix.foundation.api.structure.result.control.tree;

import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;

/**
 * The labels of a tree label control: per level the items shown and their values.
 */
public interface BITreeLabelResult extends BIResult {

    List<List<String>> getItems();

    List<List<String>> getValues();
}
