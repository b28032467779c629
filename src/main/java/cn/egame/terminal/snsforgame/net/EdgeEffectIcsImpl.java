/*
 * Backs EdgeEffectCompat on API 14 and later by casting the opaque handle to
 * android.widget.EdgeEffect and delegating to it. The handle must be one returned by create here,
 * or each cast throws ClassCastException.
 */
package cn.egame.terminal.snsforgame.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

@TargetApi(14)
final class EdgeEffectIcsImpl
  implements EdgeEffectImpl
{
  @TargetApi(14)
  public final Object create(Context context)
  {
    return new EdgeEffect(context);
  }

  @TargetApi(14)
  public final void setSize(Object edge, int width, int height)
  {
    ((EdgeEffect)edge).setSize(width, height);
  }

  @TargetApi(14)
  public final boolean isFinished(Object edge) {
    return ((EdgeEffect)edge).isFinished();
  }

  @TargetApi(14)
  public final void finish(Object edge) {
    ((EdgeEffect)edge).finish();
  }

  @TargetApi(14)
  public final boolean onPull(Object edge, float deltaDistance) {
    ((EdgeEffect)edge).onPull(deltaDistance);
    // Always true, whatever the pull did to the glow.
    return true;
  }

  @TargetApi(14)
  public final boolean onRelease(Object edge) {
    EdgeEffect effect = (EdgeEffect)edge;
    effect.onRelease();
    // True once the release has left the glow finished, so there is nothing more to animate.
    return effect.isFinished();
  }

  @TargetApi(14)
  public final boolean draw(Object edge, Canvas canvas) {
    return ((EdgeEffect)edge).draw(canvas);
  }
}
