/*
 * Shows the signed-in student's profile and sends each row tap to a related account screen.
 * onCreate runs initData, initView and initClick in that order: profile strings are read from
 * SharedPrefs into fields, copied into the text views, and then the rows get this activity as
 * their click listener. Whether a phone number is stored decides where the phone and password taps
 * lead. onActivityResult and onEvent refresh the shown number after it changes.
 */
package com.callalio.hzhomework.students.view.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.constant.ServerUrls
import com.callalio.hzhomework.students.dialog.ErrorMsgDialog
import com.callalio.hzhomework.students.event.PhoneBoundEvent
import com.callalio.hzhomework.students.tools.AnswerUtils
import com.callalio.hzhomework.students.tools.ResourceUtils
import com.callalio.hzhomework.students.tools.SharedPrefs
import com.callalio.hzhomework.students.view.common.WebAty

import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseFragActivity(), View.OnClickListener {
    private var phoneNumber: String? = null
    private var className: String? = null
    private var schoolName: String? = null
    private var trueName: String? = null
    private var userName: String? = null
    // Request code passed by bindingPhone, so onActivityResult can recognise the update screen's
    // reply.
    private val BINDING_PHONE_REQUEST_CODE = 0
    private lateinit var mContext: Context

    // A non-empty number means a phone is already bound, so the update screen is started for a
    // result; otherwise the bind flow is started without waiting for a result.
    private fun bindingPhone() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            startActivityForResult(
                Intent(
                    mContext,
                    UpdatePhoneNumberActivity::class.java
                ), BINDING_PHONE_REQUEST_CODE
            )
        } else {
            startActivity(Intent(mContext, BindPhoneGetCodeActivity::class.java))
        }
    }

    private fun initClick() {
        back_LL.setOnClickListener(this)
        rl_user_name.setOnClickListener(this)
        rl_phone_number.setOnClickListener(this)
        rl_update_pwd.setOnClickListener(this)
        rl_del_account.setOnClickListener(this)
    }

    private fun initData() {
        schoolName = SharedPrefs.getString("xueyihzstudent_school_name")
        className = SharedPrefs.getString("xueyihzstudent_class_name")
        trueName = SharedPrefs.getString("xueyihzstudent_trueName")
        userName = SharedPrefs.getString("xueyihzstudent_userName")
        val phoneNumber1 = SharedPrefs.getString("xueyihzstudent_phonenumber")
        // Trimming drops every character up to and including a space from both ends, so a stored
        // value of only blanks becomes empty and counts as no bound phone.
        phoneNumber = phoneNumber1.trim { it <= ' ' }
    }

    private fun initView() {
        title_TV.text = "个人信息"
        tv_true_name.text = trueName
        tv_school.text = schoolName
        tv_class_name.text = className
        tv_username.text = userName
        tv_phone_number.text = AnswerUtils.formatPhoneNumber(phoneNumber)
    }

    private fun skipToDelAccount() {
        startActivity(
            Intent(
                mContext,
                DelAccountActivity::class.java
            )
        )
    }

    private fun skipToLogout() {
        val intent = Intent(mContext, WebAty::class.java)
        intent.putExtra("URL", ServerUrls.ApiUrls.accountLogoutHtmlUrl)
        startActivity(intent)
    }

    private fun updatePwd() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            startActivity(Intent(mContext, AutoGetVerifyActivity::class.java))
        } else {
            // With no bound phone the password cannot be changed here; the dialog's exit callback
            // opens the bind flow instead.
            val errorMsgDialog = ErrorMsgDialog()
            errorMsgDialog.errorMsg = "请先绑定手机号，再修改密码！"
            errorMsgDialog.setExitPageListener(object :
                ErrorMsgDialog.ExitPageListener {
                override fun exitPage() {
                    startActivity(
                        Intent(
                            mContext,
                            BindPhoneGetCodeActivity::class.java
                        )
                    )
                }
            })
            errorMsgDialog.show(supportFragmentManager.beginTransaction(), null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BINDING_PHONE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only the label is updated from the NEW_PHONE extra; the phoneNumber field keeps its
            // earlier value until onEvent or onCreate reads the stored number again.
            val phoneNum = data!!.getStringExtra("NEW_PHONE")
            tv_phone_number.text = AnswerUtils.formatPhoneNumber(phoneNum)
        }
    }

    override fun onClick(v: View?) {
        if (v == back_LL) {
            finish()
        } else if (v == rl_user_name) {
            // The user-name row opens the account-logout web page, and the launch is skipped when
            // ResourceUtils reports a fast click.
            if (ResourceUtils.isNotFastClick()) {
                skipToLogout()
            }
        } else if (v == rl_phone_number) { //绑定手机号
            bindingPhone()
        } else if (v == rl_update_pwd) { //如果是空 弹窗，点击确定 到  绑定手机号页面
            updatePwd()
        } else if (v == rl_del_account) {
            skipToDelAccount()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        // mContext must be set before any handler that builds an Intent can run, which is why
        // initClick comes last.
        mContext = this@PersonalInfoActivity
        initData()
        initView()
        initClick()
    }

    // Reads the stored number again rather than taking it from the event, so the field and label
    // both match SharedPrefs.
    fun onEvent(event: PhoneBoundEvent?) {
        val phoneNumber1 = SharedPrefs.getString("xueyihzstudent_phonenumber")
        phoneNumber = phoneNumber1.trim { it <= ' ' }
        tv_phone_number.text = AnswerUtils.formatPhoneNumber(phoneNumber)
    }
}
