package com.alrevo.common;

import java.io.Serializable;

/**
 * Extends Serializable so an implementation can travel as a Bundle or Intent extra. Implementers
 * and everything they hold must be serializable too.
 */
public interface Callback extends Serializable {
    /**
     * 媒体选择回调
     *
     * @param path 图片路径
     */
    void onMediaSelected(String path);

    /**
     * 媒体取消回调
     *
     * @param path 图片路径
     */
    void onMediaUnselected(String path);

    /**
     * 预览图片回调
     *
     * @param position 预览图片位置
     * @param selCount 已选择图片数目
     */
    void onPreview(int position, int selCount);

    /**
     * 头部标题变化回调
     *
     * @param error      是否隐藏titleBar
     * @param isShow     标题栏是否可见
     * @param hasChanged 标题是否变化
     */
    void onTitleChange(boolean error, boolean isShow, boolean hasChanged);

    /**
     * 拍照图片回调
     */
    void onCameraShot(String path);

}
