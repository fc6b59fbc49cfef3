/*
 * Declares callbacks for a floating action menu being opened or closed, each receiving that menu.
 */
package com.lanlevio.common.widget.circularfloatingactionmenu;

public class FloatingActionMenu {
    public interface MenuStateChangeListener {

        public void onMenuOpened(FloatingActionMenu menu);

        public void onMenuClosed(FloatingActionMenu menu);

    }
}
