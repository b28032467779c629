/*
 * Shows custom toasts on the looper it was built with, inflating the app's toast layout for each
 * message.
 */
package cn.egame.terminal.snsforgame.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

final class ToastHandler extends Handler {
    ToastHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        LayoutInflater inflater = LayoutInflater.from(EgameSnsApp.getApp());
        View view = inflater.inflate(R.layout.egame_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        Toast toast = new Toast(EgameSnsApp.getApp());
        toast.setView(view);
        switch (message.what) {
            // what 0 shows the toast at the default position and 1 shows it centred; any other
            // code builds the view but shows nothing.
            case 0:
                // The text comes from obj when it is set, otherwise from the string resource in
                // arg2; arg1 is the duration constant.
                textView.setText(message.obj != null ? (CharSequence) message.obj : EgameSnsApp.getApp().getString(
                        message.arg2));
                toast.setDuration(message.arg1);
                toast.show();
                break;

            case 1:
                textView.setText(message.obj != null ? (CharSequence) message.obj : EgameSnsApp.getApp().getString(
                        message.arg2));
                toast.setDuration(message.arg1);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }
}
