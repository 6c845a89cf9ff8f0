/*
 * Shows a question's body document and its explanation document as two pages of a ViewPager,
 * switched by two tab buttons or by swiping. The URLs come from the intent and are kept in
 * package-visible static fields, so they hold the latest launch's values for every instance.
 * onCreate reads them before initViews builds the pager adapter. showBodyTab and showParseTab each
 * highlight one tab and move to page 0 or 1; they are package-visible, so the page listener given
 * this activity can call them.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;

public class SelfQuesBodyParseActivity extends BaseFragActivity implements View.OnClickListener {
	private Context context;
	private ViewPager docPager;
	static String bodyDocUrl;
	static String parseDocUrl;
	private RelativeLayout bodyTab;
	private RelativeLayout parseTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ques_body_parse);
		context = this;
		
		readDocUrls();
		initViews();
	}
	
	private void readDocUrls(){
		bodyDocUrl = getIntent().getStringExtra("BODY_DOC_URL");
		parseDocUrl = getIntent().getStringExtra("PARSE_DOC_URL");
	}
	
	private void initViews(){
		((LinearLayout)findViewById(R.id.back_LL)).setOnClickListener(this);
		
		((Button)findViewById(R.id.next_BTN)).setVisibility(View.GONE);

		((TextView)findViewById(R.id.title_TV)).setText(getString(R.string.self_homework));
		
		bodyTab = (RelativeLayout)findViewById(R.id.self_ques_body_RL);
		bodyTab.setOnClickListener(this);
		parseTab = (RelativeLayout)findViewById(R.id.self_ques_parse_RL);
		parseTab.setOnClickListener(this);
		
		docPager = (ViewPager)findViewById(R.id.ques_body_parse_VP);
		BodyParsePagerAdapter adapter = new BodyParsePagerAdapter(getSupportFragmentManager());
		docPager.setAdapter(adapter);
		docPager.addOnPageChangeListener(new BodyParsePageListener(this));
		
		// The screen opens on the body page with its tab highlighted.
		showBodyTab();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LL:
				finish();
			break;
		case R.id.self_ques_body_RL:
			showBodyTab();
			break;
		case R.id.self_ques_parse_RL:
			showParseTab();
			break;
		default:
			break;
		}
	}
	
	final void showBodyTab(){
		bodyTab.setBackgroundResource(R.drawable.notice_list_checked);
		parseTab.setBackgroundResource(R.drawable.notice_list_unchecked);
		docPager.setCurrentItem(0);
	}
	
	final void showParseTab(){
		bodyTab.setBackgroundResource(R.drawable.notice_list_unchecked);
		parseTab.setBackgroundResource(R.drawable.notice_list_checked);
		docPager.setCurrentItem(1);
	}
}
