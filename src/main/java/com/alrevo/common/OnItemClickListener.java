package com.alrevo.common;

public interface OnItemClickListener {
    /**
     * PreviewAdapter calls this only for still-image pages, passing the page index and its path.
     */
    void onMediaClick(int position, String path);
    /**
     * 点击多选框
     * @param position 图片位置
     * @param path     图片路径
     * @return  -1 不可选 1：选择 0 取消选择
     */
    int onCheckedClick(int position, String path);
}
