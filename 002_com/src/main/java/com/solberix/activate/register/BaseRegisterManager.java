/*
 * Holds a fixed list of base registers in a single enum instance and runs them in list order, once
 * through prepare(Activator) and once through register(). Each step is timed and logged. Any
 * Throwable is logged and skipped, so one failing register never stops the ones after it.
 */
package com.solberix.activate.register;

import com.solberix.activate.api.SpiderRegister;
import com.fr.log.FineLoggerFactory;
import com.fr.module.Activator;

import java.util.ArrayList;
import java.util.List;

public enum BaseRegisterManager {
	/**
	 * 实例化
	 */
	INSTANCE;
	private List<SpiderRegister> registers = new ArrayList<>();

	/**
	 * List order is run order. BaseConfigRegister comes before CacheEvictExpiredSchedulerRegister,
	 * which reads its cache period from the system config that BaseConfigRegister installs.
	 */
	BaseRegisterManager() {
		registers.add(new EncryptionRegister());
		registers.add(new BaseCellRegister());
		registers.add(new BaseConfigRegister());
		registers.add(new CacheEvictExpiredSchedulerRegister());
		registers.add(new MemReaperRegister());
		registers.add(new POICacheFileClearRegister());
		registers.add(new CustomImageProviderRegister());
    }

	public void register() {
		for (SpiderRegister register : registers) {
			try {
				long begin = System.currentTimeMillis();
				register.register();
				long end = System.currentTimeMillis();
				FineLoggerFactory.getLogger().info("register {} success! cost {} ms", register.getName(), end - begin);
			} catch (Throwable e) {
				FineLoggerFactory.getLogger().error(e, "register {} failed!", register.getName());
			}
		}
	}

	public void prepare(Activator activator) {
		for (SpiderRegister register : registers) {
			try {
				long begin = System.currentTimeMillis();
				register.prepare(activator);
				long end = System.currentTimeMillis();
				FineLoggerFactory.getLogger().info("prepare {} success! cost {} ms", register.getName(), end - begin);
			} catch (Throwable e) {
				FineLoggerFactory.getLogger().error(e, "prepare {} failed!", register.getName());
			}
		}
	}
}
