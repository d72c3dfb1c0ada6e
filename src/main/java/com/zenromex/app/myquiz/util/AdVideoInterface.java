/*
 * ConstantDialog calls these from its buttons. showVideoClick receives the open dialog to close,
 * while the other two run after ConstantDialog has dismissed it.
 */
package com.zenromex.app.myquiz.util;

import android.app.Dialog;

/**
 * Callbacks of the video and reward dialogs in ConstantDialog.
 */
public interface AdVideoInterface {
    void getLivesClick();

    void showVideoClick(Dialog dialog);

    void cancelClick(Dialog dialog);
}
