// Stand-in for the in-house UI library's PermissionTipDialog (common.base.ui.widget.dialog), which
// is not published: a dialog that explains why a permission is needed before the system request,
// and reports the user's choice.
package common.base.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class PermissionTipDialog extends DialogFragment {
    private static final String MESSAGE = "MESSAGE";
    private OnAgreeListener onAgreeListener;

    public interface OnAgreeListener {
        void onAgree();

        void onNotAgree();
    }

    public static PermissionTipDialog newInstance(String message) {
        PermissionTipDialog dialog = new PermissionTipDialog();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public PermissionTipDialog setOnAgreeListener(OnAgreeListener listener) {
        this.onAgreeListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String message = getArguments() != null ? getArguments().getString(MESSAGE) : null;
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle("权限说明")
                .setMessage(message)
                .setPositiveButton("同意", (d, which) -> {
                    if (onAgreeListener != null) {
                        onAgreeListener.onAgree();
                    }
                })
                .setNegativeButton("不同意", (d, which) -> {
                    if (onAgreeListener != null) {
                        onAgreeListener.onNotAgree();
                    }
                })
                .create();
    }
}
