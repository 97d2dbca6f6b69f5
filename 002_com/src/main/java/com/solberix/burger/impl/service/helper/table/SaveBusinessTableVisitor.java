/*
 * Converts each kind of business table bean into its stored table object through a
 * BeanToTableVisitor, then adds it to its package or updates it in place, depending on the change
 * type fixed at construction. Before saving, some visit methods adjust the bean (defaults for new
 * analysis tables, data analysis status and attachment ids for Excel tables) or check that the
 * creator may add it. saveTable is the shared end point: EDIT goes to update and any other type to
 * add. Excel attachment ids are swapped for holder ids cached in excelHolderIdMap, which lives as
 * long as this visitor, and each Excel save then triggers a table update by name.
 */
package com.solberix.burger.impl.service.helper.table;

import com.solberix.burger.api.bean.configuration.table.AbstractBusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.DBTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.bean.configuration.table.OldETLTableBean;
import com.solberix.burger.api.bean.configuration.table.ServerTableBean;
import com.solberix.burger.api.bean.configuration.table.SqlTableBean;
import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.burger.impl.helper.BeanToTableVisitor;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineDBBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.FineOldETLTable;
import com.solberix.common.api.vo.table.FineSQLBusinessTable;
import com.solberix.common.api.vo.table.FineServerBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.config.SystemConfigManager;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Every visit method returns null except the DB one, which passes on the result of saveTable.
 */
public class SaveBusinessTableVisitor implements BusinessTableBeanVisitor<Object> {
    private BeanToTableVisitor visitor;
    /**
     * Chooses between update and add in saveTable and decides which pre-checks and defaults run in
     * the visit methods.
     */
    private FineTableChangeType type;
    private UserAuthority authorityUser;
    private FineTableUpdateService tableUpdateService;
    /**
     * Maps an original attachment id to its holder id, so the same original attachment resolves to
     * one holder id across all Excel beans visited by this instance.
     */
    private Map<String,String> excelHolderIdMap;



    /**
     * Starts with an empty holder id cache of its own.
     */
    public SaveBusinessTableVisitor(FineTableChangeType type, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) {
        this.type = type;
        this.authorityUser = authorityUser;
        this.tableUpdateService = tableUpdateService;
        visitor = new BeanToTableVisitor();
        excelHolderIdMap = new HashMap<>();
    }

    /**
     * Stores the given map as is, so holder ids added while visiting are also seen by the caller
     * and by other visitors sharing the map.
     */
    public SaveBusinessTableVisitor(FineTableChangeType type, UserAuthority authorityUser, FineTableUpdateService tableUpdateService,  Map<String, String> excelHolderIdMap) {
        this.type = type;
        this.authorityUser = authorityUser;
        this.tableUpdateService = tableUpdateService;
        visitor = new BeanToTableVisitor();
        this.excelHolderIdMap = excelHolderIdMap;
    }

    @Override
    public Object visit(AnalysisTableBean tableBean) throws FineEngineException {
        // Defaults are applied only when adding; on edit the bean's stored settings are kept.
        if(type== FineTableChangeType.ADD){
            setTableBeanWhenSave(tableBean);
        }
        FineAnalysisTable table = visitor.visit(tableBean);
        // Analysis tables are saved without the creator check that SQL and DB tables go through.
        saveTable(tableBean.getPack(),table,authorityUser);
        return null;
    }

    /**
     * Always turns on extraction; a data analysis bean gets extract setting 3 and the system-wide
     * inherit flag, any other bean gets setting 2 with inheritance off.
     */
    private void setTableBeanWhenSave(AnalysisTableBean tableBean){
        tableBean.setExtractData(true);
        if(tableBean.isDataAnalysis()){
            tableBean.setExtractDataSetting(3);
            tableBean.setInheritPermissionAndRelation( SystemConfigManager.getSystemConfig().isInheritPermissionAndRelation());
        }else{
            tableBean.setExtractDataSetting(2);
            tableBean.setInheritPermissionAndRelation(false);
        }
    }

    /**
     * Resolves a user name through the current user's helper; it throws if the name cannot be
     * turned into a user.
     */
    private UserInfo getUserInfoByUserName(String userName) throws FineUnknownUserException, FineUserExecuteException {
        return authorityUser.getUser().getHelper().constructByUserName(userName).getInfo();
    }

    @Override
    public Object visit(SqlTableBean tableBean) throws FineEngineException {
        // When the check fails the bean is skipped without an error and nothing is saved.
        if (!isOperationAvailable(tableBean)) {
            return null;
        }
        FineSQLBusinessTable table = visitor.visit(tableBean);
        String packId = tableBean.getPack();
        saveTable(packId, table, authorityUser);
        return null;
    }

    private boolean isOperationAvailable(AbstractBusinessTableBean bean) throws FineEngineException {
        // EDIT short-circuits, so the creator is looked up only for other types; for example an
        // ADD of a bean created by a user who is not a BI data process user returns false.
        return type == FineTableChangeType.EDIT || getUserInfoByUserName(bean.getCreateBy()).isBIDataProcessUser();
    }

    @Override
    public Object visit(DBTableBean tableBean) throws FineEngineException {
        if (!isOperationAvailable(tableBean)) {
            return null;
        }
        FineDBBusinessTable table = visitor.visit(tableBean);
        String packId = tableBean.getPack();
        // Unlike the other visits, the save result is handed back to the caller.
        return saveTable(packId, table, authorityUser);
    }

    @Override
    public Object visit(ExcelTableBean tableBean) throws FineEngineException {
        // The package is looked up without an authority check, so only its existence is verified
        // here; a missing package fails with the table name in the exception.
        Optional<FineBusinessPackage> businessPackage = SpiderCellCreator.getCellProvider().packageCell().getPackageByPackageIdWithoutAuth(tableBean.getPack());
        if (!businessPackage.isPresent()) {
            throw new FinePackageAbsentException(tableBean.getName());
        }
        // The id of the package found is used both for the data analysis status and for the save.
        String packId = businessPackage.get().getId();
        // Only new Excel tables get their data analysis status computed from the creator and the
        // package; edits keep the stored value.
        if (type != FineTableChangeType.EDIT) {
            tableBean.setDataAnalysis(FineTableUtils.getTableDataAnalysisStatus(
                    getUserInfoByUserName(tableBean.getCreateBy()), packId, SpiderCellCreator.getCellProvider().packageCell()
            ));
        }
        // Must run before the conversion so the converted table carries holder ids rather than the
        // original attachment ids.
        updateAttachment(tableBean);
        FineExcelBusinessTable table = visitor.visit(tableBean);
        saveTable(packId, table, authorityUser);
        // Runs only after the save succeeds, with a fresh empty update info bean.
        triggerUpdateByTableName(table.getName());
        return null;
    }

    /**
     * A null base attachment and an empty additional list are left unchanged; otherwise each
     * attachment is replaced by a clone pointing at its holder id.
     */
    private void updateAttachment(ExcelTableBean tableBean) {
        if(tableBean.getBaseAttach() != null){
            tableBean.setBaseAttach(getHolderAttachment(tableBean.getBaseAttach()));
        }

        if(CollectionUtils.isNotEmpty((tableBean.getAdditionalAttach()))){
            tableBean.setAdditionalAttach(tableBean.getAdditionalAttach().stream().map(this::getHolderAttachment).collect(Collectors.toList()));
        }
    }

    /**
     * Works on a clone so the bean's original attachment keeps its id; e.g. a first call with id
     * "a" asks the attachment provider and caches a to its holder h, and a later call with "a"
     * reuses h without a provider call.
     */
    private FineAttachment getHolderAttachment(FineAttachment originAttachment) {
        String originId = originAttachment.getId();
        FineAttachment newAttachment = originAttachment.clone();
        if(excelHolderIdMap.containsKey(originId)){
            newAttachment.setId(excelHolderIdMap.get(originAttachment.getId()));
        }else {
            String holderId = ProviderFactory.INSTANCE.getAttachmentFileProvider().getExcelHolderId(originAttachment.getId());
            excelHolderIdMap.put(originId,holderId);
            newAttachment.setId(holderId);
        }

        return newAttachment;
    }

    @Override
    public Object visit(ServerTableBean tableBean) throws FineEngineException {
        // Server tables are converted and saved without checks or bean changes.
        FineServerBusinessTable table = visitor.visit(tableBean);
        String packId = tableBean.getPack();
        saveTable(packId, table, authorityUser);
        return null;
    }

    @Override
    public Object visit(OldETLTableBean tableBean) throws FineEngineException {
        // Old ETL tables can only be updated; for any other change type the bean is ignored and
        // null returned.
        if (type == FineTableChangeType.EDIT) {
            String packId = tableBean.getPack();
            FineOldETLTable table = visitor.visit(tableBean);
            saveTable(packId, table, authorityUser);
        }
        return null;
    }

    /**
     * On EDIT the package id is not used, since the table is updated where it is; otherwise it is
     * added to that package.
     */
    private Object saveTable(String packId, FineBusinessTable table, UserAuthority authorityUser) throws FineEngineException {
        if (type == FineTableChangeType.EDIT) {
            return FineTableUtils.updateBusinessTable(SpiderCellCreator.getCellProvider().tableCell(),authorityUser,table);
        }
        return FineTableUtils.addNewTable(SpiderCellCreator.getCellProvider().tableCell(), packId, authorityUser, table);
    }

    private void triggerUpdateByTableName(String name) throws FineEngineException {
        tableUpdateService.triggerTableUpdate(name, new TableUpdateInfoBean(), authorityUser,false);
    }
}
