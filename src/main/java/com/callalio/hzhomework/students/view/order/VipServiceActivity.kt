/*
 * Lets the user pick paid service packages, totals their price, places an order and passes the
 * returned payment parameters to the Yipay SDK. On creation it sets up two lists and then sends
 * three signed requests whose results are zipped together. The payment mode decides whether the
 * horizontal strip allows several picks, the permission list decides whether the second list is
 * shown, and the product list fills both lists before a default selection is made. Every selection
 * change runs through sumUpPrice, which recounts mCheckCount, and the pay button's enabled state
 * follows that count. Payment results arrive in onActivityResult, while an ActivatedEvent sends a
 * supply request and closes the screen.
 */
package com.callalio.hzhomework.students.view.order

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.soldatix.pay.android.Yipay
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.adapter.MembershipAdapter
import com.callalio.hzhomework.students.adapter.ProductPriceAdapter
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean
import com.callalio.hzhomework.students.bean.GetPayModeByUserResult
import com.callalio.hzhomework.students.bean.GetPermissionResult
import com.callalio.hzhomework.students.bean.GetProductResult
import com.callalio.hzhomework.students.bean.OrderAddModel
import com.callalio.hzhomework.students.bean.PayParameterBean
import com.callalio.hzhomework.students.constant.ServerUrls.ApiUrls
import com.callalio.hzhomework.students.dialog.CountdownDialog
import com.callalio.hzhomework.students.event.ActivatedEvent
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi
import com.callalio.hzhomework.students.http.RetrofitClient
import com.callalio.hzhomework.students.http.common.BaseCallback
import com.callalio.hzhomework.students.http.common.SignUtil
import com.callalio.hzhomework.students.tools.ToastUtil
import com.callalio.hzhomework.students.tools.ScreenUtils
import com.callalio.hzhomework.students.view.common.WebAty
import com.callalio.hzhomework.students.view.writingpad.WritingUtils
import com.callalio.hzhomework.students.tools.PayOrderMapper
import com.callalio.gkbb.utils.CommonUtil
import com.callalio.hzhomework.students.tools.JsonUtil
import io.reactivex.Observable
import io.reactivex.functions.Function3
import kotlinx.android.synthetic.main.activity_vip_service.*
import java.util.ArrayList
import java.util.HashMap

class VipServiceActivity : BaseFragActivity(), View.OnClickListener {
    /**
     * Becomes true only when the server's paymentMode is 2; strip items then toggle one by one,
     * and setDefaultCheck also preselects the first homework item.
     */
    private var mIsCustomPay = false
    /**
     * Number of checked items across both lists. Only sumUpPrice recomputes it, so it must run
     * before setBtnEnableOrNot reads it.
     */
    private var mCheckCount = 0
    private lateinit var mHomeworkAdapter: MembershipAdapter
    private lateinit var mVipAdapter: ProductPriceAdapter
    /**
     * The adapters hold these same list objects, so items that showProductPrice appends appear
     * once notifyDataSetChanged is called.
     */
    private var mVipServiceList = ArrayList<GetProductResult.DataBean>()
    private var mHomeworkServiceList = ArrayList<GetProductResult.DataBean>()
    private lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_vip_service)
        mContext = this

        initView()
        getProductList()

    }

    private fun initView() {
        btn_back.setOnClickListener(this)
        btn_back.setImageResource(R.drawable.title_close_selector)

        tv_title.text = getString(R.string.service_market)
        tv_title.setTextColor(resources.getColor(R.color.title_text_color))
        btn_option_text.visibility = View.VISIBLE
        btn_option_text.text = getString(R.string.usage_instructions)

        btn_option_text.setTextColor(resources.getColor(R.color.title_text_color))
        btn_option_text.setOnClickListener(this)
        btn_pay_service.setOnClickListener(this)

        // Nothing is checked before products arrive, so the button starts disabled.
        setPayBtnDisable()

        mVipAdapter = ProductPriceAdapter(R.layout.item_product_price, mVipServiceList)
        mVipAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mVipServiceList[position]
            // In custom-pay mode a tap flips only the tapped item. Otherwise setVipChecked checks
            // every strip item sharing the tapped subType and unchecks all others.
            if (mIsCustomPay) {
                bean.isChecked = !bean.isChecked
                sumUpPrice()
            } else {
                setVipChecked(bean.subType)
            }
            // Several items' checked flags may have changed, so the whole list is redrawn rather
            // than one row.
            mVipAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }
        rl_vip_service.adapter = mVipAdapter
        rl_vip_service.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }


        mHomeworkAdapter = MembershipAdapter(mHomeworkServiceList)
        mHomeworkAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mHomeworkServiceList[position]
            // Tapping a checked homework item unchecks it, which can leave nothing checked.
            // Tapping an unchecked one selects by subType, so this list is single-choice whatever
            // mIsCustomPay is.
            if (bean.isChecked) {
                bean.isChecked = false
                sumUpPrice()
            } else {
                setHomeworkChecked(bean.subType)
            }
            mHomeworkAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }
        rl_homework_service.adapter = mHomeworkAdapter
        rl_homework_service.layoutManager = LinearLayoutManager(mContext)
    }

    /**
     * The button is enabled when at least one item in either list is checked.
     */
    private fun setBtnEnableOrNot() {
        if (mCheckCount > 0) {
            setPayBtnEnable()
        } else {
            setPayBtnDisable()
        }
    }

    private fun orderAdd() {
        showWaitDialog()
        val map = HashMap<String,String>()
        // The sign is generated over the map before "sign" itself is added, so it covers only the
        // timestamp.
        map["timestamp"] = System.currentTimeMillis().toString()
        val sign = SignUtil.generateSign(map)
        map["sign"] = sign
        // The request body carries the ids of all checked items, as built by getProductIdList.
        val orderAddBean = OrderAddModel(getProductIdList())
        RetrofitClient.getInstance()
                .create(PermissionApi::class.java)
                .addPermissionOrder(map, orderAddBean)
                .enqueue(object : BaseCallback<StringDataBean>() {

                    override fun onSuccess(stringDataBean: StringDataBean?) {
                        // The data string is parsed as JSON into PayParameterBean and mapped to
                        // the SDK's order type. A null response or null data only dismisses the
                        // wait dialog and shows no message.
                        if (stringDataBean != null && stringDataBean.data != null) {
                            val bean = JsonUtil.parseJsonObject(stringDataBean.data, PayParameterBean::class.java)
                            val order = PayOrderMapper.toOrder(bean)
                            if (CommonUtil.isNetworkConnected(mContext)) {
                                // The wait dialog stays up until the SDK reports that its payment
                                // UI is showing.
                                Yipay.pay(this@VipServiceActivity,order,object : Yipay.PayCallback{
                                    override fun displayPaymentUI() {
                                        dismissWaitDialog()
                                    }
                                })
                            } else {
                                dismissWaitDialog()
                                showWarnMessage(getString(R.string.no_net_work))
                            }
                        } else {
                            dismissWaitDialog()
                        }
                    }
                })
    }

    /**
     * Sends the supply request and finishes at once; supplyOrder's callback does nothing, so its
     * result is never waited for.
     */
    fun onEvent(event: ActivatedEvent) {
        supplyOrder()
        finish()
    }

    /**
     * Signed over "os" and the timestamp; the success body is ignored.
     */
    private fun supplyOrder() {
        val map = HashMap<String,String>()
        map["os"] = "android"
        map["timestamp"] = System.currentTimeMillis().toString()
        val sign = SignUtil.generateSign(map)
        map["sign"] = sign
        RetrofitClient.getInstance()
                .create(PermissionApi::class.java)
                .supplyPermission(map)
                .enqueue(object : BaseCallback<BoolDataBean>() {

                    override fun onSuccess(t: BoolDataBean?) {
                        //补单成功
                    }
                })
    }

    /**
     * Selects the first strip item's subType. The first homework item is preselected only in
     * custom-pay mode. setVipChecked and setHomeworkChecked already call sumUpPrice, so
     * mCheckCount is current when each setBtnEnableOrNot runs.
     */
    private fun setDefaultCheck() {
        if (mVipServiceList.isNotEmpty()) {
            setVipChecked(mVipServiceList[0].subType)
            mVipAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }
        if (mIsCustomPay && mHomeworkServiceList.isNotEmpty()) {
            setHomeworkChecked(mHomeworkServiceList[0].subType)
            mHomeworkAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }
    }

    private fun getProductList() {

        // Each of the three Observables wraps one enqueued call and emits a single item, then
        // completes, from its success callback.
        val observable0 = Observable.create<GetPayModeByUserResult> { emitter ->
            val map = HashMap<String, String>().apply {
                put("os", "android")
                put("timestamp", System.currentTimeMillis().toString())
            }
            val sign = SignUtil.generateSign(map)
            map["sign"] = sign
            RetrofitClient.getInstance()
                    .create(PermissionApi::class.java)
                    .getPayModeByUser(map)
                    .enqueue(object : BaseCallback<GetPayModeByUserResult>() {

                        // Only onSuccess is overridden here, and it is the only place that emits,
                        // so the zip below fires only after all three calls have taken this path.
                        override fun onSuccess(getReportStatusResult: GetPayModeByUserResult) {
                            emitter.onNext(getReportStatusResult)
                            emitter.onComplete()
                        }
                    })
        }

        val observable1 = Observable.create<GetProductResult> { emitter ->
            val map = HashMap<String, String>().apply {
                put("os", "android")
                put("timestamp", System.currentTimeMillis().toString())
            }
            val sign = SignUtil.generateSign(map)
            map["sign"] = sign
            RetrofitClient.getInstance()
                    .create(PermissionApi::class.java)
                    .getProductByUser(map)
                    .enqueue(object : BaseCallback<GetProductResult>() {

                        override fun onSuccess(getProductResult: GetProductResult) {
                            emitter.onNext(getProductResult)
                            emitter.onComplete()
                        }
                    })
        }

        val observable2 = Observable.create<GetPermissionResult> { emitter ->
            val map = HashMap<String, String>().apply {
                // Unlike the other two requests, this one signs only the timestamp, without "os".
                put("timestamp", System.currentTimeMillis().toString())
            }
            val sign = SignUtil.generateSign(map)
            map["sign"] = sign
            RetrofitClient.getInstance()
                .create(PermissionApi::class.java)
                .getPermissionByUser(map)
                .enqueue(object : BaseCallback<GetPermissionResult>() {

                    override fun onSuccess(getPermissionResult: GetPermissionResult) {
                        emitter.onNext(getPermissionResult)
                        emitter.onComplete()
                    }
                })
        }
        // zip pairs the first item from each source and runs this block once all three have
        // emitted. The block does the view work itself, so its return value is unused.
        Observable.zip(observable0, observable1,observable2,Function3 { data1: GetPayModeByUserResult?, data2: GetProductResult?,data3: GetPermissionResult? ->
            var hasPermission = false
            if (data1?.data != null) {
                val paymentMode = data1.data.paymentMode
                // Any paymentMode other than 2 leaves custom pay off. If data1 or its data is
                // null, the earlier value is kept.
                mIsCustomPay = paymentMode == 2
            }
            if (data3?.data != null) {
                // The search stops at the first permission that is both a homework service and
                // usable.
                for (datum in data3.data) {
                    //判断是否激活
                    if (datum.isHomeworkService && datum.isUsable) {
                        hasPermission = true
                        break
                    }
                }
                // With that permission present, the homework title and list become INVISIBLE,
                // which keeps their layout space. If the permission data is null, visibility is
                // left unchanged and hasPermission stays false.
                if (hasPermission) {
                    findViewById<LinearLayout>(R.id.ll_vip_title).visibility =
                        View.INVISIBLE
                    rl_homework_service.visibility = View.INVISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_vip_title).visibility =
                        View.VISIBLE
                    rl_homework_service.visibility = View.VISIBLE
                }
            }
            // The lists must be filled before setDefaultCheck, because it reads their first items.
            if (data2 != null) {
                showProductPrice(data2,hasPermission)
                setDefaultCheck()
            }
        })
            .subscribe()
    }


    /**
     * Sorts products by productType. Type 1 goes to the homework list only when hasPermission is
     * false, type 2 goes to the strip, and any other type is dropped. Example: types [1, 2, 3]
     * with hasPermission true add only the type 2 item.
     */
    private fun showProductPrice(getVideoResult: GetProductResult, hasPermission: Boolean) {
        if (getVideoResult.data != null) {
            for (dataBean in getVideoResult.data) {
                if (dataBean.productType == 1 && !hasPermission) {
                    mHomeworkServiceList.add(dataBean)
                } else if (dataBean.productType == 2) {
                    mVipServiceList.add(dataBean)
                }
            }
            mHomeworkAdapter.notifyDataSetChanged()
            mVipAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Every strip item with a matching subType is checked and all others are cleared, then the
     * totals are recomputed.
     */
    private fun setVipChecked(subType: Int) {
        for (dataBean in mVipServiceList) {
            dataBean.isChecked = subType == dataBean.subType
        }
        sumUpPrice()
    }

    private fun setHomeworkChecked(subType: Int) {
        for (dataBean in mHomeworkServiceList) {
            dataBean.isChecked = subType == dataBean.subType
        }
        sumUpPrice()
    }

    /**
     * Sums favorPrice of checked items in both lists as a Float and counts them. Example: checked
     * prices 20 and 30 give count 2 and a shown total of "50.0".
     */
    private fun sumUpPrice() {
        var sum = 0f
        mCheckCount = 0
        for (dataBean in mHomeworkServiceList) {
            if (dataBean.isChecked) {
                sum += dataBean.favorPrice
                mCheckCount++
            }
        }
        for (dataBean in mVipServiceList) {
            if (dataBean.isChecked) {
                sum += dataBean.favorPrice
                mCheckCount++
            }
        }
        tv_service_count.text = getString(R.string.already_selected_n_packages, "$mCheckCount")
        tv_service_sum.text = getString(R.string.total_unit_money, sum.toString())
    }

    /**
     * Ids come homework list first, then strip, with each converted to Long.
     */
    private fun getProductIdList(): List<Long> {
        val idList = ArrayList<Long>()
        for (dataBean in mHomeworkServiceList) {
            if (dataBean.isChecked) {
                idList.add(dataBean.id.toLong())
            }
        }
        for (dataBean in mVipServiceList) {
            if (dataBean.isChecked) {
                idList.add(dataBean.id.toLong())
            }
        }
        return idList
    }

    //显示支付结果
    private fun showPaymentResult(title: String?, errMsg: String?, extraMsg: String?) {
        // "success" opens the countdown dialog and "cancel" shows a toast. Any other title,
        // including null, falls through to the failure dialog.
        when (title) {
            "success" -> {
                showSuccessDialog()
                return
            }
            "cancel" -> {
                ToastUtil.showToast(mContext, getString(R.string.user_cancel), Toast.LENGTH_SHORT)
                return
            }
        }
        var msg: String? = title
        // The error and extra messages are each appended on their own line, but only when
        // non-empty.
        if (!TextUtils.isEmpty(errMsg)) {
            msg += "\n$errMsg"
        }
        if (!TextUtils.isEmpty(extraMsg)) {
            msg += "\n$extraMsg"
        }
        val builder = AlertDialog.Builder(mContext)
        builder.setMessage(msg)
            .setTitle(getString(R.string.payment_is_failed))
            .setPositiveButton("OK", null)
            .create()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the SDK's request code with RESULT_OK is handled; other result codes show nothing.
        // The intent and its extras are assumed non-null here.
        if (requestCode == Yipay.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                val result = data!!.extras!!.getString("pay_result")
                val errorMsg = data.extras!!.getString("error_msg")
                val extraMsg = data.extras!!.getString("extra_msg")
                showPaymentResult(result, errorMsg, extraMsg)
            }
        }
    }

    private fun showSuccessDialog() {
        // The dialog is shown on a new transaction from supportFragmentManager with no tag.
        CountdownDialog.newInstance().show(supportFragmentManager.beginTransaction(),null)
    }

    /**
     * Dims both the button text and the total to the 50% white color.
     */
    private fun setPayBtnDisable() {
        btn_pay_service.isEnabled = false
        btn_pay_service.setTextColor(resources.getColor(R.color.white50))
        tv_service_sum.setTextColor(resources.getColor(R.color.white50))
    }

    /**
     * Brightens the button text and highlights the total in the app's green.
     */
    private fun setPayBtnEnable() {
        btn_pay_service.isEnabled = true
        btn_pay_service.setTextColor(resources.getColor(R.color.white87))
        tv_service_sum.setTextColor(resources.getColor(R.color.app_green))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> {
                finish()
            }
            R.id.btn_option_text -> {
                skipToAgreementPage()
            }
            R.id.btn_pay_service -> {
                orderAdd()
            }
        }
    }

    /**
     * The page URL depends on WritingUtils.isWritingPad: xieyiHtmlUrl when it returns true,
     * agreementHtmlUrl otherwise.
     */
    private fun skipToAgreementPage() {
        val intent = Intent(mContext,WebAty::class.java)
        intent.putExtra("URL",
            if (WritingUtils.isWritingPad())
                ApiUrls.xieyiHtmlUrl
            else
                ApiUrls.agreementHtmlUrl)
        startActivity(intent)
    }
}
