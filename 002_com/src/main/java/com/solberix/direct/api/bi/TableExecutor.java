/*
 * Executes BICriteria against the table identified by a BITableKey and returns a T.
 */
package com.solberix.direct.api.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;

public interface TableExecutor<T> {


    T execute(BITableKey biTableKey, BICriteria criteria);
}
