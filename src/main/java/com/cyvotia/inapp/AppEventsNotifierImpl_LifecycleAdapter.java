/*
 * Forwards lifecycle events from a LifecycleOwner to the wrapped notifier: ON_START calls start()
 * and ON_STOP calls stop(), while the onAny pass and every other event do nothing.
 */
package com.cyvotia.inapp;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;

public class AppEventsNotifierImpl_LifecycleAdapter implements GeneratedAdapter {
  final AppEventsNotifierImpl notifier;

  AppEventsNotifierImpl_LifecycleAdapter(AppEventsNotifierImpl notifier) {
    this.notifier = notifier;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is given, approveCall decides whether the call runs; without one the call
      // always runs.
      if (!hasLogger || logger.approveCall("start", 1)) {
        notifier.start();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("stop", 1)) {
        notifier.stop();
      }
    }
  }
}
