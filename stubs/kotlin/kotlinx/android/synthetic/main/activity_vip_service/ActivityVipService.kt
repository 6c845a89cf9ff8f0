// Stands in for the code the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
// removed from Kotlin) generated for layout activity_vip_service.xml: one Activity extension property per view id
// that its callers use, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_vip_service

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalio.hzhomework.students.R

val Activity.btn_back: ImageView get() = findViewById(R.id.btn_back)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.btn_option_text: TextView get() = findViewById(R.id.btn_option_text)
val Activity.btn_pay_service: Button get() = findViewById(R.id.btn_pay_service)
val Activity.rl_vip_service: RecyclerView get() = findViewById(R.id.rl_vip_service)
val Activity.rl_homework_service: RecyclerView get() = findViewById(R.id.rl_homework_service)
val Activity.tv_service_count: TextView get() = findViewById(R.id.tv_service_count)
val Activity.tv_service_sum: TextView get() = findViewById(R.id.tv_service_sum)
