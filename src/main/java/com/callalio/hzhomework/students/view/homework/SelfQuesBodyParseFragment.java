/*
 * Displays the explanation document for one question inside this fragment. onCreate reads the
 * document URL from the arguments that newInstance stores, and onCreateView then either shows the
 * "no explanation" text or builds a web view in code and adds it to the linear container. URLs
 * ending in ServerUrls.pdfSuffix are opened through ServerUrls.pdfViewerPrefix, using the X5-based
 * view below API 19 and NoScrollWebView otherwise. Any other URL loads directly in an XyWebView.
 * The web view that was built is kept in one of the two fields so onDestroyView and onDestroy can
 * detach and destroy it.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.viewhelper.NoScrollWebView;
import com.callalio.hzhomework.students.viewhelper.NoScrollX5WebView;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

public class SelfQuesBodyParseFragment extends Fragment {
    private String docURL;
    private Context mContext;

    /**
     * Holds either an XyWebView or a NoScrollWebView, depending on the URL; since both are
     * assigned here, NoScrollWebView has to be an XyWebView type for this to compile.
     */
    private XyWebView wvQuesBodyParse;
    /**
     * Set only for PDF URLs on devices below API 19; in every other case it stays null.
     */
    private NoScrollX5WebView wvX5QuesBodyParse;

    public SelfQuesBodyParseFragment() {
        // Required empty public constructor
    }

    /**
     * 从父布局移除并销毁各个WebView
     */
    private void destroyWebView() {

        // Each view is removed from its parent before destroy() so the container no longer holds a
        // destroyed view; each branch is skipped when its field is null.
        if (wvQuesBodyParse != null) {
            ViewParent parent = wvQuesBodyParse.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvQuesBodyParse);
            }
            wvQuesBodyParse.removeAllViews();
            wvQuesBodyParse.destroy();
        }

        if (wvX5QuesBodyParse != null) {
            ViewParent parent = wvX5QuesBodyParse.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvX5QuesBodyParse);
            }
            wvX5QuesBodyParse.removeAllViews();
            wvX5QuesBodyParse.destroy();
        }

    }

    // 有文档地址时创建WebView加载，否则显示无解析提示
    private void findViewsAndSetListener(View rootView) {
        TextView tvNoQuesBodyParseId = rootView.findViewById(R.id.tv_no_ques_bodyparse_id);
        LinearLayout llQuesBodyParseId = rootView.findViewById(R.id.ll_ques_bodyparse_id);
        // A whitespace-only URL such as "  " trims to empty and is treated like a missing one, so
        // the hint text is shown and no web view is created.
        if (docURL == null || docURL.trim().equals("")) {
            llQuesBodyParseId.setVisibility(View.GONE);
            tvNoQuesBodyParseId.setVisibility(View.VISIBLE);
        } else {
            llQuesBodyParseId.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(docURL) && docURL.endsWith(ServerUrls.pdfSuffix)) {
                // 4.4以下使用X5内核的WebView
                if (Build.VERSION.SDK_INT < 19) {
                    // The web views are built with the application context rather than the
                    // Activity, and are sized to fill the container before being added to it.
                    wvX5QuesBodyParse = new NoScrollX5WebView(getActivity().getApplicationContext());
                    wvX5QuesBodyParse.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    wvX5QuesBodyParse.getSettings().setSupportZoom(true);
                    wvX5QuesBodyParse.getSettings().setBuiltInZoomControls(true);
                    // The document URL is appended to the viewer prefix, so the page at that
                    // prefix receives the PDF address instead of the web view loading the file
                    // itself.
                    wvX5QuesBodyParse.loadUrl(ServerUrls.pdfViewerPrefix + docURL);
                    llQuesBodyParseId.addView(wvX5QuesBodyParse);
                } else {
                    wvQuesBodyParse = new NoScrollWebView(getActivity().getApplicationContext());
                    wvQuesBodyParse.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    wvQuesBodyParse.getSettings().setSupportZoom(true);
                    wvQuesBodyParse.getSettings().setBuiltInZoomControls(true);
                    wvQuesBodyParse.loadUrl(ServerUrls.pdfViewerPrefix + docURL);
                    llQuesBodyParseId.addView(wvQuesBodyParse);
                }

            }else{
                // Non-PDF documents skip the viewer prefix and load the URL as given.
                wvQuesBodyParse = new XyWebView(getActivity().getApplicationContext());
                wvQuesBodyParse.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                wvQuesBodyParse.getSettings().setSupportZoom(true);
                wvQuesBodyParse.getSettings().setBuiltInZoomControls(true);
                wvQuesBodyParse.loadUrl(docURL);
                llQuesBodyParseId.addView(wvQuesBodyParse);
            }

            tvNoQuesBodyParseId.setVisibility(View.GONE);
        }
    }

    public static SelfQuesBodyParseFragment newInstance(String docUrl) {
        SelfQuesBodyParseFragment fragment = new SelfQuesBodyParseFragment();
        Bundle args = new Bundle();
        args.putString("DOC_URL", docUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance or given
        // arguments, and then this line throws; a missing key leaves docURL null, which
        // findViewsAndSetListener treats as having no document.
        docURL = getArguments().getString("DOC_URL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ques_bodyparse, container, false);

        findViewsAndSetListener(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        destroyWebView();
        // The fields are cleared after destruction, so the later destroyWebView call in onDestroy
        // skips both branches and the destroyed views are not touched again.
        wvQuesBodyParse = null;
        wvX5QuesBodyParse = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // Only reaches web views that are still set; after onDestroyView has cleared both fields
        // this call does nothing.
        destroyWebView();

        super.onDestroy();
    }

}
