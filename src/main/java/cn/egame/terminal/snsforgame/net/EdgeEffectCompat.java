/*
 * Gives scrolling code one overscroll-glow API on any API level. Each instance keeps an opaque
 * effect handle made by the shared implementation and passes it back on every call, so the caller
 * never references EdgeEffect directly.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

public final class EdgeEffectCompat {
  private static EdgeEffectImpl impl;

  private Object effect;

  static {
    // Chosen once per process at class load; API 14 and above gets the real EdgeEffect, older
    // devices get the no-op fallback.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      impl = new EdgeEffectIcsImpl();
    else
      impl = new LegacyEdgeEffectImpl();
  }

  public EdgeEffectCompat(Context context) {
    this.effect = impl.create(context);
  }

  public final void setSize(int width, int height) {
    impl.setSize(this.effect, width, height);
  }

  public final boolean isFinished() {
    return impl.isFinished(this.effect);
  }

  public final void finish() {
    impl.finish(this.effect);
  }

  public final boolean onPull(float deltaDistance) {
    return impl.onPull(this.effect, deltaDistance);
  }

  public final boolean onRelease() {
    return impl.onRelease(this.effect);
  }

  public final boolean draw(Canvas canvas) {
    return impl.draw(this.effect, canvas);
  }
}
