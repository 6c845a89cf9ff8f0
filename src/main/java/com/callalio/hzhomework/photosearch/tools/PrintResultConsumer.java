/*
 * RxJava consumer that logs the message captured at construction and ignores the emitted string.
 * When SaveImageUtil holds a print callback, it passes that callback a fixed text through
 * onPrintError, then calls SaveImageUtil.reset().
 */
package com.callalio.hzhomework.photosearch.tools;

import io.reactivex.functions.Consumer;

final class PrintResultConsumer implements Consumer<String> {
    final String message;

    PrintResultConsumer(String message) {
        this.message = message;
    }

    @Override
    public void accept(String s) {
        LogUtil.log("printResult2==", message);
        if (SaveImageUtil.printCallback !=null) {
            SaveImageUtil.printCallback.onPrintError("打印出错");
            LogUtil.log("printResult3==", message);
            SaveImageUtil.reset();
        }
    }
}
