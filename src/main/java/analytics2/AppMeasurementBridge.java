/*
 * Wraps a t1_2 instance and hands each call straight to one of its methods, passing the arguments
 * on unchanged and adding no checks of its own.
 */
package analytics2;

import android.os.Bundle;

import analytics.AnalyticsEventListener;

import com.google.android.gms.internal.measurement.t1_2;

/**
 * Forwards analytics calls to the measurement client.
 */
public class AppMeasurementBridge {

  public AppMeasurementBridge(t1_2 measurement) {
    this.measurement = measurement;
  }

  private final t1_2 measurement;

  public void logEvent(String origin, String name, Bundle bundle) {
    measurement.u(origin, name, bundle);
  }

  public void registerEventListener(EventListener eventListener) {
    measurement.s(eventListener);
  }

  public void setUserProperty(String origin, String name, Object value) {
    // The fourth argument is always true; callers of this bridge cannot change it.
    measurement.v(origin, name, value, true);
  }

  public final void setMeasurementEnabled(boolean enabled) {
    measurement.f(enabled);
  }

  public interface EventListener extends AnalyticsEventListener {}
}
