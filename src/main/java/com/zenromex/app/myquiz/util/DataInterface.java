/*
 * Callback that hands over the dialog whose OK button was clicked.
 */
package com.zenromex.app.myquiz.util;

import android.app.Dialog;

public interface  DataInterface
{
     void okClick(Dialog dialog);
}
