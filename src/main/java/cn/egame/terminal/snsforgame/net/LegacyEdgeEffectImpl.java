/*
 * Pre-API-14 fallback: create returns null and every other method ignores its handle, so
 * isFinished is always true and pull, release and draw always return false.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.graphics.Canvas;

final class LegacyEdgeEffectImpl
  implements EdgeEffectImpl
{
  public final Object create(Context context)
  {
    return null;
  }

  public final void setSize(Object edge, int width, int height) {
  }

  public final boolean isFinished(Object edge) {
    return true;
  }

  public final void finish(Object edge) {
  }

  public final boolean onPull(Object edge, float deltaDistance) {
    return false;
  }

  public final boolean onRelease(Object edge) {
    return false;
  }

  public final boolean draw(Object edge, Canvas canvas) {
    return false;
  }
}
