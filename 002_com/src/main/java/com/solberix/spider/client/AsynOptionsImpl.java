/*
 * Value holder for the append and compress configurations returned through AsynOptions. The
 * constructor is package-private, so instances come from this package, as LoadOptionsFactory does
 * with its default and fast pairs.
 */
package com.solberix.spider.client;

public class AsynOptionsImpl implements AsynOptions {

    private AsynAppendConfig asynAppendConfig;
    private AsynCompressConfig asynCompressConfig;

    AsynOptionsImpl(AsynAppendConfig asynAppendConfig,
                    AsynCompressConfig asynCompressConfig) {
        this.asynAppendConfig = asynAppendConfig;
        this.asynCompressConfig = asynCompressConfig;
    }

    @Override
    public AsynAppendConfig asynAppend() {
        return asynAppendConfig;
    }

    @Override
    public AsynCompressConfig asynCompress() {
        return asynCompressConfig;
    }
}
