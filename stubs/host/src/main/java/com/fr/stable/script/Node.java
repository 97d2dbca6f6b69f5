// Stand-in for the host platform: a node of a parsed formula.
package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

public interface Node {

    Object eval(CalculatorProvider calculator) throws UtilEvalError;
}
