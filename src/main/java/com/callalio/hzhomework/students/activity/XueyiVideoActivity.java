/*
 * Lets a student pick a grade and a subject, then either opens the video list or offers a payment
 * dialog, depending on payStatus. onCreate restores the last grade and bank ids from SharedPrefs,
 * builds checkable grade and subject lists from resource arrays, and requests the commodity list
 * under the tag get_commodities_request. The confirm button runs validateSelection, which sets
 * gradeId and bankId from the checked items before dispatchAction branches on payStatus.
 * Confirming inside PayDialog calls createOrder; the payment screen's result returns through
 * onActivityResult to handlePayResult, which reloads the commodities on success, and onStop
 * cancels both tagged requests.
 */
package com.callalio.hzhomework.students.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatix.pay.android.Yipay;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.GradeAdapter;
import com.callalio.hzhomework.students.adapter.SubjectAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetCommoditiesResult;
import com.callalio.hzhomework.students.bean.GradeBean;
import com.callalio.hzhomework.students.bean.SubjectBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.PayDialog;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueyiVideoActivity extends BaseFragActivity implements View.OnClickListener {
	/**
	 * Action codes for showPayDialog: defaultMode comes from the confirm button and altMode from
	 * the continue-pay link, and only defaultMode relabels the dialog button when a pay mode is
	 * selected.
	 */
	private final int defaultMode = 0;
	private final int altMode = 1;

	Context context;
	TextView remainDayText, noDataInfoText;
	ScrollView gradeSubjectScroll;
	private ProgressDialog progressDialog;
	LinearLayout loadingLayout;
	RelativeLayout continuePayLayout;

	GradeAdapter gradeAdapter;
	SubjectAdapter subjectAdapter;
	List<GradeBean> gradeList = new ArrayList<GradeBean>();
	List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
	List<GetCommoditiesResult.DataEntity.CommoditysEntity> commodityList = new ArrayList<GetCommoditiesResult.DataEntity.CommoditysEntity>();

	/**
	 * Selected grade and bank ids, where 0 means nothing chosen; initData seeds them from
	 * preferences, validateSelection overwrites them and openVideoList saves them back.
	 */
	private int gradeId = 0;
	private int subjectId = 0;
	private int bankId = 0;
	private String userId = SharedPrefs.getString("xueyihzstudent_userId");

	/**
	 * Fixed category value sent with the commodity request.
	 */
	private int category = 2;
	/**
	 * Both are handed to PayDialog with commodityList; payStatus picks the branch in
	 * dispatchAction, and payMode is replaced each time the dialog reports onSelectMode.
	 */
	int payStatus;
	int payMode;

	private PayDialog payDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_xueyi_video);

		context = this;

		initData();
		initViews();

		requestCommodities();
	}

	private void initData() {
		gradeId = SharedPrefs.getInt("xueyihzstudent_videoGradeId");
		bankId = SharedPrefs.getInt("xueyihzstudent_videoBankId");
		if (gradeId > 0 && bankId > 0) {
			// The subject id is derived from the saved bank id modulo 9, with a remainder of 0
			// mapped to 9: bankId 12 gives subject 3 and bankId 18 gives subject 9. Without a
			// saved grade and bank id, subjectId stays 0 and no subject starts checked.
			subjectId = bankId % 9;
			if (subjectId == 0) {
				subjectId = 9;
			}
		}
		int[] gradeIdArray = getResources().getIntArray(R.array.array_grade_id);
		String[] gradeNameArray = getResources().getStringArray(R.array.array_grade_name);
		// The name array must have at least as many entries as the id array, because both are read
		// at index i.
		for (int i = 0; i < gradeIdArray.length; i++) {
			// Grade ids up to 3 get the junior-high label and higher ids the senior-high label;
			// validateSelection later compares against these same strings to decide which bank id
			// a subject yields.
			String suortSubject = gradeIdArray[i] <= 3 ? getString(R.string.junior_high_school)
					: getString(R.string.senior_high_school);
			GradeBean grade = new GradeBean(
					gradeIdArray[i], gradeNameArray[i], suortSubject, gradeIdArray[i] == gradeId);
			gradeList.add(grade);
		}
		int[] subjectIdArray = getResources().getIntArray(R.array.array_subject_id);
		String[] subjectNameArray = getResources().getStringArray(R.array.array_subject_name);
		for(int i = 0; i < subjectIdArray.length; i++) {
			SubjectBean subject = new SubjectBean(
					subjectIdArray[i], subjectNameArray[i], subjectIdArray[i] == subjectId);
			subjectList.add(subject);
		}
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
		backLayout.setOnClickListener(this);
		Button mainRightButton = (Button) findViewById(R.id.next_BTN);
		mainRightButton.setVisibility(View.GONE);
		TextView titleTextView = (TextView) findViewById(R.id.title_TV);
		titleTextView.setText(getString(R.string.xueyi_video));

		loadingLayout = (LinearLayout) findViewById(R.id.loading_LL);
		noDataInfoText = (TextView) findViewById(R.id.no_data_info_TV);
		gradeSubjectScroll = (ScrollView) findViewById(R.id.grade_subject_SV);

		MyGridView gradeGV = (MyGridView) findViewById(R.id.grade_GV);
		gradeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single choice: every grade is unchecked before the tapped one is checked, then
				// the grid is redrawn.
				for (int i = 0; i < gradeList.size(); i++) {
					GradeBean grade = gradeList.get(i);
					grade.setChecked(false);
					gradeList.set(i, grade);
				}
				GradeBean grade = gradeList.get(position);
				grade.setChecked(true);
				gradeList.set(position, grade);
				gradeAdapter.notifyDataSetChanged();
			}
		});
		gradeAdapter = new GradeAdapter(context, gradeList);
		gradeGV.setAdapter(gradeAdapter);

		MyGridView subjectGV = (MyGridView) findViewById(R.id.subjcet_GV);
		subjectGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same single-choice rule for the subject grid.
				for (int i = 0; i < subjectList.size(); i++) {
					SubjectBean subject = subjectList.get(i);
					subject.setChecked(false);
					subjectList.set(i, subject);
				}
				SubjectBean subject = subjectList.get(position);
				subject.setChecked(true);
				subjectList.set(position, subject);
				subjectAdapter.notifyDataSetChanged();
			}
		});
		subjectAdapter = new SubjectAdapter(context, subjectList);
		subjectGV.setAdapter(subjectAdapter);

		Button sureBtn = (Button) findViewById(R.id.sure_BTN);
		sureBtn.setOnClickListener(this);

		continuePayLayout = (RelativeLayout) findViewById(R.id.continue_pay_RL);
		remainDayText = (TextView) findViewById(R.id.remain_day_TV);
		TextView continuePayText = (TextView) findViewById(R.id.continue_pay_TV);
		// Underlines the continue-pay link text.
		continuePayText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		continuePayText.setOnClickListener(this);

		ImageView closePayIcon = (ImageView) findViewById(R.id.close_IV);
		closePayIcon.setOnClickListener(this);
	}

	private void requestCommodities() {
		// With no network the loading view is hidden and a toast shown; nothing is sent, so
		// commodityList keeps its current contents.
		if (!NetworkUtil.isNetworkConnected(context)) {
			loadingLayout.setVisibility(View.GONE);
			ToastUtil.show(context, getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			return;
		}
		RequestBuilder requestBuilder = new RequestBuilder();
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", userId);
		params.put("category", String.valueOf(category));
		String json = requestBuilder.build(ApiUrls.GET_COMMODITIES, params, null);
		// The tag lets onStop cancel this request; the response goes to CommoditiesCallback2,
		// which is given this activity.
		RequestSender.send(context, json, new CommoditiesCallback2(this), "get_commodities_request");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LL:
			finish();
			break;
		case R.id.sure_BTN:
			validateSelection();
			break;
		case R.id.continue_pay_TV:
			showPayDialog(altMode);
			break;
		case R.id.close_IV:
			continuePayLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void validateSelection() {
		// Takes the level of the first checked grade; if no grade is checked the level stays
		// empty, matches neither label, and the method stops with a prompt.
		boolean isJunior = false;
		String subjectLevel = "";
		for (GradeBean grade : gradeList) {
			if (grade.isChecked()) {
				subjectLevel = grade.getSubjectLevel();
				gradeId = grade.getGradeId();
				break;
			}
		}
		if (subjectLevel.equals(getString(R.string.junior_high_school))) {
			isJunior = true;
		} else if (!subjectLevel
				.equals(getString(R.string.senior_high_school))) {
			ToastUtil.show(this, getString(R.string.please_choose_grade), Toast.LENGTH_SHORT);
			return;
		}
		int selectedBankId = 0;
		// Uses the bank id of the first checked subject for the junior or senior level. If the
		// last subject is reached unchecked the prompt is shown; a checked subject whose bank id
		// is 0 is stopped by the check after the loop.
		for (int i = 0; i < subjectList.size(); i++) {
			SubjectBean subject = subjectList.get(i);
			if (subject.isChecked()) {
				selectedBankId = subject.getBankId(isJunior);
				bankId = selectedBankId;
				break;
			} else if(i == subjectList.size() - 1){
				ToastUtil.show(this, getString(R.string.please_choose_subject), Toast.LENGTH_SHORT);
				return;
			}
		}
		if(selectedBankId == 0) {
			ToastUtil.show(this, getString(R.string.please_choose_subject), Toast.LENGTH_SHORT);
			return;
		}
		dispatchAction();
	}

	final void openVideoList() {
		// Saving the chosen ids lets initData preselect them the next time this screen opens.
		SharedPrefs.putInt("xueyihzstudent_videoGradeId", gradeId);
		SharedPrefs.putInt("xueyihzstudent_videoBankId", bankId);
		startActivity(new Intent(context, ShiPinListFoldAty.class));
	}

	private void dispatchAction() {
		// Status 1, 2 and 4 show the pay dialog, 3 and 5 open the video list, and any other value,
		// including the initial 0, does nothing.
		switch (payStatus) {
		case 1:
		case 2:
		case 4:
			showPayDialog(defaultMode);
			break;
		case 3:
		case 5:
			openVideoList();
			break;
		default:
			break;
		}
	}

	private void showPayDialog(final int action) {
		// Dismisses any earlier dialog first, so payDialog refers to one dialog only.
		if (payDialog != null) {
			payDialog.dismiss();
			payDialog = null;
		}
		payDialog = new PayDialog(context, payStatus, payMode, commodityList);
		payDialog.show(getSupportFragmentManager().beginTransaction(), null);
		payDialog.setCallback(new PayDialog.Callback() {
			
			@Override
			public void onSelectMode(int category) {
				payMode = category;
				if (action == defaultMode) {
					payDialog.setBtnText(getString(R.string.pay_now));
				}
			}
		});
		
		payDialog.setConfirmListener(new PayDialog.OnConfirmListener() {

			public void onConfirm(int isCirclePurchase, int category) {
				// Sends the payMode last set by onSelectMode rather than the category argument,
				// with renew fixed at 1.
				createOrder(isCirclePurchase, 1, payMode);
			}
		});
		payDialog.setCloseListener(new PayDialog.OnCloseListener() {
			
			@Override
			public void onClose() {
				// Closing the dialog also hides the continue-pay banner.
				continuePayLayout.setVisibility(View.GONE);
			}
		});
	}

	private void createOrder(int extType, int renew, int category) {
		if (!NetworkUtil.isNetworkConnected(context)) {
			ToastUtil.show(context, getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			return;
		}
		// The progress dialog appears before sending and stays until dismissProgress is called or
		// the user cancels it.
		showOrderProgress();
		RequestBuilder requestBuilder = new RequestBuilder();
		Map<String, String> params = new HashMap<String, String>();
		params.put("studentid", userId);
		params.put("category", String.valueOf(category));
		params.put("exttype", String.valueOf(extType));
		params.put("renew", String.valueOf(renew));
		String json = requestBuilder.build(ApiUrls.CREATE_ORDER, params, null);
		RequestSender.send(context, json, new CreateOrderCallback2(this), "create_order_request");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// 支付页面返回处理
		if (requestCode == Yipay.REQUEST_CODE_PAYMENT) {
			// Only RESULT_OK returns are handled; the result intent is expected to carry extras
			// holding pay_result, error_msg and extra_msg.
			if (resultCode == Activity.RESULT_OK) {
				String result = intent.getExtras().getString(
						"pay_result");
				String error_msg = intent.getExtras().getString(
						"error_msg");
				String extra_msg = intent.getExtras().getString(
						"extra_msg");
				LogUtil.d("result", result);
				handlePayResult(result, error_msg, extra_msg);
			}
		}
	}

	public void handlePayResult(String status, String error_msg, String extra_msg) {
		// 支付结果处理
		// 支付成功
		if (status != null && status.equals("success")) {
			// On success the selection area and continue-pay banner are hidden and the loading
			// view shown while commodities are fetched again.
			ToastUtil.show(context, getString(R.string.success_get_info_again), Toast.LENGTH_SHORT);
			loadingLayout.setVisibility(View.VISIBLE);
			gradeSubjectScroll.setVisibility(View.GONE);
			continuePayLayout.setVisibility(View.GONE);
			requestCommodities();
		}
		// 取消支付
		else if (status != null && status.equals("cancel")) {
			ToastUtil.show(context, getString(R.string.cancel_pay), Toast.LENGTH_SHORT);
		}
		// 支付失败
		else {
			// Any status other than success or cancel is shown in an alert, with each non-empty
			// message on its own line; status fail with error_msg timeout gives two lines.
			String str = status;
			if (error_msg != null && error_msg.length() != 0) {
				str += "\n" + error_msg;
			}
			if (extra_msg != null && extra_msg.length() != 0) {
				str += "\n" + extra_msg;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(str);
			builder.setTitle(getString(R.string.hint));
			builder.setPositiveButton("OK", null);

			builder.create().show();
		}
	}

	private void showOrderProgress() {
		// A previous dialog is dismissed first, so at most one progress dialog is showing.
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.creating_order));
		progressDialog.setIndeterminate(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				XueyiVideoActivity.this.dismissProgress();
			}
		});
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		// Cancels by the same tags that requestCommodities and createOrder pass to
		// RequestSender.send.
		XyApplication.getInstance().cancelRequests(
				"get_commodities_request");
		XyApplication.getInstance().cancelRequests(
				"create_order_request");
		super.onStop();
	}
}
