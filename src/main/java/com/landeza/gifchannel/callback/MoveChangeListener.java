/*
 * Holds a callback interface with separate hooks for left and right changes.
 */
package com.landeza.gifchannel.callback;

public class MoveChangeListener {


    public interface ChangeListener {

        void leftChangeListener();

        void rightChangeListener();

    }

}
