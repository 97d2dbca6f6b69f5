/*
 * Checks that licence-marked provider methods throw NoSpiderEngineLicenseException once the
 * licence register has prepared an activator and the analyzer agent's transformer is installed,
 * while an unmarked method still returns. The order matters: prepare comes first, then install,
 * and only then are the provider classes first touched through the nested Behind class, so that
 * they are loaded while the transformer is active. The transformer is always reset in the finally
 * block, so classes loaded later in the same JVM are not rewritten.
 */
package com.solberix.activate.register;

import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.record.analyzer.AnalyzerAgent;
import com.fr.record.analyzer.AnalyzerKey;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.agent.builder.ResettableClassFileTransformer;
import com.solberix.exception.NoSpiderEngineLicenseException;
import com.solberix.widget.api.cell.executor.WidgetExecutorCell;
import com.solberix.widget.direct.impl.provider.DirectWidgetCellProvider;
import com.solberix.widget.spider.impl.provider.SpiderWidgetCellProvider;
import org.junit.Test;

import java.lang.instrument.Instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The licence gate: once the assistants the licence register adds are applied, as the start applies them,
 * the methods marked for the licence are refused by the host licence, and the others still run.
 */
public class LicenceGateJobTest {

    @Test
    public void markedMethodsAreRefusedByTheLicence() {
        // A do-nothing activator: the test uses only what prepare adds through it, never its own
        // start or stop.
        Activator activator = new Activator() {
            @Override
            public void start() {
            }

            @Override
            public void stop() {
            }
        };
        // Runs before install so that the mutables read under AnalyzerKey.KEY below already hold
        // what the register adds.
        new BILicenseProxyRegister().prepare(activator);
        Instrumentation instrumentation = AnalyzerAgent.getInstrumentation();
        // Without an instrumentation the test stops here with this message, instead of passing
        // with nothing rewritten.
        assertNotNull("no instrumentation in this JVM", instrumentation);
        // The returned transformer is kept so that the finally block can remove it again.
        ResettableClassFileTransformer transformer = AnalyzerAgent.install(instrumentation,
                Module.allMutables(AnalyzerKey.KEY), AnalyzerAgent.DEFAULT_TYPES);
        try {
            // the provider classes load only now, in Behind
            assertRefused("the licence does not cover the direct engine", Behind::directEngine);
            assertRefused("the licence does not cover the spider engine", Behind::spiderEngine);
            // an unmarked method of a rewritten class runs; the executor the cell gives is marked
            WidgetExecutorCell cell = Behind.directWidgetExecutorCell();
            assertRefused("the licence does not cover the direct engine", cell::widgetExecutor);
        } finally {
            // With RedefinitionStrategy.DISABLED the reset only unregisters the transformer and
            // redefines no class that is already loaded.
            transformer.reset(instrumentation, AgentBuilder.RedefinitionStrategy.DISABLED);
        }
    }

    /**
     * Passes only when the call throws NoSpiderEngineLicenseException with exactly the expected
     * message. A normal return fails, and any other exception propagates and also fails the test.
     */
    private static void assertRefused(String message, Runnable call) {
        try {
            call.run();
            fail("ran without a licence: " + message);
        } catch (NoSpiderEngineLicenseException expected) {
            // Comparing the message tells a refusal of the direct engine from a refusal of the
            // spider engine.
            assertEquals(message, expected.getMessage());
        }
    }

    /**
     * Names the gated classes, so that they load when the calls run and not with the test.
     */
    private static class Behind {

        /**
         * The providers are named only inside these methods, so their classes load when a method
         * first runs, after install, and not when the test class loads.
         */
        static void directEngine() {
            new DirectWidgetCellProvider().getEngineVO();
        }

        static void spiderEngine() {
            new SpiderWidgetCellProvider().getEngineVO();
        }

        /**
         * Only gets the cell and calls nothing on it, so getWidgetExecutorCell must not be
         * refused; the refusal is expected later, from widgetExecutor.
         */
        static WidgetExecutorCell directWidgetExecutorCell() {
            return new DirectWidgetCellProvider().getWidgetExecutorCell();
        }
    }
}
