/*
 * Shows the account-deletion web page in a WebView and offers a button that opens the phone
 * dialer. onCreate first adds a random query value to mUrl in initData, then
 * findViewsAndSetListener sets up the WebView, loads that URL and wires the controls. The dial
 * button is usable only while the confirmation checkbox is checked.
 */
package com.callalio.hzhomework.students.view.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.constant.ServerUrls

import kotlinx.android.synthetic.main.activity_del_account.*

class DelAccountActivity : BaseFragActivity() {
    private var mUrl:String=ServerUrls.ApiUrls.accountLogoutHtmlUrl
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_del_account)
        // Must run before findViewsAndSetListener, because that method loads mUrl; in the other
        // order the page would load without the added a parameter.
        initData()
        findViewsAndSetListener()

    }

    private fun findViewsAndSetListener() {
        findViewById<LinearLayout>(R.id.back_LL).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_TV).text = getString(R.string.del_account)

        xwv_content.settings.javaScriptEnabled = true
        //允许加载网络图片
        xwv_content.settings.blockNetworkImage = false
        //	设置默认编码
        xwv_content.settings.defaultTextEncodingName = "UTF-8"

        // 让html的文件可以适应手机屏幕
        xwv_content.settings.loadWithOverviewMode = true

        // 打开WebView屏幕尺寸与html网页的尺寸一致
        xwv_content.settings.useWideViewPort = true

        xwv_content.webChromeClient = WebChromeClient()
        xwv_content.webViewClient = WebViewClient()

        xwv_content.requestFocusFromTouch()
        xwv_content.isFocusableInTouchMode = true

        xwv_content.requestFocus(View.FOCUS_DOWN)
        xwv_content.loadUrl(mUrl)
        // Ties the dial button's enabled state to the checkbox, so unchecking disables it again.
        cb_sure_call.setOnCheckedChangeListener { buttonView, isChecked ->
            btn_call_service.isEnabled = isChecked
        }
        btn_call_service.setOnClickListener {
            val intent = Intent()
            // ACTION_DIAL only opens the dialer with the number filled in, and the user still has
            // to place the call.
            intent.action = Intent.ACTION_DIAL
            var date = Uri.parse("tel:400-555-0100")
            intent.data= date
            //使用这个方法开启意图
            startActivity(intent)
        }
    }
    private fun initData() {
        // Gives a value in 0..9999. For example, a random 0.4271 gives 4271, so a URL with no '?'
        // becomes mUrl?a=4271 and one that already has a query ends with &a=4271.
        val value = (Math.random()*10000).toInt()
        mUrl = if (mUrl.contains("?"))
        {
            "$mUrl&a=$value"
        }else{
            "$mUrl?a=$value"
        }

    }
}
