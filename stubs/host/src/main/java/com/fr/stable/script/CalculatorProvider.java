// Stand-in for the host platform: evaluates formulas against variables and name spaces.
package com.fr.stable.script;

import com.fr.stable.UtilEvalError;

public interface CalculatorProvider {

    Object eval(String formula) throws UtilEvalError;

    /**
     * The value of a variable from the variables and the name spaces; null when unknown.
     */
    Object resolveVariable(String name);

    Object getAttribute(Object key);

    void setAttribute(Object key, Object value);
}
