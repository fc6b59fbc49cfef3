/*
 * Declares a callback contract for a source that loads more items: a trigger plus a busy flag.
 */
package com.ixrovo.tool;

public class BottomLoad {
    public interface LoadMoreSubject {
        void onLoadMore();
        boolean isLoading();
    }
}
