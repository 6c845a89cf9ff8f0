/*
 * Builds a dialog that cannot be cancelled, whose text comes from the arguments set in newInstance
 * and whose two buttons report agreement or refusal to the listener. Callers create it with
 * newInstance, attach the listener, then show it.
 */
package app.photosearch.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Explains why a permission (camera, Bluetooth) is needed before the system asks for it. The
 * listener learns whether the user agreed.
 */
public class PermissionDialog extends DialogFragment {

    private static final String MESSAGE = "MESSAGE";
    private OnPermissionListener listener;

    /**
     * The message goes into the arguments, so it is there again when the system recreates the
     * fragment.
     */
    public static PermissionDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        PermissionDialog dialog = new PermissionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so the call can be chained between newInstance and show.
     */
    public PermissionDialog setPermissionListener(OnPermissionListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back press and outside taps cannot close it, so it ends through one of the two buttons.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle("权限说明")
                .setMessage(getArguments() == null ? null : getArguments().getString(MESSAGE))
                .setPositiveButton("同意", (dialog, which) -> {
                    if (listener != null) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    if (listener != null) {
                        listener.onNotAgree();
                    }
                })
                .create();
    }

    public interface OnPermissionListener {
        void onAgree();

        void onNotAgree();
    }
}
