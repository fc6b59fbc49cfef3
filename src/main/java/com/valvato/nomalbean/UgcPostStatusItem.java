package com.valvato.nomalbean;

/**
 * A post being uploaded or failed, shown in the post header. key is the upload's timeKey and
 * mediaPath its local cover or media file.
 */
public class UgcPostStatusItem {

    public int atype;
    public boolean isFailed;
    public long key;
    public String mediaPath;
}
