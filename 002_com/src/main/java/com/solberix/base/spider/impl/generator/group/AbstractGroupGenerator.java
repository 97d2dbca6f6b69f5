/*
 * Base type for generators whose product is a list of Group objects, built by subclasses.
 */
package com.solberix.base.spider.impl.generator.group;

import com.solberix.api.criterion.group.Group;
import com.solberix.base.spider.impl.generator.AbstractGenerator;

import java.util.List;

public abstract class AbstractGroupGenerator extends AbstractGenerator<List<Group>> {

}
