/*
 * Runs a phone verification screen for two flows, chosen by the "bindPhoneState" extra: binding a
 * new phone number, or checking the saved number before a password reset. When the screen opens it
 * makes a four-character code on the device and sends it with the phone number through the view
 * model. The sixty-second countdown starts only after the send succeeds. When the code input is
 * complete, the typed digits go to bindNewPhone or to checkVerifyCode, and both requests are
 * signed with SignUtil. Results come back through the LiveData observers registered in initData,
 * and each handler closes the wait dialog before it reads the result.
 */
package com.callalio.hzhomework.students.view.personal

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.kongzue.dialog.interfaces.OnBackClickListener
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean
import com.callalio.hzhomework.students.event.PhoneBoundEvent
import com.callalio.hzhomework.students.presenter.FailureListener
import com.callalio.hzhomework.students.viewhelper.VerifyEditText
import com.callalio.hzhomework.students.viewmodel.HomeworkStatusViewModel
import com.callalio.hzhomework.students.http.common.SignUtil
import com.callalio.hzhomework.students.tools.AnswerUtils
import com.callalio.gkbb.utils.CommonUtil
import com.callalio.hzhomework.students.tools.SharedPrefs
import com.callalio.hzhomework.students.tools.ToastUtil
import de.greenrobot.event.EventBus
import java.util.HashMap

class AutoGetVerifyActivity : BaseFragActivity() {
    /**
     * Comes from the intent in the bind flow and from SharedPrefs otherwise; getVerifySuccess
     * masks it with substring(7, …), so it must be at least seven characters long.
     */
    private lateinit var phone: String
    /**
     * A new code is made on every send, so after a resend only the latest code is paired with the
     * user's input in later requests.
     */
    private lateinit var code: String
    private var bindPhoneState = false  //判断是绑定新手机号的验证还是给重置密码的验证  true : 绑定新手机

    private lateinit var timer: CountDownTimer

    private lateinit var userViewModel: HomeworkStatusViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_get_verify)
        initData()
        initClick()
    }

    /*
     * 初始化页面
     */
    private fun initData() {

        // Defaults to false when the extra is missing, which selects the password-reset flow.
        bindPhoneState = intent.getBooleanExtra("bindPhoneState", false)
        // 60000 ms in 1000 ms ticks makes the button count down its seconds until onFinish
        // restores it.
        timer = TimeCount(60000, 1000)//构造CountDownTimer对象
        phone = if (bindPhoneState) {
            intent.getStringExtra("phone")
        } else {
            // In the reset flow the number is the one saved in preferences, trimmed of surrounding
            // spaces.
            SharedPrefs.getString("xueyihzstudent_phonenumber").trim()
        }


        userViewModel = ViewModelProviders.of(this).get(HomeworkStatusViewModel::class.java)

        // The send, check and bind results each go to their own handler, so one shared view model
        // can serve both flows.
        userViewModel.getPwdUpdateCodeStatus().observe(this, androidx.lifecycle.Observer { booleanDataBean -> getVerifySuccess(booleanDataBean) })

        userViewModel.getVerificationCodeStatus().observe(this, androidx.lifecycle.Observer { booleanDataBean -> validateCodeSuccess(booleanDataBean) })

        userViewModel.getModifyPhoneStatus().observe(this, androidx.lifecycle.Observer { booleanDataBean -> bindPhoneSuccess(booleanDataBean) })


        // The first send happens automatically and runs after userViewModel is set, because
        // getVerifyCode uses it.
        getVerifyCode()

        val titleTV = findViewById<TextView>(R.id.title_TV)
        titleTV.text = resources.getString(R.string.authentication_information)

    }

    /*
     * 绑定按钮点击事件
     */
    private fun initClick() {


        findViewById<VerifyEditText>(R.id.et_input_verify).setInputCompleteListener { view, content ->
            //调用输入完成回调
            if (bindPhoneState) {
                //接口bindNewPhone  校验验证code

                showProgressDialog()

                // The bind request carries the generated code together with the user's input, so
                // the check that the two match happens in the request, not on the device.
                val keysPar = HashMap<String, String>()
                keysPar["userid"] = SharedPrefs.getString("xueyihzstudent_userId")
                keysPar["oldphone"] = ""
                keysPar["newphone"] = this@AutoGetVerifyActivity.phone
                keysPar["type"] = "1"
                keysPar["code"] = code
                keysPar["validation"] = content
                // The sign is computed after every other key is in the map, so it covers all of
                // them; it is added to the map only afterwards.
                keysPar["sign"] = SignUtil.generateSign(keysPar)

                // A failure closes the dialog and clears the input so the user can retype; a
                // success arrives through bindPhoneSuccess instead.
                userViewModel.bindNewPhone(keysPar, object : FailureListener {
                    override fun onFail(msg: String?) {
                        dismissWaitDialog()
                        findViewById<VerifyEditText>(R.id.et_input_verify).clearContent()
                    }
                })
            } else {
                //接口checkVerifyCode  校验验证code
                validateCode(content)
            }
        }
        //返回
        findViewById<LinearLayout>(R.id.back_LL).setOnClickListener {
           finish()
        }
        //获取验证码
        findViewById<TextView>(R.id.tv_get_verify).setOnClickListener {
            //接口sendVerifyCode  发送验证code
            val getVerifyTV = findViewById<TextView>(R.id.tv_get_verify)
            // During the countdown the label holds the seconds text, so clicks do nothing unless
            // the label is exactly this literal.
            if (TextUtils.equals(getVerifyTV.text, "获取验证码")) {
                getVerifyCode()
            }
        }
    }

    /**
     * 接口bindNewPhone
     * 自定义验证并且绑定新手机号 code:自动生成的验证码
     */
    private fun bindPhoneSuccess(booleanDataBean: BoolDataBean?) {
        dismissWaitDialog()
        booleanDataBean?.let {
            if (booleanDataBean.isData) {
                ToastUtil.showCenterToast(resources.getString(R.string.update_success))
                //把新手机号保存到本地
                SharedPrefs.putString("xueyihzstudent_phonenumber", phone)

                // BindPhoneGetCodeActivity finishes in its onEvent handler, so both screens close
                // after a successful bind.
                EventBus.getDefault().post(PhoneBoundEvent())

                //结束页面
                finish()

            } else {
                ToastUtil.showCenterToast(booleanDataBean.message)
            }
        }
    }


    /*
    接口：sendVerifyCode
    发送code
     */
    private fun getVerifyCode() {

        showProgressDialog()

        // Four random characters; the same value is sent here and reused later in validateCode or
        // in the bind request.
        code = AnswerUtils.getRandomString(4)

        val keysPar = HashMap<String, String>()
        keysPar["phone"] = phone
        keysPar["code"] = code
        keysPar["sign"] = SignUtil.generateSign(keysPar)

        // When there is no connection no request is sent; the status line shows the network
        // message instead.
        if (CommonUtil.isNetworkConnected(applicationContext)) {
            userViewModel.sendVerifyCode(keysPar, object : FailureListener { override fun onFail(msg: String?) {
                dismissWaitDialog()
                findViewById<TextView>(R.id.tv_phone_sended).text = msg
            }
                })
        } else {
            dismissWaitDialog()
            findViewById<TextView>(R.id.tv_phone_sended).text = "网络链接异常，请切换网络"
        }
    }

    /*
    接口:sendVerifyCode
    处理：发送验证码返回
     */
    private fun getVerifySuccess(booleanDataBean: BoolDataBean?) {
        dismissWaitDialog()
        booleanDataBean?.let {
            if (booleanDataBean.isData) {
                // The countdown starts only after the server confirms the send, so a failed send
                // leaves the button usable.
                timer.start()//重新倒计时
                // For example, "12345678901" becomes "123" + "****" + "8901", which shows the
                // first three and last four characters.
                val newPhoneStr = phone.substring(0, 3) + "****" + phone.substring(7, phone.length)
                findViewById<TextView>(R.id.tv_phone_sended).text = "验证码已发送至+86 " + newPhoneStr
            } else {
                findViewById<TextView>(R.id.tv_phone_sended).text = booleanDataBean.message
            }
        }
    }

    /*
    接口：checkVerifyCode
    验证code
     */
    fun validateCode(validation: String) {
        showProgressDialog()

        val keysPar = HashMap<String, String>()
        keysPar["phone"] = phone
        keysPar["code"] = code
        keysPar["validation"] = validation
        keysPar["sign"] = SignUtil.generateSign(keysPar)

        userViewModel.checkVerifyCode(keysPar, object : FailureListener {
            override fun onFail(msg: String?) {
                dismissWaitDialog()
                findViewById<VerifyEditText>(R.id.et_input_verify).clearContent()
            }
        })
    }

    /*
    接口：checkVerifyCode
    处理：验证code结果返回
     */
    private fun validateCodeSuccess(booleanDataBean: BoolDataBean?) {
        dismissWaitDialog()
        booleanDataBean?.let {
            if (booleanDataBean.isData) {
                // Passes both the generated code and the typed input on, so the next screen can
                // present the same pair again.
                VerifyUpdatePwdActivity.jumpToMe(code, findViewById<VerifyEditText>(R.id.et_input_verify).content.toString(), this)
            } else {
                ToastUtil.showCenterToast(booleanDataBean.message)
            }
        }
    }


    /*
     * 计时器
     */
    private inner class TimeCount//构造方法
    (millisInFuture: Long,countDownInterval: Long) : CountDownTimer(millisInFuture,countDownInterval) {

        override fun onFinish() {//计时完毕时触发
            // Makes the button clickable again and resets its label and colour once sixty seconds
            // have passed.
            findViewById<TextView>(R.id.tv_get_verify).isClickable = true
            findViewById<TextView>(R.id.tv_get_verify).text = getString(R.string.get_veri_code2)
            findViewById<TextView>(R.id.tv_get_verify).setTextColor(resources.getColor(R.color.main_blue))
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            findViewById<TextView>(R.id.tv_get_verify).setTextColor(resources.getColor(R.color.text_gray))
            // For example, 59500 ms left shows 59 because of integer division.
            findViewById<TextView>(R.id.tv_get_verify).text = (millisUntilFinished / 1000).toString() + "秒后重新获取验证码"
        }

    }


    override fun onDestroy() {
        // Cancelling stops later ticks from touching views after the activity is destroyed.
        timer.cancel()
        super.onDestroy()
    }

    fun showProgressDialog() {
        // The dialog cannot be cancelled by touch, but the back key still closes it through this
        // listener.
        showWaitDialog().setCancelable(false).setOnBackClickListener(OnBackClickListener {
            dismissWaitDialog()
            false
        })
    }
}
