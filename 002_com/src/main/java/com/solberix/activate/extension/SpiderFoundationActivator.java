/*
 * Adds a library source path for the engine's third-party jar to the update sources, then forwards
 * prepare and start to the engine activator singleton. Each phase logs begin and end markers and
 * catches every Throwable. A failure is therefore logged with its message and never propagates out
 * of activation.
 */
package com.solberix.activate.extension;

import com.solberix.activate.api.ExtensionActivator;
import com.solberix.spider.impl.engine.SpiderEngineActivator;
import com.fr.common.annotations.Careful;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;
import com.fr.update.base.LibSourcePath;
import com.fr.update.base.UpdateSourceKey;
import com.fr.update.base.UpdateSourcePath;

@Careful
public class SpiderFoundationActivator implements ExtensionActivator {

    /**
     * Jar name passed to LibSourcePath together with the lib directory.
     */
    private static final String PLUGIN_UPDATE_JARNAME = "fine-bi-engine-third-5.1";

    @Override
    public void prepare(Activator activator) {
        try {
            FineLoggerFactory.getLogger().info("--------->FoundationActivator prepare begin");
            activator.addMutable(UpdateSourceKey.PATH,
                    new UpdateSourcePath[]{new LibSourcePath("lib", PLUGIN_UPDATE_JARNAME) {
                    }}
            );
            // Runs only after the path is registered, because if addMutable throws, this call is
            // skipped and the error is logged.
            SpiderEngineActivator.INSTANCE.prepare(activator);
            FineLoggerFactory.getLogger().info("--------->FoundationActivator prepare end");
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "--------->FoundationActivator prepare failed: " + e.getMessage());
        }
    }

    @Override
    public void start(Activator activator) {
        try {
            FineLoggerFactory.getLogger().info("--------->FoundationActivator start begin");
            SpiderEngineActivator.INSTANCE.start(activator);
            FineLoggerFactory.getLogger().info("--------->FoundationActivator start end");
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "--------->FoundationActivator start failed: " + e.getMessage());
        }
    }

    @Override
    public void stop(Activator activator) {

    }
}
