/*
 * Runs actions in the order they were chained. With the default andThen, each link wraps the chain
 * so far in a new lambda; a Wrapper instead runs a flat list.
 */
package com.solberix.base.lambda;

import java.util.ArrayList;
import java.util.List;

/**
 * 可串联的动作: andThen得到先执行本动作再执行下一动作的新动作.
 * A Wrapper is the mutable form: its andThen appends to itself and returns itself.
 */
@FunctionalInterface
public interface ChainRunnable extends Runnable {

    ChainRunnable EMPTY = () -> {
    };

    default ChainRunnable andThen(ChainRunnable next) {
        // A null next returns this same action, and neither action is changed.
        if (next == null) {
            return this;
        }
        ChainRunnable self = this;
        return () -> {
            self.run();
            next.run();
        };
    }

    /**
     * @return a mutable chain starting with this action
     */
    default Wrapper wrapper() {
        return new Wrapper(this);
    }

    class Wrapper implements ChainRunnable {

        private final List<ChainRunnable> chain = new ArrayList<ChainRunnable>();

        public Wrapper(ChainRunnable first) {
            if (first != null) {
                chain.add(first);
            }
        }

        @Override
        public void run() {
            // Runs over a snapshot, so an action that appends to this wrapper during run causes no
            // ConcurrentModificationException; the appended action first runs on the next call to
            // run.
            for (ChainRunnable runnable : new ArrayList<ChainRunnable>(chain)) {
                runnable.run();
            }
        }

        @Override
        public Wrapper andThen(ChainRunnable next) {
            if (next != null) {
                chain.add(next);
            }
            return this;
        }

        @Override
        public Wrapper wrapper() {
            return this;
        }
    }
}
