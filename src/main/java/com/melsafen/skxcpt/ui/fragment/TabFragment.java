/*
 * Shows a page made of a single centered title on a white background, taken from the title
 * argument.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabFragment extends Fragment {

    private String mTitle = "Default";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments the title stays Default; arguments without a title key give null,
        // which shows as empty text.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
        TextView tv = new TextView(getActivity());
        // The size is in scaled pixels, the default unit for TextView.
        tv.setTextSize(20);
        tv.setBackgroundColor(Color.parseColor("#ffffffff"));
        tv.setGravity(Gravity.CENTER);
        tv.setText(mTitle);
        return tv;

    }
}
