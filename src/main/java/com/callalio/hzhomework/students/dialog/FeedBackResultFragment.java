/*
 * Dialog reporting whether sending feedback succeeded. The int constructor stores the outcome in
 * the argument bundle, onCreateView binds the views and applies it, and show commits with state
 * loss allowed. The view binding is released in onDestroyView.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.callalio.hzhomework.students.R;

public class FeedBackResultFragment extends DialogFragment
{
    private int resultType;
    @Bind(R.id.feedback_IV)
    ImageView feedbackIV;
    @Bind(R.id.feedbackmsg_TV)
    TextView feedbackmsgTV;

    /**
     * Used by the framework to recreate the fragment; the outcome then comes back from the
     * restored arguments.
     */
    public FeedBackResultFragment()
    {
    }

    public FeedBackResultFragment(int resultType)
    {
        // The value travels in the arguments rather than a field because arguments survive the
        // fragment being recreated.
        Bundle args=new Bundle();
        args.putInt("resultType",resultType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
    {
        View rootView=inflater.inflate(R.layout.fragment_feedbackresult,container);
        ButterKnife.bind(this,rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
        getDialog().setCanceledOnTouchOutside(true); // 外部点击取消
        updateResultView();
        return rootView;
    }

    private void updateResultView()
    {//1代表反馈信息成功,2代表错误
        // Missing arguments give 0, which, like any value other than 1 or 2, leaves both views as
        // the layout defines them.
        resultType=getArguments()==null ? 0 : getArguments().getInt("resultType");
        switch(resultType)
        {
            case 1:
                feedbackIV.setBackgroundResource(R.drawable.feedback_success_iv);
                feedbackmsgTV.setText(getString(R.string.feedbacksuccess));
                break;
            case 2:
                feedbackIV.setBackgroundResource(R.drawable.feedback_error_iv);
                feedbackmsgTV.setText(getString(R.string.feedbackerror));
                break;
        }
    }

    /**
     *
     * transaction.commit 方法不允许在 Activity 的 onSaveInstanceState 调用之后使用
     * 用此方法替代
     * */
    @Override
    public int show(FragmentTransaction transaction,String tag)
    {
        transaction.add(this,tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound view fields so the fragment holds no references into the destroyed
        // view.
        ButterKnife.unbind(this);
    }
}
