/*
 * An "about us" screen labels the app version by build variant and opens web pages for the
 * complaint, agreement and privacy rows through WebAty. It also offers a manual update check and
 * an account-cancellation dialog. onCreate assigns mContext before initView and initClick run,
 * because later steps read it. The update check needs a network connection, prompts for settings
 * otherwise, and shows an UpdateDialog only when none is already showing. onStop cancels requests
 * tagged "check_version_request" before stopping.
 */
package com.callalio.hzhomework.students.view.personal

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.constant.ServerUrls
import com.callalio.hzhomework.students.constant.XyApplication
import com.callalio.hzhomework.students.dialog.UndoDialog
import com.callalio.hzhomework.students.dialog.UpdateDialog
import com.callalio.hzhomework.students.tools.AppInfoUtil
import com.callalio.gkbb.utils.CommonUtil
import com.callalio.hzhomework.students.tools.ResourceUtils
import com.callalio.hzhomework.students.tools.SharedPrefs
import com.callalio.hzhomework.students.tools.UpdateVersion
import com.callalio.hzhomework.students.view.common.WebAty
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseFragActivity(), View.OnClickListener {


  // The lateinit field is set in onCreate. Any read before that throws
  // UninitializedPropertyAccessException.
  private lateinit var mContext: Context
  /**
   * 版本更新对话框
   */
  private var mUpdateVersionDialog: UpdateDialog? = null

  /**
   * 检查是否有新版本
   */
  private fun checkUpdate() {
    // Without a network connection, the user is offered the system settings and no check is
    // started.
    if (!CommonUtil.isNetworkConnected(mContext)) {
      getDialogToConnect()
      return
    }
    SharedPrefs.putString("xueyistudent_checkNewVersion", "")
    val updateVersion = UpdateVersion(mContext, true)
    updateVersion.setUpdateListener(object : UpdateVersion.UpdateListener {
      override fun onNewUserPrivacy() {

      }

      override fun onHasNewVersion(newVersion: String, versionInfo: String,
                                   isForceUpdate: Boolean, downloadURL: String) {
        // A new dialog opens when none was created, its Dialog is null, or it is not showing.
        // Repeated callbacks while one is visible do nothing. The null test runs first, so the
        // `!!` is reached only when dialog exists.
        if (mUpdateVersionDialog?.dialog == null || !(mUpdateVersionDialog?.dialog?.isShowing)!!) {
          showUpdateDialog(newVersion, versionInfo, isForceUpdate, downloadURL)
        }
      }

      fun onCancelUpdate() {
      }

      override fun onNoNewVersion() {}
    })
    updateVersion.checkForUpdate()
  }

  /**
   * Dialog（去连接网络）
   */
  private fun getDialogToConnect() {
    // The positive button opens system Settings. The negative button has a null listener and so
    // only closes the prompt.
    AlertDialog.Builder(mContext).setTitle(getString(R.string.judge_network)).setMessage(
        getString(R.string.please_open_network)).setPositiveButton(
        getString(R.string.set_network),
        DialogInterface.OnClickListener { _, _ -> startActivity(Intent(Settings.ACTION_SETTINGS)) }).setNegativeButton(
        getString(R.string.cancel), null).show()
  }


  private fun initClick() {
    back_LL.setOnClickListener(this)
    tv_version_name.setOnClickListener(this)
    rl_accusation.setOnClickListener(this)
    rl_user_agreement.setOnClickListener(this)
    rl_private_policy.setOnClickListener(this)
    rl_children_private_policy.setOnClickListener(this)
    rl_undo_private_policy.setOnClickListener(this)
  }

  private fun initView() {
    title_TV.text = "关于我们"
    // 测试版本号标记
    if (BuildConfigUtil.VERSION_TYPE == BuildConfigUtil.Variant.Debug) {
      tv_version_name.text = getString(R.string.current_version_debug,
          AppInfoUtil.getAppVersionName(mContext))
    } else if (BuildConfigUtil.VERSION_TYPE == BuildConfigUtil.Variant.Test || BuildConfigUtil.VERSION_TYPE == BuildConfigUtil.Variant.PreRelease) {
      tv_version_name.text = getString(R.string.current_version_pre,
          AppInfoUtil.getAppVersionName(mContext))
    } else if (BuildConfigUtil.VERSION_TYPE == BuildConfigUtil.Variant.Release) {
      tv_version_name.text = getString(R.string.current_version,
          AppInfoUtil.getAppVersionName(mContext))
    }

  }

  /*注销账号*/
  private fun showUndoPrivateDialog() {
    // Shown with an empty tag. Confirming in the dialog calls logOut.
    UndoDialog.newInstance().apply {
      setUndoListener(
          object : UndoDialog.OnUndoListener {
            override fun onUndo() {
              logOut()
            }
          }
      )
    }.show(supportFragmentManager.beginTransaction(), "")

  }

  /**
   * 显示版本更新对话框
   *
   * @param newVersion    新版本
   * @param versionInfo   版本信息
   * @param isForceUpdate 是否强制更新
   * @param downloadURL   下载链接
   */
  private fun showUpdateDialog(newVersion: String, versionInfo: String, isForceUpdate: Boolean,
                               downloadURL: String) {
    // The message is formatted from the current version, the new version, the version info, and a
    // line chosen by isForceUpdate. The listener's callbacks are empty, so this screen takes no
    // further action on either choice.
    mUpdateVersionDialog = UpdateDialog.newInstance(mContext.getString(R.string.has_new_version),
        mContext.getString(R.string.not_wifi_download, AppInfoUtil.getAppVersionName(mContext),
            newVersion, versionInfo,
            if (isForceUpdate) mContext.getString(R.string.closeApp) else mContext.getString(
                R.string.notForceUpdate)), downloadURL, isForceUpdate, newVersion).setListener(
        object : UpdateDialog.UpdateActionListener {
          override fun onSure() {

          }

          override fun onCancel() {
          }
        })
    mUpdateVersionDialog!!.show(supportFragmentManager.beginTransaction(), null)
  }


  private fun skipToAccusation() {
    // Only this page sets a TITLE extra; the other skip methods pass just the URL.
    val intent = Intent(mContext, WebAty::class.java)
    intent.putExtra("TITLE", getString(R.string.accusation_center_student))
    intent.putExtra("URL",
        ServerUrls.ApiUrls.accusationHtmlUrl)
    startActivity(intent)
  }

  private fun skipToAgreement() {
    val intent = Intent(mContext, WebAty::class.java)
    intent.putExtra("URL",
        ServerUrls.ApiUrls.agreementHtmlUrl)
    startActivity(intent)
  }
  private fun skipToChildrenPrivacyPolicy() {
    val intent = Intent(mContext, WebAty::class.java)
    intent.putExtra("URL",
        ServerUrls.ApiUrls.privacyChildrenHtmlUrl)
    startActivity(intent)
  }

  private fun skipToPrivacyPolicy() {
    val intent = Intent(mContext, WebAty::class.java)
    intent.putExtra("URL",
        ServerUrls.ApiUrls.privacyStudentHtmlUrl)
    startActivity(intent)
  }

  // The clicked view is matched by equality against the synthetic view properties. A null v
  // matches no branch and is ignored.
  override fun onClick(v: View?) {
    when (v) {
      back_LL -> {
        finish()
      }
      tv_version_name -> {
        // The update check runs only when ResourceUtils.isNotFastClick() returns true.
        if (ResourceUtils.isNotFastClick()) {
          checkUpdate()
        }
      }
      rl_accusation -> { //投诉与举报
        skipToAccusation()
      }
      rl_user_agreement -> { //用户协议
        skipToAgreement()
      }
      rl_private_policy -> { //协议与隐私
        skipToPrivacyPolicy()
      }
      rl_children_private_policy -> { //协议与隐私
        skipToChildrenPrivacyPolicy()
      }
      rl_undo_private_policy -> { //注销账号
        showUndoPrivateDialog()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_about_us)
    // This must come before initView, which reads mContext to get the version name.
    mContext = this
    initView()
    initClick()
  }

  override fun onStop() {
    // Cancels before super.onStop(), so pending version-check requests under this tag are dropped
    // whenever the screen stops.
    XyApplication.getInstance().cancelRequests("check_version_request")
    super.onStop()
  }
}
