// Stand-in for Tuya's UI-spec BooleanConfirmAndCancelListener: not served by any registry; written from
// TzumiWorkWifiChooseFragment's calls.
package com.tuya.smart.uispecs.component.dialog;

/**
 * Button callbacks of a confirm/cancel dialog; each returns true when the dialog should close.
 */
public interface BooleanConfirmAndCancelListener {

    boolean onConfirm(Object data);

    boolean onCancel(Object data);
}
