/*
 * Builds an AnalysisEntity from an analysis entry info. The entry's operator bean wrappers become
 * a processor chain, from which it takes the ETL operator list and the used fields. The engine
 * type comes from the strategy calculator. The row authority of the table's creator is passed into
 * the processor context through CreatorRowAuthBuilder, which resolves it lazily and caches it.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.burger.etl.impl.entity.AnalysisEntity;
import com.solberix.burger.etl.impl.strategy.ETLStrategyCalculator;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.UserCellProvider;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.constant.ETLEngineType;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class AnalysisEntityCreator {
    public AnalysisEntity create(DefaultAnalysisEntryInfo analysisEntryInfo, String alias, EntityCreateContext createContext) {
        List<Field> fields = new ArrayList<Field>();
        // The context is replaced by its ETL-available form first, and both the processor context
        // and the row authority lookup use that replaced context.
        createContext = EntityCreatorConfProviderHelper.getETLAvailableContext(createContext);

        // The processor context carries the table id, result-to-identify-name map, inherit flag,
        // entry info and the creator's row authority.
        OperatorProcessor linkProcessors = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(analysisEntryInfo.getBeanWrappers(), OperatorProcessorContext.create(). setCurrentTableId(analysisEntryInfo.getId()).setResultToIdentifyNameMap(analysisEntryInfo.getResultToIdentifyNameMap()).setInherit(analysisEntryInfo.isInheritPermissionAndRelation()).setEntryInfo(analysisEntryInfo).setVariable(createContext,
                new AnalysisEntityCreator.CreatorRowAuthBuilder(analysisEntryInfo.getCreatorName()).get(createContext)));
        ETLOperatorList process = linkProcessors.createETLOperatorList();
        List<ETLOperator> operatorList = process.getOperators();
        List<AnalysisField> analysisFields = linkProcessors.getFields();
        // Only fields flagged as used become SimpleFields, kept in processor order. The entity's
        // field list can therefore be shorter than the processor's.
        for (AnalysisField field : analysisFields) {
            if (field.isUsed()) {
                fields.add(new SimpleField(field.getName(), field.getType()));
            }
        }
        ETLEngineType etlEngineType = getETLEngineType(analysisEntryInfo);
        return new AnalysisEntity(alias, fields, operatorList, etlEngineType);
    }

    private ETLEngineType getETLEngineType(DefaultAnalysisEntryInfo analysisEntryInfo) {
        return new ETLStrategyCalculator(false).getETLEngineType(analysisEntryInfo);
    }

    /**
     * Caches the first authority it resolves. Both get overloads share one cache, so whichever is
     * called first fixes the value for the builder's lifetime.
     */
    public static class CreatorRowAuthBuilder {
        private final String userId;
        private UserRowAuthority authority;

        public CreatorRowAuthBuilder(String userId) {
            this.userId = userId;
        }

        public UserRowAuthority get(EntityCreateContext variable) {
            if (null == authority) {
                authority = createAuthByVariable(variable);
            }
            return authority;
        }

        public UserRowAuthority get(AuthConfigProvider configLevel) {
            if (null == authority) {
                authority = createAuthByConfigLevel(configLevel);
            }
            return authority;
        }

        private UserRowAuthority createAuthByVariable(EntityCreateContext variable) {
            UserRowAuthority varAuth = UserRowAuthority.getFromVarAggregation(variable);
            // An EMPTY authority, or one without a level, yields EMPTY. Otherwise the lookup goes
            // through the config-level path, which also fills the cache.
            if (!CompareUtils.isEqual(varAuth, UserRowAuthority.EMPTY) && null != varAuth.getLevel()) {
                return get(varAuth.getLevel());
            }
            return UserRowAuthority.EMPTY;
        }

        private UserRowAuthority createAuthByConfigLevel(AuthConfigProvider configLevel) {
            try {
                // A null or empty user id returns EMPTY without any lookup. A FineEngineException
                // is logged and also gives EMPTY, while other exceptions propagate.
                if (StringUtils.isNotEmpty(userId)) {
                    UserCellProvider userCellProvider = SpiderCellCreator.getCellProvider().userCellProvider();
                    UserAuthority auth = userCellProvider.authorityCell().getUserAuthority(userCellProvider.userCell().construct(userId));
                    return AuthRowUtils.getUserRowAuthority(auth, configLevel);
                }
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage());
            }
            return UserRowAuthority.EMPTY;
        }

    }

}
