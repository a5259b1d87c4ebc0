/*
 * Builds progress dialogs in code: getInstance wraps a context in a fresh helper on each call, and
 * createProgressDialog lays out a spinner and an optional message vertically in a title-less
 * dialog bound to that context.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtils {
    private final Context context;

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    private DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns a new helper on every call rather than a shared one, so each helper keeps the
     * context it was given.
     */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * A small spinner dialog; the message shows only when it is not empty.
     */
    public Dialog createProgressDialog(String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp of padding converted to pixels; at density 2.0 this is 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        // Touching outside the dialog does not dismiss it, though the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
