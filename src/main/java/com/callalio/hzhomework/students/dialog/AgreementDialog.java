package com.callalio.hzhomework.students.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.callalio.hzhomework.students.R;

/**
 * First-run privacy agreement: the agreement text with links to the user agreement, the privacy
 * policy and the children's privacy policy, and the agree / not agree buttons. Only the buttons
 * close it; each reports the choice to the listener.
 */
public class AgreementDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach, before onCreateView builds the link spans that use it.
     */
    Context context;
    private AgreementDialogListener listener;

    public interface AgreementDialogListener {
        void onAgree();

        void onNotAgree();
    }

    public static AgreementDialog newInstance() {
        AgreementDialog dialog = new AgreementDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public AgreementDialog setAgreementDialogListener(AgreementDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches cannot close it; only the two buttons can.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        TextView contentText = view.findViewById(R.id.tv_agreement_content);
        contentText.setText(buildAgreementText());
        // Without LinkMovementMethod the links would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(Color.TRANSPARENT);
        Button agreeButton = view.findViewById(R.id.btn_agree);
        Button notAgreeButton = view.findViewById(R.id.btn_not_agree);
        agreeButton.setOnClickListener(this);
        notAgreeButton.setOnClickListener(this);
        return view;
    }

    private CharSequence buildAgreementText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.agreement_dialog_message_start));
        builder.append(link(getString(R.string.agreement_user_agreement), new UserAgreementSpan(this, context)));
        builder.append(getString(R.string.agreement_dialog_and));
        builder.append(link(getString(R.string.agreement_privacy_policy), new PrivacyPolicySpan(this, context)));
        builder.append(getString(R.string.agreement_dialog_and));
        builder.append(link(getString(R.string.agreement_child_privacy), new ChildPrivacySpan(this, context)));
        builder.append(getString(R.string.agreement_dialog_message_end));
        return builder;
    }

    private static SpannableString link(String text, ClickableSpan span) {
        SpannableString linkText = new SpannableString(text);
        linkText.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return linkText;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Its callers may get here after the activity's state is saved (the launcher's splash task, a
     * version check's reply), where show()'s commit() throws; added anyway, the dialog shows when
     * the activity starts again.
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            listener.onAgree();
        } else if (v.getId() == R.id.btn_not_agree) {
            listener.onNotAgree();
        }
    }
}
