/*
 * Routes process lifecycle events to the annotated handlers of App_open_adsclass: ON_PAUSE,
 * ON_RESUME and ON_START each call the matching method, and any other event does nothing.
 */
package com.lantera.videoplayer.allvideoplayer.model;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class App_open_adsclass_LifecycleAdapter implements GeneratedAdapter {
  public final App_open_adsclass target;

  public App_open_adsclass_LifecycleAdapter(App_open_adsclass receiver) {
    this.target = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The target has no any-event handler, so that pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      // When a logger is passed, it must approve the call, which keeps one method from running
      // twice for the same event; without a logger the call always runs.
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        target.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        target.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        target.onStart();
      }
      return;
    }
  }
}
