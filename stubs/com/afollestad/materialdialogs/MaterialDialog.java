/* Stand-in for material-dialogs' MaterialDialog (com.afollestad.materialdialogs), reached by the short names of
 * its builder (a) and callbacks (b, c, d); the served 0.9.6.0 has other names, so it is not used. A Dialog built in
 * code: title, content, an input field, a list, and positive / negative buttons that call back and then dismiss. */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private MaterialDialog(final a builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        root.setMinimumWidth((int) (280 * density));

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, pad / 2);
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextSize(16);
            root.addView(content);
        }
        final EditText input;
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            input = null;
        }
        if (builder.adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(builder.adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    builder.listCallback.onSelection(MaterialDialog.this, view, position, null);
                }
            });
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        CharSequence positiveText = builder.positiveText;
        if (positiveText == null && input != null) {
            positiveText = context.getText(android.R.string.ok);
        }
        if (positiveText != null || builder.negativeText != null) {
            TypedArray ta = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            int accent = ta.getColor(0, 0xFF009688);
            ta.recycle();
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, pad / 2, 0, 0);
            if (builder.negativeText != null) {
                buttons.addView(button(context, builder.negativeText, builder.negativeColor != 0 ? builder.negativeColor : accent,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (builder.callback != null) {
                                    builder.callback.onNegative(MaterialDialog.this);
                                }
                                dismiss();
                            }
                        }));
            }
            if (positiveText != null) {
                buttons.addView(button(context, positiveText, builder.positiveColor != 0 ? builder.positiveColor : accent,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (builder.callback != null) {
                                    builder.callback.onPositive(MaterialDialog.this);
                                }
                                if (input != null) {
                                    builder.inputCallback.onInput(MaterialDialog.this, input.getText());
                                }
                                dismiss();
                            }
                        }));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    private static Button button(Context context, CharSequence text, int color, View.OnClickListener listener) {
        Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(listener);
        return button;
    }

    /** Builder. */
    public static class a {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private b callback;
        private ListAdapter adapter;
        private d listCallback;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private c inputCallback;

        public a(Context context) {
            this.context = context;
        }

        /** Title. */
        public a a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Message; null shows none. */
        public a b(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Positive button text. */
        public a c(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** Negative button text. */
        public a e(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** Positive button text colour. */
        public a p(int color) {
            this.positiveColor = color;
            return this;
        }

        /** Negative button text colour. */
        public a t(int color) {
            this.negativeColor = color;
            return this;
        }

        /** Button callback. */
        public a a(b callback) {
            this.callback = callback;
            return this;
        }

        /** List of the adapter's rows; a row click calls back with its position. */
        public a a(ListAdapter adapter, d callback) {
            this.adapter = adapter;
            this.listCallback = callback;
            return this;
        }

        /** Input field with hint and prefilled text; the positive button calls back with the text. */
        public a a(CharSequence hint, CharSequence prefill, c callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        /** Builds the dialog without showing it. */
        public MaterialDialog g() {
            return new MaterialDialog(this);
        }

        /** Builds and shows the dialog. */
        public MaterialDialog h() {
            MaterialDialog dialog = g();
            dialog.show();
            return dialog;
        }
    }

    /** Button callback. */
    public static abstract class b {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    /** Input callback. */
    public interface c {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    /** List callback. */
    public interface d {
        void onSelection(MaterialDialog dialog, View view, int which, CharSequence text);
    }
}
