/*
 * Five constants selecting where print output goes.
 */
package com.galmetec.logFrame.print.plot;

// 打印方式 ：打印，文件，文件后打印
// 

public enum PrintWay {
	PRINT, FILE, FILE_THEN_PRINT, FTP, DRIVER;
}
