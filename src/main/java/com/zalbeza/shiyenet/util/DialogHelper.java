/*
 * Shows a two-button confirmation dialog. The resource-id overload resolves each id to text and
 * hands it to the CharSequence overload, which builds and shows the AlertDialog at once.
 */
package com.zalbeza.shiyenet.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

/**
 * 确认对话框
 */
public class DialogHelper {

    public static void Confirm(Context context, int title, int msg, int ok, OnClickListener okListener,
                               int cancel, OnClickListener cancelListener) {
        // Each int must be a string resource id; getText throws if one is not found, before any
        // dialog is built.
        Confirm(context, context.getText(title), context.getText(msg), context.getText(ok), okListener,
                context.getText(cancel), cancelListener);
    }

    public static void Confirm(Context context, CharSequence title, CharSequence msg, CharSequence ok,
                               OnClickListener okListener, CharSequence cancel, OnClickListener cancelListener) {
        // A null listener still lets its button dismiss the dialog, since AlertDialog buttons
        // dismiss by default.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .show();
    }
}
