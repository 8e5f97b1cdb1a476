/*
 * Replaces the parent footer's content with a spinner inside a switcher and a text label, laid out
 * centred at full width. setState then switches these by list state: loading shows both, complete
 * hides the whole footer, and no-more keeps the footer with the spinner gone and the label empty.
 */
package com.melsafen.skxcpt.bigjin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.SimpleViewSwithcer;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.melsafen.skxcpt.R;

/** 
 *  列表底部加载更多组件
 */
public class MyLoadingMoreFooter extends LoadingMoreFooter {
	
	public static final int STATE_LOADING = 0;
	public static final int STATE_COMPLETE = 1;
	public static final int STATE_NOMORE = 2;
	private Context mContext;
    
    private TextView mText;
    private SimpleViewSwithcer progressCon;

	public MyLoadingMoreFooter(Context context) {
		super(context);
	}
	
  @Override
  public void initView(Context context) {
	  
	  	// setState reads its strings through mContext, so initView must have run before any
	  	// setState call.
	  	mContext = context;
        this.setGravity(Gravity.CENTER);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	// The spinner sits inside SimpleViewSwithcer so that setState can hide or show it as one
    	// unit.
    	progressCon = new SimpleViewSwithcer(context);
    	progressCon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(this.getContext());
    	progressView.setIndicatorColor(0xFFB5B5B5);
    	progressView.setIndicatorId(22);
    	
        progressCon.setView(progressView);
        addView(progressCon);
 
        mText = new TextView(context);
        mText.setText("正在加载...");
        LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin from the textandiconmargin dimension keeps the label apart from the
        // spinner.
        layoutParams.setMargins((int)getResources().getDimension(R.dimen.textandiconmargin), 0, 0, 0);
        mText.setLayoutParams(layoutParams);
        addView(mText);
    }

    @Override
    public void setState(int state) {
        // Values other than the three constants fall through the switch and leave the footer
        // unchanged.
        switch(state) {
        case STATE_LOADING:
            // The spinner is made visible again here because STATE_NOMORE hides it and
            // STATE_COMPLETE does not restore it.
            progressCon.setVisibility(View.VISIBLE);
            mText.setText(mContext.getText(R.string.listview_loading));
            this.setVisibility(View.VISIBLE);
            break;
        case STATE_COMPLETE:
            // The loading text is restored even though the footer is then hidden, so it reads
            // correctly when it next appears.
            mText.setText(mContext.getText(R.string.listview_loading));
            this.setVisibility(View.GONE);
            break;
        case STATE_NOMORE:
            // The label is cleared and the spinner hidden, but the footer stays visible as an
            // empty strip.
            mText.setText("");
            progressCon.setVisibility(View.GONE);
            this.setVisibility(View.VISIBLE);
            break;
        }
    }
}
