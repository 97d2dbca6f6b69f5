// Stand-in for the host platform: applies the analyzer assistants to the classes loaded from then on, with a
// Byte Buddy agent, and measures the @Compute methods of @EnableMetrics classes (the platform's metrics: when such a
// call returns, the object's durable entity goes to the metric store). The instrumentation comes from
// premain/agentmain (a -javaagent), from Byte Buddy's agent attach, or is given to install.
package com.fr.record.analyzer;

import com.fr.intelli.metrics.Compute;
import com.fr.intelli.record.MeasureObject;
import com.fr.intelli.record.Measurable;
import com.fr.intelli.record.MetricRegistry;
import com.fr.log.FineLoggerFactory;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.agent.builder.ResettableClassFileTransformer;
import com.fr.third.net.bytebuddy.asm.Advice;
import com.fr.third.net.bytebuddy.description.type.TypeDescription;
import com.fr.third.net.bytebuddy.dynamic.DynamicType;
import com.fr.third.net.bytebuddy.matcher.ElementMatcher;
import com.fr.third.net.bytebuddy.matcher.ElementMatchers;
import com.fr.third.net.bytebuddy.utility.JavaModule;

import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnalyzerAgent {

    /** the classes the assistants are applied to by default: the product's own packages */
    public static final ElementMatcher.Junction<TypeDescription> DEFAULT_TYPES =
            ElementMatchers.<TypeDescription>nameStartsWith("com.solberix.")
                    .or(ElementMatchers.<TypeDescription>nameStartsWith("com.fr.engine."))
                    .or(ElementMatchers.<TypeDescription>nameStartsWith("com.fr.function."))
                    .or(ElementMatchers.<TypeDescription>nameStartsWith("com.fr.decision.solberix."))
                    .or(ElementMatchers.<TypeDescription>nameStartsWith("com.fr.decision.webservice.utils.controller."))
                    .or(ElementMatchers.<TypeDescription>nameStartsWith("com.fr.log."));

    private static final String BYTE_BUDDY_AGENT = "com.fr.third.net.bytebuddy.agent.ByteBuddyAgent";

    private static volatile Instrumentation instrumentation;

    public static void premain(String args, Instrumentation inst) {
        instrumentation = inst;
    }

    public static void agentmain(String args, Instrumentation inst) {
        instrumentation = inst;
    }

    /**
     * The instrumentation given to premain/agentmain, else the one Byte Buddy's agent attaches (when its
     * ByteBuddyAgent is on the class path), else null.
     */
    public static Instrumentation getInstrumentation() {
        if (instrumentation == null) {
            try {
                Class<?> agent = Class.forName(BYTE_BUDDY_AGENT);
                instrumentation = (Instrumentation) agent.getMethod("install").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return instrumentation;
    }

    /**
     * Applies the assistants of the configurations to the matching classes loaded from now on.
     */
    public static ResettableClassFileTransformer install(Instrumentation inst, Collection<AnalyzerConfiguration> configurations,
                                                         ElementMatcher<? super TypeDescription> types) {
        if (inst == null) {
            throw new IllegalStateException("no instrumentation: start the JVM with the analyzer agent");
        }
        final List<Assistant> assistants = new ArrayList<Assistant>();
        for (AnalyzerConfiguration configuration : configurations) {
            assistants.addAll(configuration.getAssistants());
        }
        return new AgentBuilder.Default()
                .with(new AgentBuilder.Listener.Adapter() {
                    @Override
                    public void onError(String typeName, ClassLoader classLoader, JavaModule module, boolean loaded, Throwable throwable) {
                        FineLoggerFactory.getLogger().error("analyzer cannot rewrite " + typeName + ": " + throwable.getMessage(), throwable);
                    }
                })
                .ignore(ElementMatchers.<TypeDescription>nameStartsWith("com.fr.third."))
                .type(types)
                .transform(new AgentBuilder.Transformer() {
                    @Override
                    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription,
                                                            ClassLoader classLoader, JavaModule module, ProtectionDomain protectionDomain) {
                        DynamicType.Builder<?> result = builder;
                        for (Assistant assistant : assistants) {
                            result = assistant.supply(result, typeDescription, classLoader, module);
                        }
                        if (typeDescription.getDeclaredAnnotations().isAnnotationPresent(EnableMetrics.class)) {
                            result = result.visit(Advice.to(Measure.class).on(ElementMatchers.isAnnotatedWith(Compute.class)));
                        }
                        return result;
                    }
                })
                .installOn(inst);
    }

    public static ResettableClassFileTransformer install(Collection<AnalyzerConfiguration> configurations) {
        return install(getInstrumentation(), configurations, DEFAULT_TYPES);
    }

    /**
     * Stores the durable entity of a measured object after a measured call returned (none when it gives null);
     * a failure is logged and leaves the call's result alone.
     */
    public static void record(Object measured, String method, long consume, Object[] args) {
        if (measured instanceof Measurable) {
            try {
                MetricRegistry.getMetric().submit(((Measurable) measured).durableEntity(new MeasureObject(method, consume), args));
            } catch (RuntimeException e) {
                FineLoggerFactory.getLogger().error("metric of " + method + " not stored: " + e.getMessage(), e);
            }
        }
    }

    /**
     * The code woven around a measured method: the time it took and its arguments go to record when it returns.
     */
    public static class Measure {

        @Advice.OnMethodEnter
        static long enter() {
            return System.currentTimeMillis();
        }

        @Advice.OnMethodExit
        static void exit(@Advice.This(optional = true) Object measured, @Advice.Origin("#t.#m") String method,
                         @Advice.Enter long start, @Advice.AllArguments Object[] args) {
            record(measured, method, System.currentTimeMillis() - start, args);
        }
    }
}
