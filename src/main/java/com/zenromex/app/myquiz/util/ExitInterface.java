/*
 * Callback pair for an exit prompt: confirm exit, or decline.
 */
package com.zenromex.app.myquiz.util;

public interface ExitInterface
{
      void onExit();
      void onNo();
}
