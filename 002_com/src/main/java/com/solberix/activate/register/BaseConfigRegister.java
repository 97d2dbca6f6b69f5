/*
 * Loads the base configuration in a fixed order. The system config is set first, because the
 * pinyin step reads it back from the manager, and the platform optimization provider is set last.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.solberix.config.ComparatorManager;
import com.solberix.config.SystemConfigDelegate;
import com.solberix.config.SystemConfigManager;
import com.solberix.config.SystemOptimizationConfig;
import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.config.platform.PlatformOptimizationProviderImp;
import com.solberix.utils.comparator.PinYinComparatorFactory;
import com.solberix.utils.comparator.map.UnicodeArrayRepertory;

/**
 * base配置加载
 *
 */
public class BaseConfigRegister implements SpiderRegister {
	private String name = "Config";

	@Override
	public void register() {
		registerSystemConfig();
		registerPinYinOrder();
		registerPlatformOptimization();
	}

	@Override
	public String getName() {
		return this.name;
	}

	private void registerSystemConfig() {
		SystemConfigManager.setSystemConfig(new SystemConfigDelegate(SystemOptimizationConfig.getInstance()));
	}

	private void registerPinYinOrder() {
		// Pinyin ordering is opt-in: when the flag is off, no comparator factory is registered and
		// the Unicode repertory is not requested.
		if (SystemConfigManager.getSystemConfig().isUseChinesePinyinOrder()) {
			ComparatorManager.registerComparatorFactory(new PinYinComparatorFactory());
			// The returned instance is not kept, so this call is made only to obtain the instance
			// here, during startup.
			UnicodeArrayRepertory.getInstance();
		}
	}

	private void registerPlatformOptimization() {
		PlatformOptimizationManager.INSTANCE.setProvider(new PlatformOptimizationProviderImp());
	}

}
