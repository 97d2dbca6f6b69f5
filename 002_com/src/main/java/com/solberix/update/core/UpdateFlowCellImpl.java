/*
 * Empty implementation of UpdateFlowCell that relies only on the interface's default status().
 */
package com.solberix.update.core;

import com.solberix.update.core.api.UpdateFlowCell;

public class UpdateFlowCellImpl implements UpdateFlowCell {
}
