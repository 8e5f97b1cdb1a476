/*
 * Hosts a PatrolFragment for one category of work orders. initPresenter copies apiKey, userId, the
 * time range, from and a UserJson out of the Intent. initView uses from to pick the title and
 * passes it, together with the user, to PatrolFragment.newInstance. The fragment is then added
 * into fl_content. initView dereferences from and user, so both extras must be present before it
 * runs.
 */
package com.melsafen.skxcpt.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.PatrolFragment;

public class ActivityDoList extends BaseActivity {

	private TitleBar titleBar;
	// 传入参数apikey,userId,start_time,end_time,from,user

	public static final String EXTRA_user = "EXTRA_user";
	public static final String EXTRA_historyRecordsType = "EXTRA_historyRecordsType";
	public static final String EXTRA_apikey = "EXTRA_Apikey";
	public static final String EXTRA_userId = "EXTRA_userId";
	public static final String EXTRA_tasktype = "EXTRA_tasktype";

	public static final String EXTRA_start_time = "EXTRA_start_time";
	public static final String EXTRA_end_time = "EXTRA_end_time";
	public static final String EXTRA_from = "EXTRA_from";
	public static final String EXTRA_type = "EXTRA_type";
	String apiKey;
	String userId;
	String start_time = "";
	String end_time = "";
	String from;
	UserJson user;
	LinearLayout header_layout_leftview_container;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_history_list);
	}

	@Override
	public void initPresenter() {
		// Each missing string extra leaves its field null; this also replaces the "" defaults of
		// start_time and end_time.
		if (getIntent() != null) {
			apiKey = getIntent().getStringExtra(EXTRA_apikey);
			userId = getIntent().getStringExtra(EXTRA_userId);
			start_time = getIntent().getStringExtra(EXTRA_start_time);
			end_time = getIntent().getStringExtra(EXTRA_end_time);
			from = getIntent().getStringExtra(EXTRA_from);
			user = (UserJson) getIntent().getSerializableExtra(EXTRA_user);
		}
	}

	@Override
	public void initView() {

		titleBar = (TitleBar) findViewById(R.id.title_bar);

		header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
		header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleBar.setLeftView(initleftview());
		// Values "0" to "3" select daily, complaint, temporary and self-started patrol titles. Any
		// other value sets no title here.
		if (from.equals("0")) {
			titleBar.setTitle("日常工单");
		} else if (from.equals("1")) {
			titleBar.setTitle("投诉工单");
		} else if (from.equals("2")) {
			titleBar.setTitle("临时工单");
		}else if (from.equals("3")) {
			titleBar.setTitle("自主巡河");
		}
		// Both the userId extra and the user object's own id are passed, so the fragment receives
		// each separately.
		PatrolFragment mPatrolFragment = PatrolFragment.newInstance(apiKey,
				userId, user.getUserId(), user, from);
		// The fragment is added without a back-stack entry, so pressing back closes the activity
		// instead of removing the fragment.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content,mPatrolFragment).commit();
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}
}
