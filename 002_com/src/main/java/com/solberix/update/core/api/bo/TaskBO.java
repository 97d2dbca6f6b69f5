/*
 * Describes one table as an update task: its id, alias and transfer names, its extract and complex
 * flags, its entry and field info, its owning package, its dependencies, its table update manager
 * and its source entity. As a BundleProvider, each task also reaches the shared update bundle
 * through the inherited default method.
 */
package com.solberix.update.core.api.bo;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.fr.third.javax.annotation.Nullable;

import java.io.Serializable;
import java.util.Set;

public interface TaskBO extends Serializable, BundleProvider {

    String tableId();

    String alias();

    boolean isComplex();

    boolean isExtract();

    String transferName();

    String fieldTransferName(String transferFieldName);

    EntryInfo entryInfo();

    void refreshEntryInfo();

    FieldInfo fieldInfo(LoadContext loadContext);

    String packageName();

    String packageId();

    Set<String> dependOn();

    /**
     * Gives the dependencies as task objects, while dependOn gives them as a set of strings.
     */
    Set<TaskBO> dependOnForBO();

    String entityAlias();

    TableUpdateManager tableUpdateManager();

    /**
     * The loadContext parameter is annotated as nullable, so implementations must accept a call
     * made without a context.
     */
    SourceEntity sourceEntity(@Nullable LoadContext loadContext);
}
