// Stands in for the code the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
// removed from Kotlin) generated for layout activity_del_account.xml: one Activity extension property per view id
// that its callers use, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_del_account

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import com.callalio.hzhomework.students.R
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView

val Activity.xwv_content: XyWebView get() = findViewById(R.id.xwv_content)
val Activity.cb_sure_call: CheckBox get() = findViewById(R.id.cb_sure_call)
val Activity.btn_call_service: Button get() = findViewById(R.id.btn_call_service)
