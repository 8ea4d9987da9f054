/*
 * Hides the loading text on the shared order web view, and does nothing when no web view exists.
 */
package com.weldator.game.ddz;

import com.weldator.game.ui.OrderWebView;

final class HideLoadingTextTask implements Runnable {
    public void run() {
      if (MainActivity.m_webView != null)
        ((OrderWebView)MainActivity.m_webView).setLoadingTextVisible(false);
    }
  }
