/*
 * Holds a callback interface that is handed the view a multi-touch occurred on.
 */
package com.landeza.gifchannel.callback;

import android.view.View;

public class MultiTouchListener {

    public interface MultiTouch {

        void onMultiTouch(View v);
    }
}
