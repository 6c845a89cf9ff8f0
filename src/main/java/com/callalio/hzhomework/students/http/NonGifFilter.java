/*
 * Tells Luban which files to compress: any non-empty path whose lower-cased name does not end in
 * .gif. TextUtils.isEmpty also treats null as empty, so null paths are skipped.
 */
package com.callalio.hzhomework.students.http;

import android.text.TextUtils;

import top.zibin.luban.CompressionPredicate;

class NonGifFilter implements CompressionPredicate {
    final ImageUploader owner;

    NonGifFilter(ImageUploader owner) {
        this.owner = owner;
    }

    @Override
    public boolean apply(String path) {
        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
    }
}
