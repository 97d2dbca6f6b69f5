// Stand-in for the host platform: applies the analyzer assistants to the classes loaded from then on, with a
// Byte Buddy agent. The instrumentation comes from premain/agentmain (a -javaagent), from Byte Buddy's agent
// attach, or is given to install.
package com.fr.record.analyzer;

import com.fr.log.FineLoggerFactory;
import com.fr.third.net.bytebuddy.agent.builder.AgentBuilder;
import com.fr.third.net.bytebuddy.agent.builder.ResettableClassFileTransformer;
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
                        return result;
                    }
                })
                .installOn(inst);
    }

    public static ResettableClassFileTransformer install(Collection<AnalyzerConfiguration> configurations) {
        return install(getInstrumentation(), configurations, DEFAULT_TYPES);
    }
}
