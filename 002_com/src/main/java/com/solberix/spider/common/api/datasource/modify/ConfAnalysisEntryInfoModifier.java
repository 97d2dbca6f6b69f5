/*
 * Edits a configured analysis entry info by pairing its own state with a modifier for the wrapped
 * child entry info. Identity and bookkeeping setters forward to that child, while operator
 * wrappers, database fields and the analysis escape map stay here. getModified assembles a fresh
 * ConfAnalysisEntryInfo from the child's modified result plus these local lists and map, so common
 * fields reach the output only through the child.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.variable.parameter.Param;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class ConfAnalysisEntryInfoModifier extends AbstractEntryInfoModifier<ConfAnalysisEntryInfo> {

    private final EntryInfoModifier childEntryInfoModifier;
    private final Function<EntryInfo, EntryInfoModifier> subModifierFunction;

    private Map<String, String> analysisEscapeMap;

    private List<OperatorBeanWrapper> operatorBeanWrappers;
    private List<Field> dbFields;

    public ConfAnalysisEntryInfoModifier(@NotNull ConfAnalysisEntryInfo origin, @NotNull Function<EntryInfo, EntryInfoModifier> subModifierFunction) {
        super(origin);
        // The child modifier comes from the supplied function applied to the origin's child entry
        // info, so the function decides which modifier type fits that child.
        this.childEntryInfoModifier = subModifierFunction.apply(origin.getChildEntryInfo());
        this.subModifierFunction = subModifierFunction;
        // Copied into new collections with null turned into empty, so edits never touch the
        // origin's map or lists.
        this.analysisEscapeMap = getHashMap(origin.getAnalysisEscapeMap());

        this.operatorBeanWrappers = getArrayList(origin.getOperatorBeanWrappers());
        this.dbFields = getArrayList(origin.getDBFields());
    }


    /**
     * Exposes the child modifier so callers can use setters specific to the child's type.
     */
    public EntryInfoModifier getSubModifier() {
        return childEntryInfoModifier;
    }

    @Override
    public ConfAnalysisEntryInfoModifier updateEntryInfoWithOldEntry(EntryInfo oldEntryInfo) {
        childEntryInfoModifier.updateEntryInfoWithOldEntry(oldEntryInfo);
        return this;
    }


    @Override
    public ConfAnalysisEntryInfoModifier setId(String id) {
        // Id and name are both kept here, where updateEntryInfoTransferName reads them, and pushed
        // to the child; for example, setName("x") gives the output child the name x.
        this.id = id;
        if (null != childEntryInfoModifier) {
            childEntryInfoModifier.setId(id);
        }
        return this;
    }


    @Override
    public ConfAnalysisEntryInfoModifier setName(String name) {
        this.name = name;
        if (null != childEntryInfoModifier) {
            childEntryInfoModifier.setName(name);
        }
        return this;
    }

    @Override
    public ConfAnalysisEntryInfoModifier setCreatorName(String creatorName) {
        // From here on the common setters only forward to the child and leave the inherited fields
        // unchanged.
        if (null != childEntryInfoModifier) {
            childEntryInfoModifier.setCreatorName(creatorName);
        }
        return this;
    }

    @Override
    public ConfAnalysisEntryInfoModifier setDefaultValueMap(Map<String, Param> defaultValueMap) {
        if (null != childEntryInfoModifier) {
            childEntryInfoModifier.setDefaultValueMap(defaultValueMap);
        }
        return this;
    }

    @Override
    public ConfAnalysisEntryInfoModifier setConfigCreatedTime(long configCreatedTime) {
        if (null != childEntryInfoModifier) {
            childEntryInfoModifier.setConfigCreatedTime(configCreatedTime);
        }
        return this;
    }

    @Override
    public ConfAnalysisEntryInfoModifier setConfigUpdateTime(long configUpdateTime) {
        if (null != childEntryInfoModifier) {
            childEntryInfoModifier.setConfigUpdateTime(configUpdateTime);
        }
        return this;
    }

    @Override
    public ConfAnalysisEntryInfoModifier setDataUpdateTime(long dataUpdateTime) {
        if (null != childEntryInfoModifier) {
            childEntryInfoModifier.setDataUpdateTime(dataUpdateTime);
        }
        return this;
    }

    @Override
    public ConfAnalysisEntryInfoModifier updateEntryInfoTransferName(String transferName) {
        // Works on the analysis escape map, not the inherited one, using the id and name current
        // at call time.
        TransferNameUtils.updateTransferName(transferName, analysisEscapeMap, id, name);
        return this;
    }

    @Override
    public ConfAnalysisEntryInfoModifier setEscapeMap(Map<String, String> escapeMap) {
        // Replaces the analysis escape map, while the inherited escapeMap stays as the constructor
        // set it.
        this.analysisEscapeMap = getHashMap(escapeMap);
        return this;
    }

    public ConfAnalysisEntryInfoModifier setOperatorBeanWrappers(List<OperatorBeanWrapper> operatorBeanWrappers) {
        this.operatorBeanWrappers = getArrayList(operatorBeanWrappers);
        return this;
    }

    public ConfAnalysisEntryInfoModifier setDBFields(List<Field> dbFields) {
        this.dbFields = getArrayList(dbFields);
        return this;
    }


    @Override
    public ConfAnalysisEntryInfo getModified() {
        ConfAnalysisEntryInfo entryInfo = new ConfAnalysisEntryInfo();
        // The child is built from the sub modifier's current state, so every setter call forwarded
        // to it shows up in the result.
        entryInfo.setChildEntryInfo(getSubModifier().getModified());
        entryInfo.setOperatorBeanWrappers(operatorBeanWrappers);
        entryInfo.setAnalysisEscapeMap(analysisEscapeMap);
        entryInfo.setDBFields(dbFields);
        return entryInfo;
    }
}
