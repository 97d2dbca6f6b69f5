/*
 * Contract for one function's type rule: match selects it by function name, and process derives
 * the call's CheckType from the argument types. Both setters return a strategy so calls can chain.
 */
package com.solberix.expression.impl.field;

import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;

import java.util.List;

public interface FunctionTypeStrategy {
	boolean match(String textName);
	CheckType process(String textName, List<CheckType> checkTypes) throws FunctionParameterIllegalException;
	FunctionTypeStrategy setSupportAllType(boolean supportAllType);
	FunctionTypeStrategy setNumberIsBool(boolean numberIsBool);
}
