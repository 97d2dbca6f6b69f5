/*
 * Decides, once per task, whether a load task has a grammar check result, and exposes the task to
 * callers through a predicate on that result. The constructor stores the task and runs check at
 * once. check uses a visitor over the execute task type, so only table tasks run the grammar
 * check. Delete and relation tasks, non-execute tasks and a null task leave the result null.
 * getTargetTaskInfo then reads the cached result without checking again.
 */
package com.solberix.update.core.load.grammar;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.impl.schedule.taskinfo.AbstractExecuteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.DeleteTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.RelationTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskInfoVisitor;

import java.util.Optional;
import java.util.function.Predicate;

public class LegalChecker {
    private TaskInfoBO taskInfoBO;
    private GrammarCheckResult grammarCheckResult;


    public LegalChecker(TaskInfoBO taskInfo, LoadInputMeta loadInputMeta) {
        taskInfoBO = taskInfo;
        check(loadInputMeta);
    }

    /**
     * Computes only while no result is cached, so a non-null result is kept and a null outcome
     * lets a later call try again.
     */
    public void check(LoadInputMeta loadInputMeta) {
        if (null == grammarCheckResult) {
            if (null != taskInfoBO && taskInfoBO.isExecute()) {
                grammarCheckResult = getGrammarCheckResult((AbstractExecuteTaskInfo) taskInfoBO.taskInfo(), loadInputMeta, taskInfoBO);
            } else {
                grammarCheckResult = null;
            }
        }
    }

    private GrammarCheckResult getGrammarCheckResult(AbstractExecuteTaskInfo taskInfo, LoadInputMeta loadInputMeta, TaskInfoBO taskInfoBO) {
        return taskInfo.accept(new TaskInfoVisitor<GrammarCheckResult>() {
            @Override
            public GrammarCheckResult visit(TableTaskInfo tableTaskInfo) {
                // The helper creates the check service on first request, so the first table task
                // checked through this helper builds it.
                TableReadCheckTempService checkService = loadInputMeta.getGrammarCheckHelper().getAnalysisTableRedCheckConfigService();
                return taskInfoBO.tableUpdateManager().grammarCheck(taskInfoBO, checkService);
            }

            @Override
            public GrammarCheckResult visit(DeleteTaskInfo deleteTaskInfo) {
                return null;
            }

            @Override
            public GrammarCheckResult visit(RelationTaskInfo relationTaskInfo) {
                return null;
            }
        });
    }

    /**
     * Empty when there is no task, no result, or the predicate rejects the result; the predicate
     * is never called without a result.
     */
    public Optional<TaskInfoBO> getTargetTaskInfo(Predicate<GrammarCheckResult> predicate) {
        if (null != taskInfoBO && null != grammarCheckResult && predicate.test(grammarCheckResult)) {
            return Optional.of(taskInfoBO);
        }
        return Optional.empty();
    }

}
