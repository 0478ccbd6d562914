package com.galmetec.logFrame.print.plot;

import cif.base.Global;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * 配置管理
 */

public class ConfigManager {

	private PlotCfgs cfgs;			// 配置
	private PlotArs arss;			// 运行配置

	/**
	 * 构造函数
	 *
	 */
	public ConfigManager() {
		// Both objects are created before the file lookup, so neither getter ever returns null
		// after construction unless a setter replaces it.
		cfgs = new PlotCfgs();
		arss = new PlotArs();
		File configFile = getConfigFile();
		// When no candidate file qualifies, getConfigFile returns null and that null is what is
		// passed here.
		cfgs.openCfg(configFile);
	}

	/**
	 * 获取配置文件
	 *
	 * @return 返回配置文件
	 */
	private File getConfigFile() {
		File configFile = null;
		// 1. 先读取用户自定义设置
		String dir = "print";
		String fileName = "print.cfg";
		configFile = createFile(Global.getUserResourcePath(dir, fileName));
		if (configFile != null) {
			return configFile;
		}

		// 2. 再读取平台配置
		configFile = createFile(Global.getInstallationResourcePath(dir, fileName));
		if (configFile != null) {
			return configFile;
		}
		// 3. 最后读取旧版配置
		// 兼容老版本
		configFile = createFile(Global.getInstallationResourcePath("draw", "plot.cfg"));
		if (configFile != null) {
			return configFile;
		}
		return null;
	}

	/**
	 * 创建配置文件
	 *
	 * @param path 配置文件
	 * @return 返回配置文件
	 */
	private File createFile(String path) {
		// Blank paths, directories, missing files and unreadable files all yield null, so the
		// caller falls through to the next location.
		if (StringUtils.isBlank(path)) {
			return null;
		}

		File file = new File(path);
		if (file.exists() && file.isFile() && file.canRead()) {
			return file;
		}
		return null;
	}

	/**
	 * 获取运行配置
	 *
	 * @return 返回运行配置
	 */
	public PlotArs getArss() {
		return arss;
	}

	/**
	 * 设置运行配置
	 *
	 * @param Arss 运行配置
	 */
	public void setArss(PlotArs Arss) {
		this.arss = Arss;
	}

	/**
	 * 获取配置
	 *
	 * @return 返回配置
	 */
	public PlotCfgs getCfgs() {
		return cfgs;
	}

	/**
	 * 设置配置
	 *
	 * @param Cfgs 配置
	 */
	public void setCfgs(PlotCfgs Cfgs) {
		this.cfgs = Cfgs;
	}

	/**
	 * 设置结果目录, 当前不做处理
	 *
	 * @param dirArs 结果目录
	 */
	public void setDirArs(String dirArs) {
	}

	/**
	 * 设置工程目录, 当前不做处理
	 *
	 * @param dirHome 工程目录
	 */
	public void setDirHome(String dirHome) {
	}

	/**
	 * 设置输出目录, 当前不做处理
	 *
	 * @param dirPrs 输出目录
	 */
	public void setDirPrs(String dirPrs) {
	}

}
