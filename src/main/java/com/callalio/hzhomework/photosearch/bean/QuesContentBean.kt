/*
 * Serializable list item holding one piece of question content, typed as body (QUES_BODY) or
 * explanation (QUES_PARSE); every instance reports item type 0.
 */
package com.callalio.hzhomework.photosearch.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class QuesContentBean(var content: String?, var contentType: Int) : MultiItemEntity, Serializable {
    var showAddButton: Boolean = false
    override fun getItemType(): Int {
        return 0
    }

    companion object {
        //题本文
        const val QUES_BODY = 0

        //题解析
        const val QUES_PARSE = 1

    }
}
