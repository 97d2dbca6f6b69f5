/*
 * Hands out ProcedureBuilder heads through a replaceable constructor held in one static field that
 * every caller shares. Each begin call goes to whichever constructor was last passed to register.
 * The varargs form starts from the first procedure and links the rest in order. The default
 * constructor wraps procedures in DefaultProcedureBuilder.
 */
package com.solberix.procedure;

public class ProcedureBuilderFactory {
    /**
     * Set to the default when the class loads; register replaces it for every later begin call,
     * including the varargs form.
     */
    private static ProcedureBuilderConstructor procedureBuilderConstructor = ProcedureBuilderFactory.getDefaultConstructor();

    public static <C, C2, R2, R> ProcedureBuilder<C, C2, R2, R> begin(PipeTagProcedure<C, C2, R2, R> procedure) {
        return procedureBuilderConstructor.begin(procedure);
    }

    /**
     * The form callers use when they name only the criteria and result types
     * (ProcedureBuilderFactory.&lt;C, R&gt;begin(p)): a head that keeps both types. Several
     * procedures are linked in order.
     */
    @SafeVarargs
    public static <C, R> ProcedureBuilder<C, C, R, R> begin(PipeTagProcedure<C, C, R, R>... procedures) {
        // A call with no procedures is rejected here, so procedures[0] below always exists.
        if (procedures.length == 0) {
            throw new IllegalArgumentException("no procedure to begin with");
        }
        ProcedureBuilder<C, C, R, R> builder = begin(procedures[0]);
        // Example: begin(p0, p1, p2) yields begin(p0).link(p1).link(p2), keeping the reassigned
        // builder at each step.
        for (int i = 1; i < procedures.length; i++) {
            builder = builder.link(procedures[i]);
        }
        return builder;
    }

    public static ProcedureBuilderConstructor getConstructor() {
        return procedureBuilderConstructor;
    }

    public static void register(ProcedureBuilderConstructor constructor) {
        ProcedureBuilderFactory.procedureBuilderConstructor = constructor;
    }

    public static ProcedureBuilderConstructor getDefaultConstructor() {
        return new ProcedureBuilderConstructor() {
            @Override
            public <C, C2, R2, R> ProcedureBuilder<C, C2, R2, R> begin(PipeTagProcedure<C, C2, R2, R> procedure) {
                return new DefaultProcedureBuilder<C, C2, R2, R>(procedure);
            }

            @Override
            public <C, C2, R2, R> ProcedureBuilder<C, C2, R2, R> begin(PipeTagProcedure<C, ?, ?, R> head, PipeTagProcedure<?, C2, R2, ?> tail) {
                return new DefaultProcedureBuilder<C, C2, R2, R>(head, tail);
            }
        };
    }

    public interface ProcedureBuilderConstructor {
        <C, C2, R2, R> ProcedureBuilder<C, C2, R2, R> begin(PipeTagProcedure<C, C2, R2, R> procedure);

        <C, C2, R2, R> ProcedureBuilder<C, C2, R2, R> begin(PipeTagProcedure<C, ?, ?, R> head, PipeTagProcedure<?, C2, R2, ?> tail);
    }
}
