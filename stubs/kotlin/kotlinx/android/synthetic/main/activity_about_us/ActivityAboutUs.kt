// Stands in for the code the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
// removed from Kotlin) generated for layout activity_about_us.xml: one Activity extension property per view id
// that its callers use, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_about_us

import android.app.Activity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.callalio.hzhomework.students.R

val Activity.back_LL: LinearLayout get() = findViewById(R.id.back_LL)
val Activity.title_TV: TextView get() = findViewById(R.id.title_TV)
val Activity.tv_version_name: TextView get() = findViewById(R.id.tv_version_name)
val Activity.rl_accusation: RelativeLayout get() = findViewById(R.id.rl_accusation)
val Activity.rl_user_agreement: RelativeLayout get() = findViewById(R.id.rl_user_agreement)
val Activity.rl_private_policy: RelativeLayout get() = findViewById(R.id.rl_private_policy)
val Activity.rl_children_private_policy: RelativeLayout get() = findViewById(R.id.rl_children_private_policy)
val Activity.rl_undo_private_policy: RelativeLayout get() = findViewById(R.id.rl_undo_private_policy)
