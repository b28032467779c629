/*
 * Callers fill in the public fields, then createDialog builds a PopupDialog from a fixed layout
 * and style. Title and message appear only when non-empty. An adapter swaps the content area for a
 * list, and a custom view is placed in the content area. Both buttons get listeners that keep this
 * builder, read its listener fields at click time and then dismiss the dialog.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

public final class PopupDialogBuilder {
    private Context context;

    public View customView;
    public String positiveText;
    public String negativeText;
    public String title;
    public String message;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener positiveListener;
    public BaseAdapter adapter;
    /**
     * Index given to the list's setSelection; used only when adapter is set.
     */
    public int selection;
    public AdapterView.OnItemClickListener itemClickListener;

    public PopupDialogBuilder(Context context) {
        this.context = context;
    }

    public PopupDialog createDialog() {
        PopupDialog dialog = new PopupDialog(this.context, R.style.popup_dialog);
        dialog.setContentView(R.layout.egame_sns_dialog);

        LinearLayout contentView = (LinearLayout) dialog.findViewById(R.id.content);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        // A null or empty title leaves the title view as the layout defines it; the same holds for
        // the message below.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            ListView listview = (ListView) dialog.findViewById(R.id.dilog_listview);
            // With an adapter, the content container is hidden, so a customView added later stays
            // out of sight.
            contentView.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            listview.setAdapter(adapter);
            listview.setSelection(selection);
            listview.setOnItemClickListener(new ListItemClickForwarder(this, listview));
        }

        Button btnPositive = (Button) dialog.findViewById(R.id.positive);
        if (TextUtils.isEmpty(positiveText)) {
            // A missing label becomes the platform OK text and is written back into positiveText,
            // so later createDialog calls reuse it; negativeText is handled the same way with
            // Cancel.
            positiveText = this.context.getString(android.R.string.ok);
        }
        btnPositive.setText(positiveText);
        btnPositive.setOnClickListener(new PositiveClickListener(this, dialog));

        Button btnNegative = (Button) dialog.findViewById(R.id.negative);
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = context.getString(android.R.string.cancel);
        }
        btnNegative.setText(negativeText);
        btnNegative.setOnClickListener(new NegativeClickListener(this, dialog));

        if (customView != null) {
            // addView makes this dialog's container the parent of customView, and a View can have
            // only one parent. Calling createDialog again with the same customView therefore needs
            // it removed from the earlier dialog first.
            contentView.addView(customView);
        }

        return dialog;
    }
}
