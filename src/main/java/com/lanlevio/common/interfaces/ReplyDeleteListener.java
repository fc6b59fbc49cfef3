package com.lanlevio.common.interfaces;

/**
 * 删除某个评论的所有回复回调
 * 
 */
public interface ReplyDeleteListener {
	// 删除所有回复
	void deleteAllReplies();
}
