/*
 * Chains procedures into one. begin wraps a first procedure, and each link returns a new builder
 * whose procedure feeds the previous result into the next procedure. end returns the composed
 * procedure, and a link call leaves the builder it is called on unchanged.
 */
package com.solberix.spider.impl.etl.fast.procudure;

import com.solberix.procedure.Procedure;

public class SimpleProcedureBuilder<C, R> {
    private Procedure<C, R> procedure;

    private static <C, R> SimpleProcedureBuilder<C, R> create(Procedure<C, R> procedure) {
        SimpleProcedureBuilder<C, R> builder = new SimpleProcedureBuilder<>();
        builder.procedure = procedure;
        return builder;
    }

    public static <C, R> SimpleProcedureBuilder<C, R> begin(Procedure<C, R> procedure) {
        return create(procedure);
    }

    /**
     * The output type moves from R to R2, so the stages must fit: a Procedure<C, String> linked to
     * a Procedure<String, Integer> yields a Procedure<C, Integer>.
     */
    public <R2> SimpleProcedureBuilder<C, R2> link(Procedure<R, R2> procedure) {
        LinkProcedure<C, R, R2> linkProcedure = new LinkProcedure<>(this.procedure, procedure);
        return create(linkProcedure);
    }

    public Procedure<C, R> end() {
        return this.procedure;
    }

    private static class LinkProcedure<C, R1, R2> implements Procedure<C, R2> {
        private Procedure<C, R1> procedure1;
        private Procedure<R1, R2> procedure2;

        private LinkProcedure(Procedure<C, R1> procedure1, Procedure<R1, R2> procedure2) {
            this.procedure1 = procedure1;
            this.procedure2 = procedure2;
        }

        @Override
        public R2 process(C criteria) {
            // Runs the earlier stage first and passes its result, including null, unchanged to the
            // later stage.
            return procedure2.process(procedure1.process(criteria));
        }
    }
}
