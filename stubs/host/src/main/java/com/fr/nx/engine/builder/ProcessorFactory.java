// Stand-in for the host platform: builds formula processors over the calculator.
package com.fr.nx.engine.builder;

import com.fr.nx.core.bean.impl.BaseFuncObj;
import com.fr.nx.core.processor.ProcessorX;
import com.fr.script.Calculator;
import com.fr.stable.script.Function;

public class ProcessorFactory {

    public static final String DEFAULT_KEY = "default";

    public static Builder newBuilder(String key) {
        return new Builder(key);
    }

    public static class Builder {
        private final String key;

        Builder(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public ProcessorX<BaseFuncObj> build() {
            return new CalculatorProcessor();
        }
    }

    private static class CalculatorProcessor implements ProcessorX<BaseFuncObj> {
        private final Calculator calculator = Calculator.createCalculator();

        public void addFunc(String name, Function function) {
            calculator.addFunction(name, function);
        }

        public void addVariable(String name, Object value) {
            calculator.addVariable(name, value);
        }

        public BaseFuncObj translate(String formula) throws Exception {
            return new BaseFuncObj(formula, calculator.parse(formula));
        }

        public Object calculate(BaseFuncObj translated) throws Exception {
            return calculator.evalValue(translated.getNode());
        }
    }
}
