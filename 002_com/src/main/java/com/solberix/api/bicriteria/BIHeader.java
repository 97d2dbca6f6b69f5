/*
 * Declares no members; only combines Serializable with the Immutable marker.
 */
package com.solberix.api.bicriteria;

import com.solberix.api.criterion.Immutable;

import java.io.Serializable;

public interface BIHeader extends Serializable, Immutable {

}
