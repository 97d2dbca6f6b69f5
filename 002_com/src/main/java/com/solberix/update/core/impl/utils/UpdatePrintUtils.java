/*
 * Turns update-scheduling objects into readable log strings: tasks, task infos, table ids,
 * priority elements, priority loads, groups, load inputs and relation trees. Table names come from
 * createLog(String), which asks the common service for a table's transfer name. The other
 * overloads add type tags in parentheses and combine these names. Most collection converters map
 * each element through the matching overload, catch exceptions, log a warning and fall back to an
 * empty list. Most single-value overloads fall back to an empty string the same way.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.impl.task.AbstractTask;
import com.solberix.update.core.impl.task.DeleteTableTask;
import com.solberix.update.core.impl.task.GroupLoadTask;
import com.solberix.update.core.impl.task.api.TaskVisitor;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.element.PriorityElementVisitor;
import com.solberix.update.core.load.element.RelationPriorityElement;
import com.solberix.update.core.load.element.TablePriorityElement;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.priority.BaseTablePriorityLoad;
import com.solberix.update.core.load.priority.ComplexTablePriorityLoad;
import com.solberix.update.core.load.priority.FastTablePriorityLoad;
import com.solberix.update.core.load.priority.JoinCachePriorityLoad;
import com.solberix.update.core.load.priority.PriorityLoadVisit;
import com.solberix.update.core.load.priority.RenamePriorityLoad;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.fr.log.FineLoggerFactory;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class UpdatePrintUtils {

    /**
     * TaskInfoBO 列表转换
     *
     * @param taskInfos
     * @return
     */
    public static List<String> createForTaskInfoBO(Collection<TaskInfoBO> taskInfos) {
        // Each BO becomes "(type)name" through createLog(TaskInfoBO). An empty collection, or any
        // exception during mapping, gives an empty list after a warning.
        try {
            if (CollectionUtils.isEmpty(taskInfos)) {
                return Collections.emptyList();
            }
            return taskInfos.stream()
                    .map(UpdatePrintUtils::createLog)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
            return Collections.emptyList();
        }
    }


    /**
     * TaskInfo 列表转换
     *
     * @param taskInfos
     * @return
     */
    public static List<String> createForTaskInfo(Collection<TaskInfo> taskInfos) {
        // Each task info maps to its name, tagged "(RelationInfo)" for relation tasks.
        // createLog(TaskInfo) has no catch of its own, so a failure there is caught here and
        // empties the whole list.
        try {
            if (CollectionUtils.isEmpty(taskInfos)) {
                return Collections.emptyList();
            }
            return taskInfos.stream()
                    .map(UpdatePrintUtils::createLog)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
            return Collections.emptyList();
        }
    }

    /**
     * TableId 列表转换
     *
     * @param tableIds
     * @return
     */
    public static List<String> createForTableIds(Collection<String> tableIds) {
        // Table ids map straight to transfer names; an id whose lookup fails keeps its slot as an
        // empty string rather than being dropped.
        try {
            if (CollectionUtils.isEmpty(tableIds)) {
                return Collections.emptyList();
            }
            return tableIds.stream()
                    .map(UpdatePrintUtils::createLog)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
            return Collections.emptyList();
        }
    }


    /**
     * PriorityElement 列表转换
     *
     * @param priorityElement
     * @return
     */
    public static List<String> createForPriorityElement(Collection<PriorityElement> priorityElement) {
        try {
            if (CollectionUtils.isEmpty(priorityElement)) {
                return Collections.emptyList();
            }
            return priorityElement.stream()
                    .map(info -> {
                        StringBuilder builder = new StringBuilder();
                        builder.append(createLog(info));
                        Set<String> directBaseTable = info.getDirectBaseTable();
                        if (CollectionUtils.isEmpty(directBaseTable)) {
                            return builder.toString();
                        }
                        builder.append("[");
                        directBaseTable.forEach(tableId -> builder.append(createLog(tableId)).append(","));
                        // Removes the comma left after the last name; this runs only for a
                        // non-empty set, and a comma follows every name, so one is always there.
                        builder.deleteCharAt(builder.length() - 1);
                        builder.append("]");
                        return builder.toString();
                    })
                    .collect(Collectors.toList());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
            return Collections.emptyList();
        }
    }


    /**
     * PriorityLoad 列表转换
     *
     * @param priorityLoad
     * @return
     */
    public static List<String> createForPriorityLoad(Collection<AbstractPriorityLoad> priorityLoad) {
        // Unlike the converters above, this one has no catch, so an exception from a load reaches
        // the caller.
        if (CollectionUtils.isEmpty(priorityLoad)) {
            return Collections.emptyList();
        }
        return priorityLoad.stream()
                .map(load -> {
                    StringBuilder builder = new StringBuilder();
                    PriorityElement info = load.getPriorityElement();
                    String elementName = createLog(info);
                    builder.append(createLoadType(load));
                    builder.append(elementName);
                    List<AbstractPriorityLoad> prior = load.getPrior();
                    if (CollectionUtils.isEmpty(prior)) {
                        return builder.toString();
                    }
                    builder.append("[");
                    prior.forEach(priorLoad -> builder.append(createLog(priorLoad.getPriorityElement())).append(","));
                    builder.deleteCharAt(builder.length() - 1);
                    builder.append("]");
                    return builder.toString();
                })
                .collect(Collectors.toList());
    }

    /**
     * RelationTree树列表转换
     *
     * @param relationTrees
     * @return
     */
    public static List<String> createForRelationTree(Collection<RelationTree> relationTrees) {
        // Builds one entry per tree, each being the indented multi-line text of
        // createLog(RelationTree); there is no exception handling here either.
        if (CollectionUtils.isEmpty(relationTrees)) {
            return Collections.emptyList();
        }
        return relationTrees.stream()
                .map(tree -> {
                    StringBuilder builder = new StringBuilder();
                    builder.append(createLog(tree));
                    return builder.toString();
                })
                .collect(Collectors.toList());
    }

    private static String createLoadType(AbstractPriorityLoad load) {
        // Each PriorityLoadVisit case returns a fixed tag; RenamePriorityLoad is tagged
        // "(Process)".
        return load.accept(new PriorityLoadVisit<String>() {
            @Override
            public String visit(BaseTablePriorityLoad load) {
                return "(Base)";
            }

            @Override
            public String visit(FastTablePriorityLoad load) {
                return "(Fast)";
            }

            @Override
            public String visit(ComplexTablePriorityLoad load) {
                return "(Complex)";
            }

            @Override
            public String visit(JoinCachePriorityLoad load) {
                return "(Join)";
            }

            @Override
            public String visit(RenamePriorityLoad load) {
                return "(Process)";
            }
        });
    }


    private static String createElementType(PriorityElement info) {
        // Table elements are tagged "(Table)" and relation elements "(Relation)".
        return info.accept(new PriorityElementVisitor<String>() {
            @Override
            public String visit(TablePriorityElement handler) {
                return "(Table)";
            }

            @Override
            public String visit(RelationPriorityElement handler) {
                return "(Relation)";
            }
        });
    }


    /**
     * load task 转换
     *
     * @param inputMeta
     * @return
     */
    public static String createLog(LoadInputMeta inputMeta) {
        // Produces four labelled lines, one per table category, each holding the List toString
        // form of the converted names, such as "[x, y]".
        try {
            return "Base Table:" + createForTaskInfoBO(inputMeta.getAllBaseTableTaskInfo())
                    + "\nETL Table:" + createForTaskInfoBO(inputMeta.getAllETLTableTaskInfo())
                    + "\nFast Table:" + createForTaskInfoBO(inputMeta.getAllFastTableTaskInfo())
                    + "\nRelation Table:" + createForTaskInfoBO(inputMeta.getAllRelationTaskInfo())
                    + "\n";
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, e.getMessage());
            return "";
        }
    }


    /**
     * PriorityElement 转换
     *
     * @param element
     * @return
     */
    public static String createLog(PriorityElement element) {
        try {
            // A null element prints as "(Rename)"; any other failure logs a warning and gives an
            // empty string.
            return Objects.isNull(element) ? "(Rename)" : createElementType(element) + createLog(element.getTaskInfo().tableId());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdatePrintUtils] not find name for PriorityElement");
            return "";
        }
    }

    /**
     * taskInfoBO 转换
     *
     * @param taskInfoBO
     * @return
     */
    public static String createLog(TaskInfoBO taskInfoBO) {
        try {
            // The BO's task type is printed in parentheses before the table name, so type T and
            // name n give "(T)n".
            return String.format("(%s)%s", taskInfoBO.taskInfo().type(), createLog(taskInfoBO.tableId()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdatePrintUtils] not find taskInfoBO: {}", taskInfoBO);
            return "";
        }
    }

    /**
     * tableId 转换
     *
     * @param tableId
     * @return
     */
    public static String createLog(String tableId) {
        try {
            // This is the name lookup the other overloads build on. A failed lookup logs the id
            // and returns an empty string.
            return UpdateCoreService.bundle().common().getTransferName(tableId);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("[UpdatePrintUtils] not find name: {}", tableId);
            return "";
        }
    }


    /**
     * taskinfo 转换
     *
     * @param taskInfo
     * @return
     */
    public static String createLog(TaskInfo taskInfo) {
        // There is no try here, so an exception from type() or getId() reaches the caller; the
        // name lookup itself already absorbs its own failures.
        String prefix = "";
        if (taskInfo.type() == TaskType.RELATION) {
            prefix = "(RelationInfo)";
        }
        return prefix + createLog(taskInfo.getId());
    }

    /**
     * 关联图中关联表的数量
     *
     * @param effectiveElement
     * @return
     */
    public static int createForRelationSize(Collection<AbstractPriorityLoad> effectiveElement) {
        // Counts only JoinCachePriorityLoad entries, one per entry; a null collection throws when
        // iterated.
        int size = 0;
        for (AbstractPriorityLoad load : effectiveElement) {
            if (load instanceof JoinCachePriorityLoad) {
                size++;
            }
        }
        return size;
    }

    /**
     * task 转换
     *
     * @param task
     * @return
     */
    public static String createLog(AbstractTask task) {
        try {
            // Delete tasks print their task info followed by "(Delete)", and group load tasks
            // print their group's task tables. On an exception the error is logged and an empty
            // string is returned.
            return task.accept(new TaskVisitor<String>() {
                @Override
                public String visitDeleteTask(DeleteTableTask task) {
                    return UpdatePrintUtils.createLog(task.getTaskInfo()) + "(" + "Delete" + ")";
                }

                @Override
                public String visitGroupLoadTask(GroupLoadTask task) {
                    return UpdatePrintUtils.createLog(task.getGroupInfo());
                }
            });
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return "";
    }

    public static String createLog(GroupInfo info) {
        try {
            // The result is a newline, "TaskTable=", the bracketed list of task names, then
            // another newline.
            return "\nTaskTable=" + createForTaskInfoBO(info.getTaskTables()) + "\n";
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return "";
    }


    /**
     * 打印relationTree
     *
     * @param tree
     * @return
     */
    public static String createLog(RelationTree tree) {
        // Prints depth-first starting at level 0, and appends one newline after the last node.
        StringBuilder builder = new StringBuilder();
        traverseTree(tree, builder, 0);
        builder.append("\n");
        return builder.toString();
    }

    private static void traverseTree(RelationTree tree, StringBuilder builder, int level) {
        builder.append("\n");
        // Clamps a negative level to zero; calls here always start at 0 and only add to it.
        if (level < 0) {
            level = 0;
        }
        // Each level adds two spaces, so a grandchild of the root is indented four spaces and
        // printed after its parent, before that parent's next sibling.
        for (int i = 0; i < level; i++) {
            builder.append("  ");
        }
        builder.append(createLog(tree.getRoot()));
        List<RelationTree> childTrees = tree.getChildRelationTree();
        for (RelationTree child : childTrees) {
            traverseTree(child, builder, level + 1);
        }
    }
}
