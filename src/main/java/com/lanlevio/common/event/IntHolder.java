/*
 * Holds a single int fixed at construction.
 */
package com.lanlevio.common.event;

public class IntHolder {
    private int value;
    public IntHolder(int value) {
        this.value = value;
    }

}
