/*
 * Shows a paid-service order screen: it loads the user's pay mode and product list, lets the user
 * pick homework and membership products, totals their prices and places an order that is handed to
 * the payment SDK. The two lists are shared by reference with their adapters, so any change to an
 * item's isChecked is followed by notifyDataSetChanged. sumUpPrice recomputes mCheckCount, and
 * setBtnEnableOrNot reads it, so selection changes must total before the pay button is updated.
 * The SDK's result comes back through onActivityResult and is shown by showPaymentResult.
 */
package com.callalio.hzhomework.students.view.order

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.callalio.hzhomework.students.bean.GetProductResult
import com.callalio.hzhomework.students.bean.GetProductResult.DataBean
import com.callalio.hzhomework.students.bean.OrderAddModel
import com.callalio.hzhomework.students.bean.PayParameterBean
import com.callalio.hzhomework.students.constant.ServerUrls
import com.callalio.hzhomework.students.dialog.CountdownDialog
import com.callalio.hzhomework.students.event.ActivatedEvent
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi
import com.callalio.hzhomework.students.http.RetrofitClient
import com.callalio.hzhomework.students.http.common.BaseCallback
import com.callalio.hzhomework.students.http.common.SignUtil
import com.callalio.hzhomework.students.tools.JsonUtil
import com.callalio.gkbb.utils.CommonUtil
import com.callalio.hzhomework.students.tools.PayOrderMapper
import com.callalio.hzhomework.students.tools.ScreenUtils
import com.callalio.hzhomework.students.tools.ToastUtil
import com.callalio.hzhomework.students.view.common.WebAty
import com.callalio.hzhomework.students.view.writingpad.WritingUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_homework_service.*

class HomeworkServiceActivity : BaseFragActivity(), View.OnClickListener {

    lateinit var mContext: Context
    // Number of checked items across both lists; only sumUpPrice writes it, and it decides whether
    // the pay button is enabled.
    private var mCheckCount = 0
    // True when the server's paymentMode is 2; it makes homework items multi-select and lets a
    // membership item be preselected.
    private var mIsCustomPay = false
    // Products with productType 1, filled by showProductPrice and backed by mHomeworkAdapter.
    private val mHomeworkServiceList = mutableListOf<DataBean>()
    // Products with productType 2, backed by mVipAdapter.
    private val mVipServiceList = mutableListOf<DataBean>()
    private lateinit var mHomeworkAdapter: ProductPriceAdapter
    private lateinit var mVipAdapter: MembershipAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_homework_service)
        mContext = this
        initView()
        // initView must run first, because getProductList's callback notifies the adapters it
        // creates.
        getProductList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the payment SDK's request code with RESULT_OK is handled; other results fall
        // through to the base class.
        if (requestCode == Yipay.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            val result = data!!.extras!!.getString("pay_result")
            val errorMsg = data.extras!!.getString("error_msg") // 错误信息
            val extraMsg = data.extras!!.getString("extra_msg") // 额外信息
            //处理支付结果
            showPaymentResult(result, errorMsg, extraMsg)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_back -> finish()
            R.id.btn_option_text -> skipToAgreementPage()
            R.id.btn_pay_service -> orderAdd()
        }
    }

    // Collects ids of checked items, homework ids first and then membership ids; the list is empty
    // when nothing is checked.
    private fun getProductIdList(): List<Long> {
        val productIdList = mutableListOf<Long>()
        for (bean in mHomeworkServiceList){
            if(bean.isChecked)
                productIdList.add(bean.id)
        }

        for (bean in mVipServiceList){
            if(bean.isChecked)
                productIdList.add(bean.id)
        }

        return productIdList
    }

    private fun getProductList() {
        // Wraps the async pay-mode request in an Observable that emits the one response and
        // completes.
        val observable1 = Observable.create<GetPayModeByUserResult> { emitter ->
            val paramsMap = HashMap<String, String>()
            paramsMap["os"] = "android"
            paramsMap["timestamp"] = System.currentTimeMillis().toString()
            val sign = SignUtil.generateSign(paramsMap)
            paramsMap["sign"] = sign

            RetrofitClient.getInstance().create(PermissionApi::class.java).getPayModeByUser(paramsMap)
                    .enqueue(object : BaseCallback<GetPayModeByUserResult>() {
                        override fun onSuccess(getReportStatusResult: GetPayModeByUserResult) {
                            emitter.onNext(getReportStatusResult)
                            emitter.onComplete()
                        }
                    })
        }

        // Same pattern for the product list; both requests are signed over os and timestamp.
        val observable2 = Observable.create<GetProductResult> { emitter ->
            val paramsMap = HashMap<String, String>()
            paramsMap["os"] = "android"
            paramsMap["timestamp"] = System.currentTimeMillis().toString()
            val sign = SignUtil.generateSign(paramsMap)
            paramsMap["sign"] = sign

            RetrofitClient.getInstance().create(PermissionApi::class.java).getProductByUser(paramsMap)
                    .enqueue(object : BaseCallback<GetProductResult>() {
                        override fun onSuccess(getProductResult: GetProductResult) {
                            emitter.onNext(getProductResult)
                            emitter.onComplete()
                        }
                    })
        }
        // zip runs the combining function only after both requests have emitted, so mIsCustomPay
        // is set before setDefaultCheck reads it.
        Observable.zip(observable1, observable2, BiFunction<GetPayModeByUserResult, GetProductResult, Unit> { t1, t2 ->
            if (t1?.data != null) {
                val paymentMode = t1.data.paymentMode
                mIsCustomPay = paymentMode == 2
            }

            if (t2 != null) {
                showProductPrice(t2)
                setDefaultCheck()
            }
        }).subscribe()
    }

    private fun initView() {
        btn_back.setOnClickListener(this)
        tv_title.text = getString(R.string.order_service)

        btn_option_text.visibility = View.VISIBLE
        btn_option_text.text = getString(R.string.feedback_title)
        btn_option_text.setOnClickListener(this)

        btn_pay_service.setOnClickListener(this)

        setPayBtnDisable()
        mHomeworkAdapter = ProductPriceAdapter(R.layout.item_homework_choice, mHomeworkServiceList)
        // In custom pay mode a tap toggles just that item; otherwise every item with the tapped
        // subType becomes checked and all others are cleared.
        mHomeworkAdapter.setOnItemClickListener { _, _, position ->
            val bean = mHomeworkServiceList[position]
            if (mIsCustomPay) {
                bean.isChecked = !bean.isChecked
                sumUpPrice()
            } else
                setHomeworkChecked(bean.subType)

            mHomeworkAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }
        rl_homework_service.adapter = mHomeworkAdapter
        val manager = LinearLayoutManager(mContext)
        // Homework products scroll horizontally, while the membership list keeps the default
        // vertical layout.
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rl_homework_service.layoutManager = manager

        mVipAdapter = MembershipAdapter(mVipServiceList)
        // A tap on a checked membership item clears only that item; a tap on an unchecked one
        // checks every item with its subType and clears the rest, so at most one subType stays
        // selected.
        mVipAdapter.setOnItemClickListener { _, _, position ->
            val bean = mVipServiceList[position]
            if (bean.isChecked) {
                bean.isChecked = false
                sumUpPrice()
            } else
                setVipChecked(bean.subType)

            mVipAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }
        rl_vip_service.adapter = mVipAdapter
        val vipManager = LinearLayoutManager(mContext)
        rl_vip_service.layoutManager = vipManager
    }

    // The wait dialog stays up until the SDK shows its payment UI, or until the request ends
    // without order data.
    private fun orderAdd() {
        showWaitDialog()
        val paramsMap = HashMap<String, String>()
        // Unlike the other requests, this one signs only the timestamp; the chosen product ids
        // travel in the body.
        paramsMap["timestamp"] = System.currentTimeMillis().toString()
        val sign = SignUtil.generateSign(paramsMap)
        paramsMap["sign"] = sign
        val orderModel = OrderAddModel(getProductIdList())

        RetrofitClient.getInstance().create(PermissionApi::class.java).addPermissionOrder(paramsMap, orderModel)
                .enqueue(object : BaseCallback<StringDataBean>() {
                    override fun onSuccess(stringDataBean: StringDataBean?) {
                        if (stringDataBean != null && stringDataBean.data != null) {
                            // The order data is a JSON string that is parsed into pay parameters
                            // and mapped to the SDK's order type.
                            val payOrder = JsonUtil.parseJsonObject(stringDataBean.data, PayParameterBean::class.java)
                            val order =  PayOrderMapper.toOrder(payOrder)
                            // Connectivity is checked only after the order is created, just before
                            // the payment UI opens.
                            if (CommonUtil.isNetworkConnected(mContext)) {
                                Yipay.pay(this@HomeworkServiceActivity, order, object : Yipay.PayCallback {
                                    override fun displayPaymentUI() {
                                        dismissWaitDialog()
                                    }
                                })
                            } else {
                                dismissWaitDialog()
                                showWarnMessage(getString(R.string.toast_network_warn))
                            }
                        } else dismissWaitDialog()
                    }
                })
    }

    // Relies on mCheckCount being fresh, so it is always called after sumUpPrice has run.
    private fun setBtnEnableOrNot() {
        if (mCheckCount > 0) {
            setPayBtnEnable()
        } else {
            setPayBtnDisable()
        }
    }

    // The first homework item's subType is always preselected; the first membership item only in
    // custom pay mode.
    private fun setDefaultCheck() {
        if (!mHomeworkServiceList.isEmpty()) {
            setHomeworkChecked(mHomeworkServiceList[0].subType)
            mHomeworkAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }

        if (mIsCustomPay && !mVipServiceList.isEmpty()) {
            setVipChecked(mVipServiceList[0].subType)
            mVipAdapter.notifyDataSetChanged()
            setBtnEnableOrNot()
        }

    }

    // Checks items by subType, not position, so several items that share a subType are checked
    // together.
    private fun setHomeworkChecked(subType: Int) {
        mHomeworkServiceList.forEach {
            it.isChecked = subType == it.subType
        }
        sumUpPrice()
    }

    // Called from initView so the button starts disabled until a product is checked.
    private fun setPayBtnDisable() {
        btn_pay_service.isEnabled = false
        btn_pay_service.setTextColor(resources.getColor(R.color.pay_btn_disable))
        tv_service_sum.setTextColor(resources.getColor(R.color.pay_btn_disable))
    }

    private fun setPayBtnEnable() {
        btn_pay_service.isEnabled = true
        btn_pay_service.setTextColor(resources.getColor(R.color.white))
        tv_service_sum.setTextColor(resources.getColor(R.color.orange))
    }

    private fun setVipChecked(subType: Int) {
        mVipServiceList.forEach {
            it.isChecked = subType == it.subType
        }
        sumUpPrice()
    }

    // "success" opens the countdown dialog and "cancel" shows a toast; any other result is shown
    // in an alert.
    private fun showPaymentResult(title: String?, errMsg: String?, extraMsg: String?) {
        var message = title

        when (title) {
            "success" -> {
                showSuccessDialog();return
            }
            "cancel" -> {
                ToastUtil.showToast(mContext, getString(R.string.payment_cancel_pay), Toast.LENGTH_SHORT)
                return
            }
        }

        // Non-empty details are added on new lines, e.g. title "fail" with errMsg "timeout" gives
        // the message "fail\ntimeout".
        if (errMsg != null && errMsg.isNotEmpty()) {
            message += "\n$errMsg"
        }

        if (extraMsg != null && extraMsg.isNotEmpty()) {
            message += "\n$extraMsg"
        }

        val alertDialogBuilder = AlertDialog.Builder(mContext)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setTitle(getString(R.string.order_pay_result))
        alertDialogBuilder.setPositiveButton("OK", null)
        alertDialogBuilder.create().show()
    }

    // Products whose productType is neither 1 nor 2 are dropped; items are appended, so each call
    // adds to what the lists already hold.
    private fun showProductPrice(getVideoResult: GetProductResult) {
        if (getVideoResult.data != null) {
            getVideoResult.data.forEach {
                when {
                    it.productType == 1 -> mHomeworkServiceList.add(it)
                    it.productType == 2 -> mVipServiceList.add(it)
                }
            }

            mHomeworkAdapter.notifyDataSetChanged()
            mVipAdapter.notifyDataSetChanged()
        }
    }

    private fun showSuccessDialog() {
        val countdownDialog = CountdownDialog.newInstance()
        countdownDialog.show(supportFragmentManager.beginTransaction(), null)
    }

    private fun skipToAgreementPage() {
        val intent = Intent(mContext, WebAty::class.java)
        // The writing-pad build gets a different agreement page; the chosen URL goes to WebAty
        // under the "URL" extra.
        val url = if (WritingUtils.isWritingPad()) ServerUrls.ApiUrls.xieyiHtmlUrl else ServerUrls.ApiUrls.agreementHtmlUrl
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    // Walks both lists, summing favorPrice and counting checked items; e.g. checked prices 10.0
    // and 20.0 show a count of 2 and a sum of "30.0".
    private fun sumUpPrice() {
        mCheckCount = 0
        var sum = 0f
        for (bean in mHomeworkServiceList) {
            if (bean.isChecked) {
                sum += bean.favorPrice
                mCheckCount += 1
            }
        }

        for (bean in mVipServiceList) {
            if (bean.isChecked) {
                sum += bean.favorPrice
                mCheckCount += 1
            }
        }

        tv_service_count.text = getString(R.string.order_service_count, mCheckCount.toString())
        tv_service_sum.text = getString(R.string.order_service_price, sum.toString())
    }

    // Sends a signed request with os and timestamp; the result is not read.
    private fun supplyOrder() {
        val paramsMap = HashMap<String, String>()
        paramsMap["os"] = "android"
        paramsMap["timestamp"] = System.currentTimeMillis().toString()
        val sign = SignUtil.generateSign(paramsMap)
        paramsMap["sign"] = sign

        RetrofitClient.getInstance().create(PermissionApi::class.java).supplyPermission(paramsMap)
                .enqueue(object : BaseCallback<BoolDataBean>() {
                    override fun onSuccess(t: BoolDataBean?) {
                    }
                })
    }

    // On an ActivatedEvent the supply request is queued first, and then the screen closes.
    fun onEvent(event: ActivatedEvent) {
        supplyOrder()
        finish()
    }

}
