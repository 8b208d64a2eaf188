/**
 * Stand-in for the MaterialDialogs library (AAR only): a plain dialog with a title, a content
 * text and a row of buttons, all built when the Builder builds, so buttons exist before show().
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

public class MaterialDialog extends Dialog {

    private final Map<DialogAction, Button> buttons = new EnumMap<>(DialogAction.class);

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }

        Context context = getContext();
        int pad = dp(24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, dp(8));
        if (builder.title != null) {
            root.addView(text(builder.title, 20));
        }
        if (builder.content != null) {
            TextView content = text(builder.content, 16);
            content.setPadding(0, builder.title != null ? dp(16) : 0, 0, 0);
            root.addView(content);
        }

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.END);
        row.setPadding(0, dp(16), 0, 0);
        // The negative button only dismisses. No callback can be set for it here, whereas the
        // library's Builder also offers onNegative; a neutral button is not built at all.
        if (builder.negativeText != null) {
            row.addView(button(DialogAction.NEGATIVE, builder.negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }));
        }
        if (builder.positiveText != null) {
            row.addView(button(DialogAction.POSITIVE, builder.positiveText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                    dismiss();
                }
            }));
        }
        root.addView(row);
        setContentView(root);
    }

    /** The button for the action, or null if its text was not set. */
    public View getActionButton(DialogAction which) {
        // Gives null for an action whose text was never set, since only built buttons are put in
        // the map.
        return buttons.get(which);
    }

    private TextView text(CharSequence text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // Text and button colours are fixed here, not taken from the theme as in the library.
        view.setTextColor(0xDE000000);
        return view;
    }

    private Button button(DialogAction which, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(0xFF00796B);
        button.setOnClickListener(listener);
        buttons.put(which, button);
        return button;
    }

    private int dp(int dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Texts given as resource ids are read when set. */
    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveTextRes) {
            positiveText = context.getText(positiveTextRes);
            return this;
        }

        public Builder negativeText(int negativeTextRes) {
            negativeText = context.getText(negativeTextRes);
            return this;
        }

        /** Sets the callback run when the positive button is clicked, before the dialog dismisses. */
        public Builder onPositive(SingleButtonCallback onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
