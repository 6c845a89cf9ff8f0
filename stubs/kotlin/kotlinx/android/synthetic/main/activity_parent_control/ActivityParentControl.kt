// Stands in for the code the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
// removed from Kotlin) generated for layout activity_parent_control.xml: one Activity extension property per view id
// that its callers use, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_parent_control

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.callalio.hzhomework.students.R

val Activity.back_LL: LinearLayout get() = findViewById(R.id.back_LL)
val Activity.title_TV: TextView get() = findViewById(R.id.title_TV)
val Activity.iv_control_code: ImageView get() = findViewById(R.id.iv_control_code)
