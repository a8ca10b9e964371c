// Stand-in for Tuya's UI-spec FamilyDialogUtils (the app's standard dialogs): not served by any registry; written
// from TzumiWorkWifiChooseFragment's calls, with android.app.AlertDialog.
package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * Shows the standard dialogs. A null context shows nothing.
 */
public final class FamilyDialogUtils {

    private FamilyDialogUtils() {
    }

    /**
     * A message with one button; the button calls onConfirmClick, closing the dialog otherwise calls onCancelClick.
     */
    public static void showConfirmDialog(Context context, String title, String message, String confirmText,
                                         final ConfirmAndCancelListener listener) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, (dialog, which) -> listener.onConfirmClick())
                .setOnCancelListener(dialog -> listener.onCancelClick())
                .show();
    }

    /**
     * A message with a confirm and a cancel button. The listener's return value decides whether the dialog closes.
     *
     * @return the shown dialog
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                    String cancelText, final BooleanConfirmAndCancelListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, null)
                .setNegativeButton(cancelText, null)
                .show();
        // Set after show() so that a click closes the dialog only when the listener says so.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onConfirm(null)) {
                dialog.dismiss();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            if (listener.onCancel(null)) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * A list to pick one item from, in the given text colour and size (sp), with a left button below it. An item
     * without text shows as an empty row.
     */
    public static void showSingleChooseDialog(Context context, String title, String subTitle, String[] items,
                                              String leftText, final int textColor, final float textSize,
                                              final SingleChooseListener listener) {
        if (context == null) {
            return;
        }
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i] == null ? "" : items[i];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(textColor);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                return view;
            }
        };
        new AlertDialog.Builder(context)
                .setTitle(subTitle == null || subTitle.isEmpty() ? title : title + "\n" + subTitle)
                .setAdapter(adapter, (dialog, which) -> listener.onItemClick(which))
                .setNegativeButton(leftText, (dialog, which) -> listener.onLeftClick())
                .show();
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface SingleChooseListener {
        void onItemClick(int index);

        void onLeftClick();
    }
}
