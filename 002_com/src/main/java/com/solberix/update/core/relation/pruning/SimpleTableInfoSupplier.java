/*
 * Builds a SimpleTableInfo describing one task's table: its transfer name, its package name and
 * the transfer names of the given fields.
 */
package com.solberix.update.core.relation.pruning;

import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.relation.pruning.meta.SimpleTableInfo;
import com.solberix.update.core.relation.pruning.meta.SimpleTableInfoBuilder;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class SimpleTableInfoSupplier implements Supplier<SimpleTableInfo>, BundleProvider {
    private TaskBO taskBO;
    private List<String> fieldIds;

    public SimpleTableInfoSupplier(TaskBO taskBO, List<String> fieldIds) {
        this.taskBO = taskBO;
        this.fieldIds = fieldIds;
    }

    /**
     * Creates a new instance on each call. Field names follow the order of fieldIds, each mapped
     * through TaskBO.fieldTransferName.
     */
    @Override
    public SimpleTableInfo get() {
        SimpleTableInfoBuilder builder = new SimpleTableInfoBuilder();
        return builder.addTableName(taskBO.transferName())
                .addPackageName(taskBO.packageName())
                .addFieldNames(fieldIds.stream().map(taskBO::fieldTransferName).collect(Collectors.toList()))
                .build();
    }
}
