/*
 * Shows a dialog with one text field for a task remark, pre-filled with the given text and pushed
 * down by a top padding. newInstance stores both values in the arguments, onCreate reads them, and
 * onCreateView applies them to the layout. Each time the dialog resumes, it focuses the field and
 * toggles the keyboard after a delay. Callers read or replace the text through getMark and
 * setMark, which work only while the view exists.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melsafen.skxcpt.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务标注输入标记
 */
public class InputTaskMark extends DialogFragment{

    String mark = "";
    int paddingtop = 0;
    EditText et_remarks;
    Timer timer;

    public static final InputTaskMark newInstance(String mark, int paddingtop) {
        InputTaskMark markFragment = new InputTaskMark();
        Bundle args = new Bundle();
        args.putString("mark", mark);
        args.putInt("paddingtop", paddingtop);
        markFragment.setArguments(args);
        return markFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values restored from saved state are overwritten just below, so the arguments always
        // decide.
        if (savedInstanceState != null){
            mark = savedInstanceState.getString("mark");
            paddingtop = savedInstanceState.getInt("paddingtop",0);
        }
        // Requires arguments, which newInstance always sets.
        mark = getArguments().getString("mark");
        paddingtop = getArguments().getInt("paddingtop",0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfragment_inputtaskmark,container,false);
        // Only the top padding is applied; left, right and bottom are set to zero.
        view.setPadding(0,paddingtop,0,0);
        initview(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        et_remarks.setFocusable(true);
        et_remarks.setFocusableInTouchMode(true);
        et_remarks.requestFocus();
        // The keyboard is toggled 300 ms after focus is requested, on the timer's own thread.
        // Because it is a toggle, a keyboard that is already showing is hidden instead. onPause
        // cancels the timer (its thread ends), so a toggle still waiting does not run once the
        // editor has gone.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    private void initview(View view) {
        et_remarks = (EditText) view.findViewById(R.id.et_remarks);
        et_remarks.setText(mark);
    }

    public void setMark(String mark){
        // Before the view is created the new text is dropped, and the field will still show the
        // argument text.
        if (et_remarks != null)et_remarks.setText(mark);
    }

    public String getMark(){
        if (et_remarks != null){
            return et_remarks.getText().toString();
        }
        // Null means no view exists yet, while an empty string means the field is empty.
        return null;
    }


}
