// Stands in for the code the Kotlin Android Extensions compiler plugin (kotlin-android-extensions,
// removed from Kotlin) generated for layout activity_my_order_form.xml: one Activity extension property per view id
// that its callers use, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_my_order_form

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callalio.hzhomework.students.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.title_TV: TextView get() = findViewById(R.id.title_TV)
val Activity.back_LL: LinearLayout get() = findViewById(R.id.back_LL)
val Activity.rv_my_order_form: RecyclerView get() = findViewById(R.id.rv_my_order_form)
