/*
 * Builds a confirm dialog from an inflated custom layout with a title and two buttons. The
 * caller's listener drives the positive button, and the negative button dismisses the dialog. The
 * constructor only prepares a builder holding that view, so show must be called to create and
 * display the AlertDialog. The negative button depends on this, because it dismisses the instance
 * that show stores.
 */
package com.melsafen.skxcpt.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsafen.skxcpt.R;

public class CustomConfirmDialog {
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    private TextView tvTitle;
    private Button btnPositive;
    private Button btnNegative;

    public CustomConfirmDialog(Context context,String title,View.OnClickListener onClickListener){
        this.context=context;
        builder=new AlertDialog.Builder(context);
        builder.setView(getCustomView(title,onClickListener
                ,new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // The field is read at click time, so it refers to the dialog most
                        // recently created by show.
                        alertDialog.dismiss();
                    }
                }
                ));
    }

    public void show(){
        alertDialog=builder.create();
        alertDialog.show();
    }

    private View getCustomView(String title,View.OnClickListener yes_OnClickListener,View.OnClickListener no_OnClickListener) {
        LayoutInflater inflater=LayoutInflater.from(context);

        // The layout is inflated with no parent because the builder attaches it as the dialog's
        // content view.
        View view=inflater.inflate(R.layout.dialog_custom_layout,null);

        tvTitle= (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        btnPositive= (Button) view.findViewById(R.id.btn_positive);
        btnPositive.setOnClickListener(yes_OnClickListener);

        btnNegative= (Button) view.findViewById(R.id.btn_negative);
        btnNegative.setOnClickListener(no_OnClickListener);

        return view;
    }
}
