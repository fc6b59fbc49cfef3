/*
 * A BaseFragment whose onVisible hook is left empty.
 */
package com.ixrovo.tool;

import com.lanlevio.common.base.BaseFragment;

public class EmptyFragment extends BaseFragment {

    @Override
    protected void onVisible() {

    }
}
