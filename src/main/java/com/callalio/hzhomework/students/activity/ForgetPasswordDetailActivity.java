/*
 * Second step of password recovery, driven by extras from the launching intent. The screen shows
 * the student's identity and a masked phone number. It makes a 4-digit code locally, asks the
 * server to send that code to the phone, and compares the typed code with it. On a match, it opens
 * ForgetPwdSetNewPwdActivity with the user id. verifyCode is the state shared by sendVerifyCode
 * and the confirm branch of onClick; it stays empty until a send attempt passes the phone checks.
 * onStop cancels the pending send request by its tag.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.CommonUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * 
 * 忘记密码：获取并校验验证码
 * 
 */
public class ForgetPasswordDetailActivity extends BaseFragActivity {
	@Bind(R.id.back_LL)
	LinearLayout backLL;
	@Bind(R.id.title_TV)
	TextView titleTV;
	@Bind(R.id.tool_BTN)
	Button toolBTN;
	@Bind(R.id.next_BTN)
	Button nextBTN;
	@Bind(R.id.tip_TV)
	TextView tipTV;
	@Bind(R.id.phoneLayout)
	LinearLayout phoneLayout;
	@Bind(R.id.phone_TV)
	TextView phoneTv;
	@Bind(R.id.notme_BTN)
	Button notmeBTN;
	@Bind(R.id.getverfiycode_BTN)
	Button getVerfiycodeBTN;
	@Bind(R.id.verfiy_code_ET)
	EditText verfiyCodeET;
	@Bind(R.id.confirm_BTN)
	Button confirmBTN;
	@Bind(R.id.tipphonechanged_TV)
	TextView tipphonechangedTV;
	@Bind(R.id.tipnotfindphone_TV)
	TextView tipnotfindphoneTV;
	//身份信息
	private String gradeName;
	private String className;  
	private String trueName;
	private String phoneNumber;
	/**
	 * Read from the "userid" extra, falling back to 0 when the extra is absent.
	 */
	private int userId;

	/**
	 * Built in initData for 60000 ms in total with a 1000 ms tick, i.e. a 60-second countdown.
	 */
	CodeCountDownTimer timer;   //倒计时
	Context context;
	
	private String verifyCode = "";  //用于匹配发送的验证码应该和接收的一致

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword_detail);
		// Binding has to happen before initData, because initData writes to the bound views.
		ButterKnife.bind(this);
		context = this;
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		gradeName = intent.getStringExtra("gradename");
		className = intent.getStringExtra("classname");
		trueName = intent.getStringExtra("truename");
		phoneNumber = intent.getStringExtra("phonenumber");
		userId = intent.getIntExtra("userid", 0);
		titleTV.setText(getString(R.string.forget_password));
		tipTV.setText("你好：" + gradeName + className + "  " + trueName);
		// The intent must carry a "phonenumber" extra, which may be empty; a missing extra yields
		// null, and this equals call would throw.
		if (phoneNumber.equals("")) {// 判断是否有手机号
			tipnotfindphoneTV.setVisibility(View.VISIBLE);
			tipphonechangedTV.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);   //若无手机号则不显示手机号布局
		} else {
			tipnotfindphoneTV.setVisibility(View.GONE);
			tipphonechangedTV.setVisibility(View.VISIBLE);
		}
		String phoneNumber_show = "";
		try {
			// The first substring keeps length minus (length - 3) characters, i.e. the first 3.
			// For example, "13812345678" becomes "138" + "****" + "5678". A number shorter than 7
			// characters (including an empty one) throws inside substring, and the display stays
			// empty.
			phoneNumber_show = phoneNumber.substring(0,phoneNumber.length()- phoneNumber.substring(3).length())+ "****"+ phoneNumber.substring(7);
		} catch (Exception e) {
			e.printStackTrace();
		}
		phoneTv.setText(phoneNumber_show);
		timer = new CodeCountDownTimer(ForgetPasswordDetailActivity.this,
				60000, 1000);
	}

	/**
	 * Both back_LL and notme_BTN just close the screen; the only other outcomes are starting a
	 * code send and checking a code.
	 */
	@OnClick({ R.id.back_LL, R.id.notme_BTN, R.id.getverfiycode_BTN,
			R.id.confirm_BTN })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_LL:
			finish();
			break;

		case R.id.notme_BTN:
			finish();
			break;

		case R.id.getverfiycode_BTN:
			sendVerifyCode();
			break;

		case R.id.confirm_BTN:
			// Without a phone number no code can be sent, so confirm simply closes the screen.
			if (phoneNumber.equals("")) {
				finish();
			} else {
                /*
                 *  判断验证码是否正确
                 *  若是正确则进入设置新密码界面
                 */
				String verifycode_get = verfiyCodeET.getText().toString()
						.replace(" ", "");
				// An empty verifyCode means no send attempt has passed the phone checks yet.
				if (verifyCode==null||verifyCode.equals("")) {
					ToastUtil.show(this, "请先获取验证码",Toast.LENGTH_LONG);
				} else if (verifyCode.equals(verifycode_get)) {
					// Only the user id is passed on; the next screen needs nothing else from this
					// one.
					Intent intent = new Intent(this,ForgetPwdSetNewPwdActivity.class);
					intent.putExtra("userid", userId);
					startActivity(intent);
				}else {
					ToastUtil
							.show(ForgetPasswordDetailActivity.this,"请输入正确的验证码", Toast.LENGTH_LONG);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		// Checks run in this order: empty number, then number format, then network. Only the first
		// two keep verifyCode from changing.
		if(phoneNumber.equals("")) {
			ToastUtil.show(context,"手机号不能为空", Toast.LENGTH_SHORT);
		}else if (!CommonUtils.isMobileNumber(phoneNumber)) {
			ToastUtil.show(context,"请输入正确的手机号", Toast.LENGTH_SHORT);
		} else {
			// Each attempt overwrites the previous code, so a code from an earlier send no longer
			// matches. The code is set before the network check, so it changes even when no
			// request goes out.
			verifyCode = CommonUtils.generateCode(4);; // 生成4位验证码
			if (!NetworkUtil.isNetworkConnected(this)) {
				ToastUtil.show(context,context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
			} else {
				// The button is disabled before the request is built, so further taps do not start
				// another send.
				getVerfiycodeBTN.setClickable(false);   //点击一次后，这里无效
				RequestBuilder requestBuilder = new RequestBuilder();
				Map<String, String> retriveMap = new HashMap<>();
				retriveMap.put("phone", phoneNumber);
				// The locally generated code goes to the server with the phone number, and the
				// comparison in onClick is made against this same value.
				retriveMap.put("code", verifyCode);
				String url = requestBuilder.buildUrl(ApiUrls.SEND_VALIDATION_CODE_URL, retriveMap,null);
				// The tag passed here is the one onStop uses to cancel the request.
				RequestSender.send(this, url,new SendCodeCallback(ForgetPasswordDetailActivity.this),"send_validation_code_request");
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling by tag stops a send request that is still outstanding when the screen is no
		// longer visible.
		XyApplication.getInstance().cancelPendingRequests((Object) "send_validation_code_request");
	}
}
