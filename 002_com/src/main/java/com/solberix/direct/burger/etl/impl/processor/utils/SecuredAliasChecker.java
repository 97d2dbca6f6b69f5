/*
 * Hands out unique column aliases like its base checker. When a clash forces a new alias that is
 * not a real field of the source entry, it tries an unused source field named as the original name
 * plus a natural-number suffix. The constructor takes the base checker's alias list and loads the
 * entry's field names once.
 */
package com.solberix.direct.burger.etl.impl.processor.utils;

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
     * Entry field names, unused ones included, without null fields or empty names. It stays null
     * when there is no entry, no common field info, or loading fails, which turns the field-name
     * fallback off.
     */
    private List<String> fieldNameList;

    public SecuredAliasChecker(AliasChecker baseChecker, EntryInfo entryInfo, EntityCreateContext createContext) {
        this.aliasList = baseChecker.getAliasList();
        init(entryInfo, createContext);
    }

    // 原则上是不能有异常的，如果有就要记日志，但是不能阻塞
    private void init(EntryInfo entryInfo, EntityCreateContext createContext) {
        try {
            if (entryInfo == null) {
                return;
            }
            Optional<FieldInfo> commonFieldInfo = createContext.getEntityCreatorConfProvider().getCommonFieldInfo(entryInfo.getId(), createContext);
            if (!commonFieldInfo.isPresent()) {
                return;
            }
            Field[] fields = commonFieldInfo.get().getFieldsIncludingUnused();
            fieldNameList = Arrays.stream(fields).filter(Objects::nonNull).map(Field::getName).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn("SecuredAliasChecker init error", t);
        }
    }

    @Override
    public String getAlias(String originName) {
        String alias = originName;
        // A first use keeps the name. Either way the result is recorded, so a repeat request for
        // it clashes.
        if (aliasList.contains(originName)) {
            alias = nextAlias(originName, first);
            alias = tryEnsureExists(alias, originName);
        }
        aliasList.add(alias);
        return alias;
    }

    /**
     * 别名不在数据源字段中时，改用以原名开头、后缀为自然数且尚未占用的数据源字段名。
     */
    private String tryEnsureExists(String alias, String originalName) {
        if (CollectionUtils.isNotEmpty(fieldNameList) && !checkExist(alias)) {
            // Example: original sales, field names [sales1, sales2, salesX], sales1 already taken:
            // salesX fails the suffix test and sales2 is returned. Candidates are tried in
            // field-list order, not by number.
            List<String> names = fieldNameList.stream().filter(n -> n.startsWith(originalName)).filter(n -> PatternUtils.isNaturalNumber(n.substring(originalName.length()))).collect(Collectors.toList());
            for (String name : names) {
                if (!aliasList.contains(name)) {
                    return name;
                }
            }
        }
        return alias;
    }

    private boolean checkExist(String alias) {
        return fieldNameList.contains(alias);
    }

}
