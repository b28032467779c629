/*
 * Detects a shake from sensor events. When any of the first three values goes past 17 in magnitude
 * and PkActivity.isRequestAllowed returns true, the phone vibrates for 200 ms and message 0 is
 * sent to the activity's handler.
 */
package cn.egame.terminal.snsforgame.net;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

public final class PkShakeListener implements SensorEventListener {

    private PkActivity activity;

    public PkShakeListener(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        float range = 17f;
        // Each axis is tested on its own, so x = -18 is enough even when y and z are 0. Every
        // event over the threshold triggers again unless isRequestAllowed refuses it.
        if (Math.abs(x) > range || Math.abs(y) > range || Math.abs(z) > range) {
            if (PkActivity.isRequestAllowed("")) {
                PkActivity.getVibrator(activity).vibrate(200);

                Message msg = new Message();
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }
        }
    }

}
