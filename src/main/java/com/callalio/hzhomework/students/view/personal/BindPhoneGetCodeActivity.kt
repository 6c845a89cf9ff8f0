/*
 * Asks for a new phone number and checks with the server that it can be bound before opening
 * AutoGetVerifyActivity in bind mode. A text watcher enables the confirm button only at exactly
 * eleven characters and cuts longer input back to eleven. Confirm sends the signed, trimmed number
 * to checkPhone, and the answer arrives through the observer on getValidatePhoneStatus. A true
 * answer starts the verification screen; a false one shows the server message. The screen closes
 * itself when a PhoneBoundEvent is received.
 */
package com.callalio.hzhomework.students.view.personal

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean
import com.callalio.hzhomework.students.event.PhoneBoundEvent
import com.callalio.hzhomework.students.presenter.FailureListener
import com.callalio.hzhomework.students.viewmodel.HomeworkStatusViewModel
import com.callalio.hzhomework.students.http.common.SignUtil
import com.callalio.hzhomework.students.tools.ToastUtil
import java.util.HashMap

class BindPhoneGetCodeActivity : BaseFragActivity() , View.OnClickListener {

    companion object {
        /**
         * The exact number of characters needed to enable confirm and to pass the check in
         * getVerificationCode.
         */
        const val PHONENUNCOUNT = 11
    }

    private lateinit var userViewModel: HomeworkStatusViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone_get_code)
        initViewAndClick()
    }

    private fun initViewAndClick() {
        val titleTV = findViewById<TextView>(R.id.title_TV)
        titleTV.text = getString(R.string.authentication_information)

        // The field starts empty, so confirm stays off until eleven characters are typed.
        disableButton()

        findViewById<LinearLayout>(R.id.back_LL).setOnClickListener(this)
        findViewById<Button>(R.id.confirm_BTN).setOnClickListener(this)

        findViewById<EditText>(R.id.et_input_phone).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                s!!.let {
                    val len = it.toString().length
                    // 0–10 characters disable confirm and 11 enable it; 12 or more are truncated,
                    // e.g. pasting 13 characters cuts them to 11, which runs this watcher again
                    // and enables the button.
                    if (len in 0..10) {
                        disableButton()
                    } else if (len == PHONENUNCOUNT) {
                        enableButton()
                    } else {
                        recorrectInputStr(it.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })




        userViewModel = ViewModelProviders.of(this).get(HomeworkStatusViewModel::class.java)

        // The observer is the only way the checkPhone result reaches the screen.
        userViewModel.getValidatePhoneStatus().observe(this , androidx.lifecycle.Observer { booleanDataBean -> getPhoneUsableState(booleanDataBean) })

    }
    /**
     * 输入超过手机号位数时，只保留前面的手机号位数。
     * @param inputStr 输入框中的字符串
     */
    private fun recorrectInputStr(inputStr : String) {
        //截取前面的手机号位数，重新显示到输入框
        findViewById<EditText>(R.id.et_input_phone).setText(inputStr.subSequence(0,PHONENUNCOUNT))
        // Puts the cursor after the eleventh character so typing goes on at the end and is
        // truncated again.
        findViewById<EditText>(R.id.et_input_phone).setSelection(PHONENUNCOUNT)//设置光标到字符串后
    }

    /**
     * 禁用确认按钮
     */
    private fun disableButton() {
        findViewById<Button>(R.id.confirm_BTN).setBackgroundResource(R.drawable.btn_disable)
        findViewById<Button>(R.id.confirm_BTN).isEnabled = false
    }

    /**
     * 激活确认按钮
     */
    private fun enableButton() {
        findViewById<Button>(R.id.confirm_BTN).setBackgroundResource(R.drawable.btn_style)
        findViewById<Button>(R.id.confirm_BTN).isEnabled = true
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.confirm_BTN -> {getVerificationCode()}
            R.id.back_LL -> {finish()}
        }
    }
    /*
     * 获取验证码
     */
    private fun getVerificationCode() {

        //如果输入的手机号码位数不够，则提示用户
        val inputPhoneStr = findViewById<EditText>(R.id.et_input_phone).text.toString()
        // The watcher counts untrimmed length, so an enabled button does not prove that eleven
        // real characters were typed; the trimmed length is checked again here.
        if (inputPhoneStr.trim().length != PHONENUNCOUNT) {
            ToastUtil.showCenterToast(resources.getString(R.string.input_correct_phone_number))
            return
        }


        val keysPar = HashMap<String, String>()
        keysPar["phone"] = findViewById<EditText>(R.id.et_input_phone).text.toString().trim()
        // The sign is generated from the map holding only the phone, then added to it.
        keysPar["sign"] = SignUtil.generateSign(keysPar)

        userViewModel.checkPhone(keysPar, object :FailureListener{
            override fun onFail(msg: String?) {

            }
        })


    }

    private fun getPhoneUsableState(booleanDataBean: BoolDataBean?) {
        booleanDataBean?.let {
            if (booleanDataBean.isData) {
                // Sends the trimmed number and bindPhoneState=true, which makes
                // AutoGetVerifyActivity use this number and the bind request instead of the saved
                // number.
                var intent =  Intent(this,AutoGetVerifyActivity::class.java)
                intent.putExtra("phone" , findViewById<EditText>(R.id.et_input_phone).text.toString().trim())
                intent.putExtra("bindPhoneState" ,true)  //标识绑定新手机号，给重置密码的界面重用
                startActivity(intent)
            } else {
                ToastUtil.showCenterToast(booleanDataBean.message)
            }
        }
    }

    /**
     * Sent by AutoGetVerifyActivity after a successful bind, so the user does not return to this
     * input screen.
     */
    fun onEvent(event: PhoneBoundEvent) {
        finish()
    }

}
