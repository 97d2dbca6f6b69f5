/*
 * Builds query entities for a configured table entry. The entity name comes from the entry id, and
 * a dummy table name replaces it when the load context's dummy map holds a non-empty value for
 * that name. Both public methods go through the shared createSpiderEntity chain. The limit variant
 * wraps the result with the context's row limit. When the named table does not exist, the
 * exception is rethrown with a localized message that names both the table's display name and the
 * resolved entity name.
 */
package com.solberix.burger.impl.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.api.SpiderLimitEntity;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.exception.DSTableNotExistException;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.StringUtils;
import com.fr.locale.InterProviderFactory;

public class SpiderTableEntityCreator implements TableEntityCreator {
    @Override
    public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
        return createSpiderEntity(entryInfo, alias, variable);

    }

    @Override
    public SourceEntity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
        // The limit entity wraps the same entity that createEntity would return, so name
        // resolution and error handling are identical; only variable.getLimit() is added on top.
        return (SourceEntity) new SpiderLimitEntity(createSpiderEntity(entryInfo, alias, variable), variable.getLimit());

    }

    private SpiderEntity createSpiderEntity(EntryInfo entryInfo, String alias, EntityCreateContext variable) {
        String entityName = getSpiderTableName(entryInfo, variable);
        // The display name is computed up front only so it can be put into the error message if
        // entity construction fails.
        String tableShowName = TransferNameUtils.getTransferName(entryInfo);
        return createSpiderEntity(entityName, alias, tableShowName);
    }

    private String getSpiderTableName(EntryInfo entryInfo, EntityCreateContext variable) {
        // The default name is derived from the entry id, and that same derived name is the key
        // into the dummy map.
        String tableName = FieldUtils.createEntityAlias(entryInfo.getId());
        String dummyTableName = variable.getLoadContext().getDummyMap().get(tableName);
        // A null or empty mapping keeps the id-derived name, so only a real replacement name
        // overrides it.
        if (!StringUtils.isEmpty(dummyTableName)) {
            tableName = dummyTableName;
        }
        return tableName;
    }

    private SpiderEntity createSpiderEntity(String spiderEntityName, String alias, String tableShowName) {
        try {
            return new SpiderEntity(spiderEntityName, alias);
        } catch (DSTableNotExistException e) {
            // The localized template receives the display name first and the resolved entity name
            // second, so a user sees both the readable table name and the internal name that
            // failed.
            throw new DSTableNotExistException(String.format(InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_DsTable_NotExist"), tableShowName, spiderEntityName));
        }
    }
}
