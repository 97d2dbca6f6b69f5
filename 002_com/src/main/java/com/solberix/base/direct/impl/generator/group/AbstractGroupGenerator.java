/*
 * Marker base for generators whose produced result is a list of Group objects.
 */
package com.solberix.base.direct.impl.generator.group;

import com.solberix.api.criterion.group.Group;
import com.solberix.base.direct.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractGroupGenerator extends AbstractGenerator<List<Group>> {
}
