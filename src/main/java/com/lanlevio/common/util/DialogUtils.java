package com.lanlevio.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lanlevio.common.R;

/**
 * Builds the app's loading dialog (a spinner and a "loading" line) and shows or hides any dialog:
 * a null dialog or one already in the wanted state is left alone, and none is shown over a screen
 * that is finishing.
 */
public class DialogUtils {

    /** Builds the loading dialog without showing it; tapping outside does not close it. */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing() || ownerFinishing(dialog)) {
            return;
        }
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }

    private static boolean ownerFinishing(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
