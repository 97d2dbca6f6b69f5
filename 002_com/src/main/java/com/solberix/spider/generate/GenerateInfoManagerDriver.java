/*
 * Static front for the GenerateInfoProvider in use. Every method forwards to whichever provider
 * was last set, so callers keep one proxy object while the backing store can be swapped. If
 * nothing is registered when getInstance runs, it logs a warning and installs a new in-memory
 * DefaultGenerateInfoManager.
 */
package com.solberix.spider.generate;

import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;

public class GenerateInfoManagerDriver implements GenerateInfoProvider<GenerateInfoKey, GenerateInfo> {
    /**
     * Volatile so that the unlocked null test in getInstance sees a provider fully set by another
     * thread.
     */
    static volatile GenerateInfoProvider infoProvider;
    static GenerateInfoManagerDriver infoManagerProxy = new GenerateInfoManagerDriver();

    /**
     * Affects all later calls, including those through a proxy obtained earlier. Records held by
     * the previous provider are not carried over.
     */
    public static void register(GenerateInfoProvider realProvider) {
        synchronized (GenerateInfoManagerDriver.class) {
            infoProvider = realProvider;
        }
    }


    public static GenerateInfoManagerDriver getInstance() {
        // The null check is repeated under the lock so that racing threads create only one default
        // manager.
        if (infoProvider == null) {
            FineLoggerFactory.getLogger().warn("provider is not registered use default memory manager!");
            synchronized (GenerateInfoManagerDriver.class) {
                if (infoProvider == null) {
                    infoProvider = new DefaultGenerateInfoManager();
                }
            }
        }
        return infoManagerProxy;
    }

    /**
     * Each forwarding method assumes register or getInstance has set a provider; while
     * infoProvider is null, the call throws NullPointerException.
     */
    @Override
    public void putGenerateInfo(GenerateInfo info) {
        infoProvider.putGenerateInfo(info);
    }

    @Override
    public void updateRunningGenerateInfo(GenerateInfo info) {
        infoProvider.updateRunningGenerateInfo(info);
    }

    /**
     * The cast is needed because infoProvider is a raw GenerateInfoProvider whose methods return
     * Object.
     */
    @Override
    public GenerateInfo getGenerateInfo(GenerateInfoKey key) {
        return (GenerateInfo) infoProvider.getGenerateInfo(key);
    }

    @Override
    public Map<GenerateInfoKey, GenerateInfo> getFinishGenerateInfos(String taskKey) {
        return infoProvider.getFinishGenerateInfos(taskKey);
    }

    @Override
    public List<GenerateInfo> getFinishGenerateInfo(GenerateInfoKey key) {
        return infoProvider.getFinishGenerateInfo(key);
    }

    @Override
    public GenerateInfo getRunningGenerateInfo(GenerateInfoKey key) {
        return (GenerateInfo) infoProvider.getRunningGenerateInfo(key);
    }

    @Override
    public Map<GenerateInfoKey, GenerateInfo> getRunningGenerateInfos() {
        return infoProvider.getRunningGenerateInfos();
    }

    @Override
    public GenerateInfo getLastFinishGenerateInfo(String infoKey) {
        return (GenerateInfo) infoProvider.getLastFinishGenerateInfo(infoKey);
    }

    @Override
    public void clearRunningGenerateInfo() {
        infoProvider.clearRunningGenerateInfo();
    }

    @Override
    public void clearFinishGenerateInfo(String taskKey) {
        infoProvider.clearFinishGenerateInfo(taskKey);
    }

    @Override
    public void clearFinishTableInfo() {
        infoProvider.clearFinishTableInfo();
    }

    @Override
    public void clearAll() {
        infoProvider.clearAll();

    }

    @Override
    public void clearFinishTableInfo(GenerateInfoKey key) {
        infoProvider.clearFinishTableInfo(key);
    }
}
