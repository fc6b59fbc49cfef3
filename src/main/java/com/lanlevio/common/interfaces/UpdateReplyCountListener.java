package com.lanlevio.common.interfaces;

import com.valvato.greenbean.CommentAllReply;

import java.util.List;

/**
 * 更新评论回复数
 * 
 */
public interface UpdateReplyCountListener {
	// 更新评论回复数
	void updateReplyCount(List<CommentAllReply> cmtAllReply);
}
