/*
 * Small status dialog showing an icon and a label chosen by an integer type. The type is kept in
 * the fragment arguments, so it survives the system recreating the fragment through the empty
 * constructor. Touching outside the dialog closes it.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.AbstractImageTextBinding;

public class StatusDialog extends DialogFragment {
    private int type;
    private AbstractImageTextBinding binding;

    public StatusDialog() {
    }

    public StatusDialog(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    private void initViews() {
        // With no arguments or no key the type is 0, which reaches the default branch and keeps
        // the layout's own icon and label. Types 1 and 2 pick the two status images and strings.
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        switch (type) {
            case 1:
                binding.icon.setBackgroundResource(R.mipmap.ct_correct);
                binding.label.setText(getString(R.string.no_score_now));
                break;
            case 2:
                binding.icon.setBackgroundResource(R.mipmap.ct_subject_wrong);
                binding.label.setText(getString(R.string.cannot_score_now));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first, because initViews writes into this binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_status, container, false);

        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }
}
