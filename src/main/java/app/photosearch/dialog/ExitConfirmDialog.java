/*
 * A dialog fragment asking whether to leave without saving. The positive button reports to the
 * listener set through setOnExitListener, and the negative one only closes the dialog.
 */
package app.photosearch.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether to leave the image editor without saving the edits.
 */
public class ExitConfirmDialog extends DialogFragment {

    /**
     * Held only by this instance, not in the arguments; with none set, the exit button just closes
     * the dialog.
     */
    private OnExitListener listener;

    public void setOnExitListener(OnExitListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("图片已修改，确定不保存并退出吗？")
                .setPositiveButton("退出", (dialog, which) -> {
                    if (listener != null) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public interface OnExitListener {
        void onExit();
    }
}
