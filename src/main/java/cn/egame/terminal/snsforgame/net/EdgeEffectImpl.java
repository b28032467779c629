/*
 * Overscroll-glow strategy in which the effect is an opaque Object, so callers need not reference
 * EdgeEffect on API levels that lack it.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.graphics.Canvas;

abstract interface EdgeEffectImpl
{
  public abstract Object create(Context context);

  public abstract void setSize(Object edge, int width, int height);

  public abstract boolean isFinished(Object edge);

  public abstract void finish(Object edge);

  public abstract boolean onPull(Object edge, float deltaDistance);

  public abstract boolean onRelease(Object edge);

  public abstract boolean draw(Object edge, Canvas canvas);
}
