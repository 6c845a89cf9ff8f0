// Stands in for the code the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
// removed from Kotlin) generated for layout activity_reset_password.xml: one Activity extension property per view id
// that its callers use, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_reset_password

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.callalio.hzhomework.students.R

val Activity.back_LL: LinearLayout get() = findViewById(R.id.back_LL)
val Activity.title_TV: TextView get() = findViewById(R.id.title_TV)
val Activity.title_bar_right_TV: TextView get() = findViewById(R.id.title_bar_right_TV)
val Activity.et_new_pwd: EditText get() = findViewById(R.id.et_new_pwd)
val Activity.iv_new_clear: ImageView get() = findViewById(R.id.iv_new_clear)
val Activity.et_confirm_pwd: EditText get() = findViewById(R.id.et_confirm_pwd)
val Activity.iv_confirm_clear: ImageView get() = findViewById(R.id.iv_confirm_clear)
