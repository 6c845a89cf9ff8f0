/*
 * Shows a QR code image for the current user, loaded with Glide from a URL that carries the user's
 * id and name as URL-encoded JSON. initData builds the URL once in onCreate. onStart loads the
 * image at once and starts a Timer that posts to handler every three minutes, and handler reloads
 * the image on the main thread. onStop cancels the timer, so the refresh runs only while the
 * activity is started.
 */
package com.callalio.hzhomework.students.view.personal

import android.os.Bundle
import android.os.Handler
import android.os.Message

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.base.BaseFragActivity
import com.callalio.hzhomework.students.bean.ControlDataModel
import com.callalio.hzhomework.students.tools.SharedPrefs

import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_parent_control.*

class ParentControlActivity : BaseFragActivity() {
    private var url = "https://api.fundot.info/api/devices/qrcode?channel=HXB&platform=HXBUSER&key="
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parent_control)

        initData()
        initClick()

    }

    private fun initClick() {
        back_LL.setOnClickListener {
            finish()
        }
    }

    private fun initData() {
        title_TV.text = resources.getString(R.string.parent_control)
        val stringUserId = SharedPrefs.getString("xueyihzstudent_userId")
        val stringUserName = SharedPrefs.getString("xueyihzstudent_trueName")
        var controlDataModel = ControlDataModel(stringUserId, stringUserName, 1)
        var controlDataStr = Gson().toJson(controlDataModel)
        // Appends to url instead of replacing it, so this must run only once per instance or the
        // payload would repeat.
        url += URLEncoder.encode(controlDataStr)
    }
    //添加定时器，每三分钟刷新一次二维码
    private lateinit var timer : Timer
    private lateinit var task : TimerTask
    override fun onStart() {
        super.onStart()
        showImage()
        // A new Timer is created on each onStart because a cancelled java.util.Timer cannot
        // schedule more tasks.
        timer = Timer()
        task = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 1
                // TimerTask runs on the timer's own thread, so it hands off to handler instead of
                // touching the ImageView directly.
                handler.sendMessage(message)
            }
        }
        // The first run comes after 180000 ms (1000*60*3) and then repeats every 180000 ms; the
        // showImage call above covers the first three minutes.
        timer.schedule(task, 1000*60*3,1000 * 60 * 3)
    }

    override fun onStop() {
        super.onStop()
        timer.cancel()
        timer.purge()
        task.cancel()
    }

    //展示网络图片
    private fun showImage() {
        Glide.with(this).load(url)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.load_failed).into(iv_control_code)
    }

    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            showImage()
        }
    }

}
