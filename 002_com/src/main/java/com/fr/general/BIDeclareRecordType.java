/*
 * Defines BI audit record types, each pairing a short mark with a type string, and registers them
 * with the decision declare-type helper under an execute or export category. Each constant wraps a
 * BaseRecordType built in its constructor and forwards its mark and string to it.
 * registerBIRecordType files six constants under execute and three under export.
 * registerDecisionLogBIRecordType registers three of them for the decision log as well.
 */
package com.fr.general;

import com.fr.decision.log.DecisionDeclareTypeHelper;

public enum BIDeclareRecordType implements RecordType {
    /**
     * 执行  查看
     */
    EXECUTE_TYPE_BI_VIEW((short) 101, "bi_view"),
    /**
     * 执行  编辑
     */
    EXECUTE_TYPE_BI_EDIT((short) 102, "bi_edit"),
    /**
     * 执行  分享
     */
    EXECUTE_TYPE_BI_SHARE((short) 103, "bi_share"),
    /**
     * 执行  创建公共链接
     */
    EXECUTE_TYPE_BI_CREATE_PUBLINK((short) 104, "bi_create_publink"),
    /**
     * 执行  查看分享内容
     */
    EXECUTE_TYPE_BI_VIEW_SHARE((short) 105, "bi_view_share"),
    /**
     * 导出 pdf
     */
    EXPORT_TYPE_BI_TEMPLATE_PDF((short) 106, "bi_template_export_pdf"),
    /**
     * 导出 excel
     */
    EXPORT_TYPE_BI_TEMPLATE_EXCEL((short) 107, "bi_template_export_excel"),
    /**
     * Export of a component to Excel, registered under the export category.
     */
    EXPORT_TYPE_BI_COMPONENT_EXCEL((short) 108, "bi_component_export_excel"),
    /**
     * 分析表分享
     */
    EXECUTE_TYPE_BI_ANALYSIS_TABLE_SHARE((short) 203, "bi_analysis_table_share");


    private static final String EXECUTE_TYPE = "execute";
    private static final String EXPORT_TYPE = "export";

    /**
     * Set once in the constructor. The getters read their values from it, so EXECUTE_TYPE_BI_VIEW
     * reports mark 101 and string "bi_view".
     */
    private RecordType recordType;

    BIDeclareRecordType(short typeMark, String typeString) {
        recordType = new BaseRecordType(typeMark, typeString);
    }

    @Override
    public short getTypeMark() {
        return recordType.getTypeMark();
    }

    @Override
    public String getTypeString() {
        return recordType.getTypeString();
    }

    /**
     * The same value for every constant, and not stored in the wrapped record type.
     */
    public String getProductType() {
        return "BI";
    }

    /**
     * Category names come from EXECUTE_TYPE and EXPORT_TYPE. The analysis table share, mark 203,
     * is grouped with execute alongside marks 101 to 105.
     */
    public static void registerBIRecordType() {
        DecisionDeclareTypeHelper.register(EXECUTE_TYPE, EXECUTE_TYPE_BI_VIEW);
        DecisionDeclareTypeHelper.register(EXECUTE_TYPE, EXECUTE_TYPE_BI_EDIT);
        DecisionDeclareTypeHelper.register(EXECUTE_TYPE, EXECUTE_TYPE_BI_SHARE);
        DecisionDeclareTypeHelper.register(EXECUTE_TYPE, EXECUTE_TYPE_BI_CREATE_PUBLINK);
        DecisionDeclareTypeHelper.register(EXECUTE_TYPE, EXECUTE_TYPE_BI_VIEW_SHARE);
        DecisionDeclareTypeHelper.register(EXECUTE_TYPE, EXECUTE_TYPE_BI_ANALYSIS_TABLE_SHARE);

        DecisionDeclareTypeHelper.register(EXPORT_TYPE, EXPORT_TYPE_BI_TEMPLATE_PDF);
        DecisionDeclareTypeHelper.register(EXPORT_TYPE, EXPORT_TYPE_BI_TEMPLATE_EXCEL);
        DecisionDeclareTypeHelper.register(EXPORT_TYPE, EXPORT_TYPE_BI_COMPONENT_EXCEL);
    }

    /**
     * Registers only the view, edit and view-share types, so the other six do not reach the
     * decision log through this method.
     */
    public static void registerDecisionLogBIRecordType() {
        DecisionDeclareTypeHelper.registerDecisionLogType(EXECUTE_TYPE_BI_VIEW);
        DecisionDeclareTypeHelper.registerDecisionLogType(EXECUTE_TYPE_BI_EDIT);
        DecisionDeclareTypeHelper.registerDecisionLogType(EXECUTE_TYPE_BI_VIEW_SHARE);
    }
}
