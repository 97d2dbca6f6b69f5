package com.solberix.dashboard.impl.widget.parser.field.targets.translator;

import com.solberix.base.api.widget.targets.Target;

import java.util.List;

/**
 * 对bean的各个field信息分成targets
 *
 */
public interface TargetTranslator {
	/**
	 * 对bean中各个field生成相应的target
	 * @return targets集合
	 */
	List<Target> parseFineTarget();
}
