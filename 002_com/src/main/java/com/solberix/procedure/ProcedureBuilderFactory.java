package com.solberix.procedure;

public class ProcedureBuilderFactory {
    /**
     * Set once at class load from getDefaultConstructor; register later replaces it, and every
     * begin call uses whichever constructor is current at that moment.
     */
    private static ProcedureBuilderConstructor procedureBuilderConstructor = ProcedureBuilderFactory.getDefaultConstructor();

    public static <C, C2, R2, R> ProcedureBuilder<C, C2, R2, R> begin(PipeTagProcedure<C, C2, R2, R> procedure) {
        return procedureBuilderConstructor.begin(procedure);
    }

    public static ProcedureBuilderConstructor getConstructor() {
        return procedureBuilderConstructor;
    }

    /**
     * Replaces the constructor for all later begin calls in the process; builders already returned
     * are not rebuilt.
     */
    public static void register(ProcedureBuilderConstructor constructor) {
        ProcedureBuilderFactory.procedureBuilderConstructor = constructor;
    }

    /**
     * Returns a fresh default instance on each call; calling it does not undo a register.
     */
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
