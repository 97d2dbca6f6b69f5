/*
 * Chooses which JumpClickValue subclass Jackson builds from the numeric type id, and writes that
 * id from a value's getType.
 */
package com.solberix.dashboard.api.bean.widget;

import com.solberix.dashboard.api.bean.widget.link.DetailJumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.JumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.TableJumpClickValue;
import com.solberix.utils.CompareUtils;
import com.fr.general.GeneralUtils;
import com.fr.third.fasterxml.jackson.databind.DatabindContext;
import com.fr.third.fasterxml.jackson.databind.JavaType;
import com.fr.third.fasterxml.jackson.databind.type.SimpleType;

public class JumpClickValueTypeIdResolver extends AbstractBeanTypeResolver {

	@Override
	public String idFromValue(Object o) {
		// The cast throws ClassCastException if Jackson passes any other type.
		JumpClickValue valueBean = (JumpClickValue) o;
		return GeneralUtils.objectToString(valueBean.getType());
	}


	@Override
	public JavaType typeFromId(DatabindContext context, String id) {
		// For example "4" parses to 4 and yields DetailJumpClickValue, while "1" or "5" yields
		// TableJumpClickValue.
		int beanType = GeneralUtils.string2Number(id).intValue();
		// 4 is the detail widget type; everything else jumps from a table
		if (CompareUtils.isEqual(4, beanType)) {
			return SimpleType.construct(DetailJumpClickValue.class);
		} else {
			return SimpleType.construct(TableJumpClickValue.class);
		}
	}
}
