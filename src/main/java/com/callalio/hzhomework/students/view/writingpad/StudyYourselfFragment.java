/*
 * Shows the self-study page of the main pager as six image buttons, each wired to this fragment as
 * its click listener. onClick picks the destination by view id: two buttons open
 * IndividualReportActivity with type 0 or 1, one opens InformationActivity, and the other three
 * use static helpers of the video, photo-search and paper screens. Every start uses the context
 * stored in onAttach.
 */
package com.callalio.hzhomework.students.view.writingpad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.photosearch.activity.PhotoSearchActivity;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.famouspaper.PaperHomeActivity;
import com.callalio.hzhomework.students.view.famousvideo.VideoHomeActivity;
import com.callalio.hzhomework.students.view.information.InformationActivity;
import com.callalio.hzhomework.students.view.personalearn.IndividualReportActivity;

public class StudyYourselfFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private ImageButton btnHaxueHelp;

    /**
     * Creates the fragment with an empty arguments bundle; no state is passed in.
     */
    public static StudyYourselfFragment newInstance() {
        Bundle args = new Bundle();
        StudyYourselfFragment fragment = new StudyYourselfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for building intents in click handlers; it is set on attach, before any view
        // exists.
        this.mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_yourself, container, false);
        // Listeners are bound each time the view is inflated, since a new view brings new button
        // instances.
        findViewsAndSetListener(view);
        return view;
    }

    private void findViewsAndSetListener(View view) {
        ImageButton btnHaxueStudyEvaluation = view.findViewById(R.id.ib_haxue_study_evaluation);
        btnHaxueStudyEvaluation.setOnClickListener(this);
        ImageButton btnHaxueWrongProblemBook = view.findViewById(R.id.ib_haxue_wrong_problem_book);
        btnHaxueWrongProblemBook.setOnClickListener(this);
        ImageButton btnHaxueProblemFeedback = view.findViewById(R.id.ib_haxue_problem_feedback);
        btnHaxueProblemFeedback.setOnClickListener(this);
        ImageButton btnHaxueVideoLibrary = view.findViewById(R.id.ib_haxue_video_library);
        btnHaxueVideoLibrary.setOnClickListener(this);
        // The photo-help button is kept in a field; the other buttons are used only locally.
        btnHaxueHelp = view.findViewById(R.id.ib_haxue_take_a_photo_help);
        btnHaxueHelp.setOnClickListener(this);
        ImageButton btnHaxueMember = view.findViewById(R.id.ib_haxue_member);
        btnHaxueMember.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_haxue_study_evaluation:
                // Evaluation and wrong-problem book share one report screen, told apart by type 0
                // and 1.
                skipToPersonalLearn(0);
                break;
            case R.id.ib_haxue_wrong_problem_book:
                skipToPersonalLearn(1);
                break;
            case R.id.ib_haxue_problem_feedback:
                startActivity(new Intent(mContext, InformationActivity.class));
                break;
            case R.id.ib_haxue_video_library:
                VideoHomeActivity.jumpToMe(mContext);
                break;
            case R.id.ib_haxue_take_a_photo_help:
                // The stored user token is read at click time and handed to the photo search
                // screen, so the current stored value is always used.
                String token = SharedPrefs.getString("xueyistudent_userToken");
                PhotoSearchActivity.start(mContext, token);
                break;
            case R.id.ib_haxue_member:
                PaperHomeActivity.jumpToMe(mContext);
                break;
        }
    }

    /**
     * 前往个人学情
     */
    private void skipToPersonalLearn(int personalLearnType) {
        Intent intent = new Intent(mContext, IndividualReportActivity.class);
        // PERSONAL_LEARN_TYPE is 0 for evaluation and 1 for the wrong-problem book, as passed by
        // onClick.
        intent.putExtra("PERSONAL_LEARN_TYPE", personalLearnType);
        startActivity(intent);
    }
}
