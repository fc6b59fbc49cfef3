/*
 * Holds a show's lifecycle state, one of READY, STARTED or OVER, starting at READY.
 */
package com.minedex.bean;

public class ShowInfo {

    public enum ShowState {
        READY, // 未开始
        STARTED, // 进行中
        OVER     // 结束了
    }

    private ShowState state = ShowState.READY;

    public ShowState getState() {
        return state;
    }

    public void setState(ShowState state) {
        this.state = state;
    }
}
