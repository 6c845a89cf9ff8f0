/*
 * Collects a new password twice and sends it to the server as a signed request, together with the
 * code and validation from the launching Intent. jumpToMe is the entry point and supplies both
 * extras that initData requires. initData reads them and subscribes to the view model's
 * updatePwdStatus, then initClick wires up the two inputs, their clear buttons and the confirm
 * action. Confirming runs updatePwd, which validates locally, shows a blocking wait dialog and
 * calls the view model. The observed result goes to updatePwdSuccess, which closes the dialog and
 * either logs out or shows the server message.
 */
package com.callalio.hzhomework.students.view.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean
import com.callalio.hzhomework.students.http.common.SignUtil
import com.callalio.hzhomework.students.tools.SharedPrefs
import com.callalio.hzhomework.students.tools.ToastUtil
import com.callalio.hzhomework.students.viewmodel.HomeworkStatusViewModel

import kotlinx.android.synthetic.main.activity_reset_password.*

class VerifyUpdatePwdActivity : BaseFragActivity() {
    private lateinit var validation: String

    private lateinit var userViewModel: HomeworkStatusViewModel

    private lateinit var code: String

    companion object {
        /**
         * Upper limit on password length, enforced both while typing and again in updatePwd.
         */
        const val MAXNUMCOUNT = 16
        /**
         * Both strings are stored under the keys that initData reads back; if the activity is
         * started without them, initData fails on its !! checks.
         */
        fun jumpToMe(code: String, validation: String, context: Context) {
            val intent = Intent(context, VerifyUpdatePwdActivity::class.java)
            intent.putExtra("code", code)
            intent.putExtra("validation", validation)
            context.startActivity(intent)
        }
    }

    private fun initClick() {
        title_bar_right_TV.setOnClickListener {
            updatePwd()
        }
        //新密码焦点监听控制清除按钮是否显示
        et_new_pwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                iv_new_clear.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(et_new_pwd.text.toString())) {
                    iv_new_clear.visibility = View.VISIBLE
                } else {
                    iv_new_clear.visibility = View.GONE
                }
            }
        }
        //监听新密码框里面字符串的变化
        et_new_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_new_clear.visibility = View.VISIBLE
                } else {
                    iv_new_clear.visibility = View.GONE
                }
                // The text is trimmed before the length check, so an 18-character entry becomes
                // its first 16 trimmed characters with the cursor at the end. setText calls this
                // watcher again, but by then the length is at most 16, so nothing more is cut.
                val newStr: String = s!!.toString().trim()
                if (newStr.length > MAXNUMCOUNT) {
                    et_new_pwd.setText(newStr.substring(0, MAXNUMCOUNT))
                    et_new_pwd.setSelection(MAXNUMCOUNT)
                }
            }

        })

        iv_new_clear.setOnClickListener {
            et_new_pwd.setText("")
        }

        //确认密码焦点监听控制清除按钮显示
        et_confirm_pwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                iv_confirm_clear.visibility = View.GONE
            } else {
                if (!TextUtils.isEmpty(et_confirm_pwd.text.toString())) {
                    iv_confirm_clear.visibility = View.VISIBLE
                } else {
                    iv_confirm_clear.visibility = View.GONE
                }
            }
        }

        //监听确认密码框里面字符串的变化
        et_confirm_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    iv_confirm_clear.visibility = View.VISIBLE
                } else {
                    iv_confirm_clear.visibility = View.GONE
                }
                // Same 16-character cap as the new-password box, applied on its own to the
                // confirmation.
                val newStr: String = s!!.toString().trim()
                if (newStr.length > MAXNUMCOUNT) {
                    et_confirm_pwd.setText(newStr.substring(0, MAXNUMCOUNT))
                    et_confirm_pwd.setSelection(MAXNUMCOUNT)
                }
            }

        })

        iv_confirm_clear.setOnClickListener {
            et_confirm_pwd.setText("")
        }

        back_LL.setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        title_TV.text = resources.getString(R.string.enter_new_pwd)
        title_bar_right_TV.visibility = View.VISIBLE
        title_bar_right_TV.text = resources.getString(R.string.confirm)

        code = intent.getStringExtra("code")!!
        validation = intent.getStringExtra("validation")!!

        userViewModel = ViewModelProviders.of(this).get(HomeworkStatusViewModel::class.java)


        // Results posted to updatePwdStatus reach updatePwdSuccess while this activity's lifecycle
        // is active.
        userViewModel.updatePwdStatus.observe(this, Observer { statusResultBean: BoolDataBean? ->
            updatePwdSuccess(statusResultBean)
        })
    }

    /**
     * 更新密码
     */
    private fun updatePwd() { //1.获取新密码框输入字符串
        // The checks run in order and stop at the first failure, each showing a single toast; for
        // example, a 5-character new password fails the 6-to-16 rule before the confirmation is
        // looked at.
        val strNewPwd = et_new_pwd.text.toString().trim()
        //2.获取确认密码输入框字符串
        val strConfirmPwd = et_confirm_pwd.text.toString().trim()
        //3.判断新密码是否满足条件
        if (TextUtils.isEmpty(strNewPwd)) {
            ToastUtil.showCenterToast(resources.getString(R.string.new_pwd_hint))

            return
        }
        if (strNewPwd.length < 6 || strNewPwd.length > 16) {
            ToastUtil.showCenterToast(resources.getString(R.string.length_is_6_to_16))

            return
        } //4.判断确认密码是否满足条件
        if (TextUtils.isEmpty(strConfirmPwd)) {
            ToastUtil.showCenterToast(resources.getString(R.string.confirm_pwd_hint))

            return
        }
        if (strConfirmPwd.length < 6 || strConfirmPwd.length > 16) {
            ToastUtil.showCenterToast(resources.getString(R.string.length_is_6_to_16))

            return
        } //5.确认密码和新密码输入必须相同
        if (!TextUtils.equals(strNewPwd, strConfirmPwd)) {
            ToastUtil.showCenterToast(resources.getString(R.string.two_pwd_must_equals))

            return
        } //6.新密码不能为666666
        // Both strings are equal by this point, so checking the confirmation is the same as
        // checking the new password.
        if (TextUtils.equals(strConfirmPwd, "666666")) {
            ToastUtil.showCenterToast(resources.getString(R.string.change_password))

            return
        } //7.满足以上条件，发送请求更新新密码
        val map = HashMap<String, String>()
        map["userid"] = SharedPrefs.getString("xueyihzstudent_userId").trim()
        map["newpassword"] = strNewPwd
        map["phone"] = SharedPrefs.getString("xueyihzstudent_phonenumber").trim()
        map["code"] = code
        map["validation"] = validation
        // The sign is generated after the other five entries are in the map, so all of them are
        // part of its input; a field added after this line would not be.
        map["sign"] = SignUtil.generateSign(map)
        showProgressDialog()
        // The wait dialog is closed both in this callback and in updatePwdSuccess.
        userViewModel.updatePassword(map) {
            dismissWaitDialog()
        }
    }


    /**
     * 显示软加载对话框
     */
    private fun showProgressDialog() {
        // The dialog cannot be cancelled on its own; the back listener closes it explicitly.
        showWaitDialog().setCancelable(false)
            .setOnBackClickListener {
                dismissWaitDialog()
                false
            }
    }

    /**
     * 处理更新密码结果
     *
     * @param statusBean 响应结果
     */
    private fun updatePwdSuccess(statusBean: BoolDataBean?) {
        dismissWaitDialog()
        // A null result only closes the dialog; otherwise isData decides between logging out and
        // showing the server's message.
        statusBean?.run {
            if (isData) {
                ToastUtil.showToast(resources.getString(R.string.successfully_operate))
                logOut()
            } else {
                ToastUtil.showToast(this.message)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        // initData must run before initClick, because updatePwd relies on code, validation and
        // userViewModel being initialised.
        initData()
        initClick()
    }
}
