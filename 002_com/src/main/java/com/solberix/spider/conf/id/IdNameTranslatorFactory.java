/*
 * Keeps one process-wide IdNameTranslator, which is installed at class load as a
 * DirectIdNameTranslator over a DefaultTableIdNameStoreDelegate and can be replaced through
 * register or refresh.
 */
package com.solberix.spider.conf.id;

import com.solberix.spider.conf.internalimp.config.store.id.DefaultTableIdNameStoreDelegate;

public class IdNameTranslatorFactory {
    /**
     * Holds one shared translator with no synchronization. The last call to register wins.
     */
    private static IdNameTranslator idNameTranslator = null;

    static {
        init();
    }

    private static void init() {
        register(new DirectIdNameTranslator(new DefaultTableIdNameStoreDelegate()));
    }

    public static IdNameTranslator getProvider() {
        return idNameTranslator;
    }

    /**
     * Returns the provider just stored, so a caller can register it and use it in one expression.
     */
    public static IdNameTranslator register(IdNameTranslator provider) {
        idNameTranslator = provider;
        return idNameTranslator;
    }

    //重新创建默认的翻译器
    public static void refresh() {
        // Any translator installed through register is replaced by a new default one.
        init();
    }

}
