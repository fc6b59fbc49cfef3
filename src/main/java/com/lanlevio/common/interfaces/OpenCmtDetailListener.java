package com.lanlevio.common.interfaces;

/**
 * 打开评论详情回调
 * 
 */
public interface OpenCmtDetailListener {
	// 打开详情
	void openDetail(int cmtPosition);
}
