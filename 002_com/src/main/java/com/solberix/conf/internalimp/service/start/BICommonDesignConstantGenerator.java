/*
 * Subclasses the foundation BICommonDesignConstantGenerator and adds no members of its own.
 */
package com.solberix.conf.internalimp.service.start;

import com.fr.common.annotations.Careful;

@Careful
public class BICommonDesignConstantGenerator extends com.solberix.foundation.api.web.component.BICommonDesignConstantGenerator {
}
