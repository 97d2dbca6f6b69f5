/*
 * Runs a grammar check on the task through LegalChecker and lets loading go ahead only when the
 * checker yields a task that passed, or that failed with a cause allowing the load. Before that, a
 * task that failed the check is recorded in the shared output as CANCEL when its trigger was
 * cancelled, else as FAIL with IllegalTableMarkedException, and listeners are notified.
 */
package com.solberix.update.core.load.validator;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.exception.IllegalTableMarkedException;
import com.solberix.update.core.impl.exception.UpdateCancelException;
import com.solberix.update.core.impl.future.UpdateFutureHelper;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.load.grammar.GrammarCheckCause;
import com.solberix.update.core.load.grammar.GrammarCheckResult;
import com.solberix.update.core.load.grammar.LegalChecker;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class TableRedMarkPreLoadValidator extends AbstractPreLoadValidator {


    public TableRedMarkPreLoadValidator(LoadOutputMeta loadOutputMeta) {
        super(loadOutputMeta);
    }

    @Override
    public boolean valid(TaskInfoBO taskInfo, LoadInputMeta loadInputMeta) {
        boolean isValid;
        try {
            Optional<TaskInfoBO> markedProcess = tableMarkedProcess(taskInfo, loadInputMeta);
            // Validity hinges on a loadable task being found, not on the absence of failures.
            isValid = markedProcess.isPresent();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            // Unlike the already-loaded check, an exception here blocks the load.
            isValid = false;
        }
        FineLoggerFactory.getLogger().info("[TableRedMarkPreLoadValidator] Check {} Is {}", UpdatePrintUtils.createLog(taskInfo.tableId()), isValid);
        return isValid;
    }

    private Optional<TaskInfoBO> tableMarkedProcess(TaskInfoBO info, LoadInputMeta loadInputMeta) {
        LegalChecker checker = new LegalChecker(info, loadInputMeta);
        /**
         * 未通过语法检查的任务记为失败或取消
         */
        Optional<TaskInfoBO> illegalTaskInfoOpt = checker.getTargetTaskInfo(grammarCheckResultPredicate(false));
        if (illegalTaskInfoOpt.isPresent()) {
            TaskInfoBO illegalTaskInfo = illegalTaskInfoOpt.get();
            // Only the single task the checker returns for failed grammar is recorded as failed or
            // cancelled.
            addFailLoadResult(new LoadResult(getLoadSignal(illegalTaskInfo.taskInfo().getTriggerInfo()), illegalTaskInfo));
        }

        /**
         * 寻找通过语法检查，或未通过但允许加载的任务
         */
        return checker.getTargetTaskInfo(grammarCheckResultPredicate(true).or(
                grammarCheckResultPredicate(false).and(grammarCheckResultLoadPredicate(true))));
    }

    @NotNull
    private LoadSignal getLoadSignal(TriggerInfo triggerInfo) {
        // Cancellation takes priority: a cancelled trigger yields CANCEL with
        // UpdateCancelException, otherwise FAIL.
        if (UpdateFutureHelper.isCancel(triggerInfo)) {
            return new LoadSignal(LoadStatus.CANCEL, new UpdateCancelException(), System.currentTimeMillis());
        } else {
            return new LoadSignal(LoadStatus.FAIL, new IllegalTableMarkedException(), System.currentTimeMillis());
        }
    }

    private Predicate<GrammarCheckResult> grammarCheckResultPredicate(boolean isRigth) {
        // Matches results whose grammar verdict equals the flag, so true selects passes and false
        // selects failures.
        return (grammarCheckResult) -> grammarCheckResult.isGrammarCheckRight() == isRigth;
    }

    private Predicate<GrammarCheckResult> grammarCheckResultLoadPredicate(boolean isAllowLoad) {
        return (grammarCheckResult) -> {
            GrammarCheckCause cause = grammarCheckResult.getCause();
            // A result with no cause never matches, so a failure without a cause is never allowed
            // to load; with a cause, its allow-load flag must equal the argument.
            if (cause != null) {
                return cause.isAllowLoad() == isAllowLoad;
            }
            return false;
        };
    }
}
