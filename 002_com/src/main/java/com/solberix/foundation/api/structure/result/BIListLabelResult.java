/*
 * Returns one batch of label strings, with a flag telling whether more labels follow.
 */
package com.solberix.foundation.api.structure.result;

import java.util.List;

/**
 * The result of a list of labels, and whether more follow.
 */
public interface BIListLabelResult extends BIResult {

    boolean hasNext();

    List<String> getLabels();
}
