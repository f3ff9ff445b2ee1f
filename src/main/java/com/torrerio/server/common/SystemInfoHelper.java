/*
 * Reads host hardware figures through one shared Sigar proxy. CPU core count, clock rate and total
 * memory are read once at class load, and memory and CPU usage are read fresh on each call.
 */
package com.torrerio.server.common;

import com.torrerio.server.commontypes.SystemBaseInfo;

import org.gridkit.lab.sigar.SigarFactory;
import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.SigarProxy;

/**
 * <p>Title:系统信息帮助类</p>
 * <p>Description:本类用来获取系统信息,如:内存,cpu等</p>
 * 
 */
public class SystemInfoHelper {

	private static SigarProxy sigar = SigarFactory.newSigar();

	// 静态初始化baseInfo对象
	private static SystemBaseInfo baseInfo = new SystemBaseInfo();

	/**
	* sigar初始化
	*/
	static {
		// On SigarException the fields of baseInfo keep whatever the SystemBaseInfo constructor
		// set, and class loading still succeeds.
		try {
			// 初始化基本系统信息  CPU信息，内存信息
			CpuInfo[] cpuInfoList = sigar.getCpuInfoList();
			if (cpuInfoList != null && cpuInfoList.length > 0){
				// Only the first CPU entry is read.
				baseInfo.cpuTotalCores = cpuInfoList[0].getTotalCores();
				baseInfo.cpuFrequency = cpuInfoList[0].getMhz();
			}
			//内存信息
			Mem mem = sigar.getMem();
			baseInfo.memorySize = mem.getTotal();
		} catch (SigarException e) {
			// 获取失败时保留默认值
		}
	}

	/**
	* getCurrentMemoryRatio(获取内存使用率)
	* @return 内存使用率
	* @exception SigarException
	*/
	public static double getCurrentMemoryRatio() throws SigarException {
		
		// Result is a percentage, not a fraction: 4 GB actually used of 16 GB total gives 25.0.
		Mem memInfo = sigar.getMem();
		// 内存利用率：使用率=已用内存/总内存
		return (double)(memInfo.getActualUsed()) * 100 / memInfo.getTotal();
	}


	/**
	* getCurrentCPURatio(获取cpu使用率)
	* @return double cpu使用率
	* @exception SigarException 
	*/
	public static double getCurrentCpuRatio() throws SigarException {

		CpuPerc cpuInfo = sigar.getCpuPerc();
		// getCombined is a fraction from 0 to 1, so 0.37 becomes 37.0.
		return cpuInfo.getCombined() * 100;
	}

	/**
	 * 获取系统基本信息
	 */
	public static SystemBaseInfo getSystemBaseInfo() throws SigarException{
		
		// Every call returns the same object filled at class load, never refreshed, so a change
		// one caller makes is seen by all.
		return baseInfo;
	}

}
