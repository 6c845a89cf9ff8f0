// Stand-in for Luban (top.zibin:Luban, not on Maven Central): receives the start, the result file or the
// error of one compression, on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
