/*
 * Every public method builds its dialog through show, which makes a non-cancelable AlertDialog and
 * sets the button handlers after showing it. Most methods wrap the caller's callback so the dialog
 * is dismissed first. The connection dialog's retry and the video dialog's watch button pass the
 * open dialog instead, so their callbacks decide when it closes.
 */
package com.zenromex.app.myquiz.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.zenromex.app.myquiz.R;

/**
 * The dialogs shared by the screens. Each button hands its dialog to a callback; only the
 * connection dialog's retry leaves closing the dialog to its callback.
 */
public class ConstantDialog {

    private static void show(Activity activity, String message, String ok, DataInterface onOk, String cancel, DataInterface onCancel) {
        // The buttons get null listeners here so they have no handler yet; the real handlers are
        // set after show.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(ok, null)
                .setNegativeButton(cancel, null)
                .create();
        // getButton returns the buttons only after the dialog is shown, so it must follow show. A
        // handler set directly on a button view replaces AlertDialog's dismiss-on-tap, which is
        // what lets retry keep the dialog open.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onOk.okClick(dialog));
        // Dialogs without a cancel callback also pass a null cancel label, and the negative button
        // gets no handler here.
        if (onCancel != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> onCancel.okClick(dialog));
        }
    }

    public static void showConnectionDialog(Activity activity, DataInterface dataInterface) {
        // Retry does not dismiss the dialog, so dataInterface must close it itself, for example
        // once a connection is found.
        show(activity, activity.getString(R.string.no_internet), activity.getString(R.string.retry), dataInterface, null, null);
    }

    public static void showEmptyDialog(Activity activity, DataInterface dataInterface) {
        show(activity, activity.getString(R.string.no_data), activity.getString(R.string.ok), dialog -> {
            dialog.dismiss();
            dataInterface.okClick(dialog);
        }, null, null);
    }

    public static void showExitDialog(Activity activity, ExitInterface exitInterface) {
        show(activity, activity.getString(R.string.exit_message), activity.getString(R.string.yes), dialog -> {
            dialog.dismiss();
            exitInterface.onExit();
        }, activity.getString(R.string.no), dialog -> {
            dialog.dismiss();
            exitInterface.onNo();
        });
    }

    public static void showVideoDialogs(Activity activity, AdVideoInterface adVideoInterface) {
        show(activity, activity.getString(R.string.video_lives_message), activity.getString(R.string.watch_video),
                adVideoInterface::showVideoClick, activity.getString(R.string.cancel), dialog -> {
                    dialog.dismiss();
                    adVideoInterface.cancelClick(dialog);
                });
    }

    public static void showGetLivesDialogs(Activity activity, AdVideoInterface adVideoInterface) {
        showReward(activity, activity.getString(R.string.lives_message), adVideoInterface);
    }

    public static void showGetCoinsDialogs(Activity activity, int coins, AdVideoInterface adVideoInterface) {
        // coins fills the format argument of coins_won.
        showReward(activity, activity.getString(R.string.coins_won, coins), adVideoInterface);
    }

    /**
     * Both reward dialogs close first and then call getLivesClick, whatever the reward was.
     */
    private static void showReward(Activity activity, String message, AdVideoInterface adVideoInterface) {
        show(activity, message, activity.getString(R.string.ok), dialog -> {
            dialog.dismiss();
            adVideoInterface.getLivesClick();
        }, null, null);
    }

    public static void showDoneDialog(Activity activity) {
        show(activity, activity.getString(R.string.practice_done), activity.getString(R.string.done), dialog -> {
            dialog.dismiss();
            activity.finish();
        }, null, null);
    }
}
