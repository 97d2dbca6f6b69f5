// Stand-in for the host platform: a formula processor: translate formula text once, then calculate it
// with the variables and functions added.
package com.fr.nx.core.processor;

import com.fr.stable.script.Function;

public interface ProcessorX<T> {

    void addFunc(String name, Function function);

    void addVariable(String name, Object value);

    T translate(String formula) throws Exception;

    Object calculate(T translated) throws Exception;
}
