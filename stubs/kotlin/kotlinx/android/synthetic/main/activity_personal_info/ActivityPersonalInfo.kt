// Stands in for the code the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
// removed from Kotlin) generated for layout activity_personal_info.xml: one Activity extension property per view id
// that its callers use, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_personal_info

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.callalio.hzhomework.students.R

val Activity.back_LL: LinearLayout get() = findViewById(R.id.back_LL)
val Activity.title_TV: TextView get() = findViewById(R.id.title_TV)
val Activity.rl_user_name: RelativeLayout get() = findViewById(R.id.rl_user_name)
val Activity.rl_phone_number: RelativeLayout get() = findViewById(R.id.rl_phone_number)
val Activity.rl_update_pwd: RelativeLayout get() = findViewById(R.id.rl_update_pwd)
val Activity.rl_del_account: RelativeLayout get() = findViewById(R.id.rl_del_account)
val Activity.tv_true_name: TextView get() = findViewById(R.id.tv_true_name)
val Activity.tv_school: TextView get() = findViewById(R.id.tv_school)
val Activity.tv_class_name: TextView get() = findViewById(R.id.tv_class_name)
val Activity.tv_username: TextView get() = findViewById(R.id.tv_username)
val Activity.tv_phone_number: TextView get() = findViewById(R.id.tv_phone_number)
