package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.graphics.Canvas;

abstract interface EdgeEffectImpl
{
  public abstract Object create(Context paramContext);

  public abstract void setSize(Object paramObject, int paramInt1, int paramInt2);

  public abstract boolean isFinished(Object paramObject);

  public abstract void finish(Object paramObject);

  public abstract boolean onPull(Object paramObject, float paramFloat);

  public abstract boolean onRelease(Object paramObject);

  public abstract boolean draw(Object paramObject, Canvas paramCanvas);
}
