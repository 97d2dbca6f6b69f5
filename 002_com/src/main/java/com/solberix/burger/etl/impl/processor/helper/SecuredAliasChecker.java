/*
 * Creates column aliases that extend a given AliasChecker's alias list, and prefers names that
 * already exist as fields of the original entry. The constructor starts from the other checker's
 * aliases and then loads the original entry's field names, including unused ones, through the
 * context's configuration provider. When a requested name clashes, the base class supplies the
 * next alias. If that alias is not a real field name, an unused field named with the base name
 * plus a natural number is used instead.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.PatternUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class SecuredAliasChecker extends AliasChecker {

    /**
     * Remains null when there is no original entry, when no field info is found, or when loading
     * fails. In that case the base-class alias is used as is.
     */
    private List<String> fieldNameList;

    public SecuredAliasChecker(AliasChecker aliasChecker, EntryInfo oriEntryInfo, EntityCreateContext context) {
        aliasList = aliasChecker.getAliasList();
        init(oriEntryInfo, context);
    }

    /**
     * Null fields and fields with empty names are filtered out, so fieldNameList holds only
     * non-empty names.
     */
    private void init(EntryInfo oriEntryInfo, EntityCreateContext context) {
        try {
            if (oriEntryInfo == null) {
                return;
            }
            Optional<FieldInfo> fieldInfoOpt = context.getEntityCreatorConfProvider().getCommonFieldInfo(oriEntryInfo.getId(), context);
            if (!fieldInfoOpt.isPresent()) {
                return;
            }
            Field[] fields = fieldInfoOpt.get().getFieldsIncludingUnused();
            fieldNameList = Arrays.stream(fields).filter(Objects::nonNull)
                    .map(Field::getName)
                    .filter(StringUtils::isNotEmpty)
                    .collect(Collectors.toList());
        } catch (Throwable t) {
            // Any Throwable is logged and swallowed, so construction never fails because of this
            // lookup.
            FineLoggerFactory.getLogger().warn("SecuredAliasChecker init error", t);
        }
    }

    @Override
    public String getAlias(String baseName) {
        String alias = baseName;
        // A name that does not clash is returned unchanged, but it is still recorded so that later
        // calls treat it as taken.
        if (aliasList.contains(baseName)) {
            alias = this.nextAlias(baseName, first);
            alias = tryEnsureExists(alias, baseName);
        }
        aliasList.add(alias);
        return alias;
    }

    /**
     * 生成的别名不在原表字段中时,改用原表中"原名+自然数"形式且未被占用的字段名
     */
    private String tryEnsureExists(String alias, String originalName) {
        if (CollectionUtils.isEmpty(fieldNameList)
                || checkExist(alias)) {
            return alias;
        }
        // Example: with originalName amount and fields amount1, amountX and amount2, the
        // candidates are amount1 and amount2. The first one not already in aliasList wins, in
        // field order. If all candidates are taken, the generated alias is kept.
        List<String> names = fieldNameList.stream()
                .filter(n -> n.startsWith(originalName))
                .filter(n -> PatternUtils.isNaturalNumber(n.substring(originalName.length())))
                .collect(Collectors.toList());
        for (String name : names) {
            if (aliasList.contains(name)) {
                continue;
            }
            alias = name;
            return alias;
        }
        return alias;
    }

    private boolean checkExist(String alias) {
        return fieldNameList.contains(alias);
    }
}
