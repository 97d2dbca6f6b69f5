/*
 * Holds one process-wide ExcelService set through register; until one is registered, getService
 * returns a fresh EmptyExcelService.
 */
package com.solberix.direct.burger.excel;

public class ExcelServiceFactory {
    private static ExcelService service;

    public static void register(ExcelService service) {
        ExcelServiceFactory.service = service;
    }

    public static ExcelService getService() {
        if (service == null) {
            // A new instance is built on every such call, so a later register takes effect at
            // once.
            return new EmptyExcelService();
        }
        return service;
    }
}
