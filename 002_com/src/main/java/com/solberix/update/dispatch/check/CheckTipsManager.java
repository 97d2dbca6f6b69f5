/*
 * Keeps one replaceable CheckTipsExecutor in an enum singleton, and check runs whichever executor
 * is currently set. The default is installed by the constructor through clear. It runs the check
 * on a background thread and passes the result to a sender that discards it, so a sender that
 * delivers messages must be supplied through setExecutor.
 */
package com.solberix.update.dispatch.check;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.base.concurrent.ExecutorServiceFactory;
import com.solberix.update.api.UpdateCell;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

public enum CheckTipsManager {
    INSTANCE;

    private CheckTipsExecutor executor;

    CheckTipsManager() {
        clear();
    }

    public void clear() {
        //默认执行器，消息不发送
        executor = new CheckTipsExecutorThread(s -> {
        });
    }

    public void check() {
        executor.execute();
    }

    public void setExecutor(CheckTipsExecutor executor) {
        this.executor = executor;
    }


    /**
     * Each instance owns its own single-thread pool named check-tips, so checks submitted to one
     * instance run one at a time in submission order.
     */
    public static class CheckTipsExecutorThread implements CheckTipsExecutor {
        private static final int THREAD_NUM = 1;

        private static final String IS_CHECK = "isCheck";

        ExecutorService service = ExecutorServiceFactory.newFixedThreadPool(THREAD_NUM, new DefaultThreadFactory("check-tips"));

        private Consumer<Object> messageSender;

        public CheckTipsExecutorThread(Consumer<Object> sender) {
            messageSender = sender;
        }

        @Override
        public void execute() {
            service.submit(this::process);
        }

        /**
         * Reads the global check-update flag, sends it as a map like {isCheck=true}, then logs it.
         */
        private void process() {
            boolean isCheckTips = UpdateCell.schedule().global().isCheckUpdate();
            messageSender.accept(convertNotifyMessage(isCheckTips));
            FineLoggerFactory.getLogger().info("check tips is {}", isCheckTips);
        }

        private Map<String, Boolean> convertNotifyMessage(boolean isCheck) {
            Map<String, Boolean> result = new HashMap<>();
            result.put(IS_CHECK, isCheck);
            return result;
        }
    }
}
