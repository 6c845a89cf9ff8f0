/*
 * A web view for question content. It enables JavaScript, allows mixed content on newer Android
 * versions and loads images. It shows HTML either as given or wrapped in a page that loads jqMath
 * scripts and styles from the app's assets. Each constructor stores the context and applies the
 * same settings.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

public class MyQuesView extends XyWebView {

  private Context context;

  public MyQuesView(Context context) {
    super(context);
    this.context = context;
    setupWebSettings();
  }

  /**
   * The body is inserted as is, so it may carry its own HTML tags. Images in it are capped at the
   * page width.
   */
  private String wrapHtml(String body) {
    return "<html lang='zh-CN'>"
        + "<head>"
        + "<style type='text/css'> u{color: darkblue} </style>"
        + "<link rel='stylesheet' href='file:///android_asset/jqmath/jqmath-0.4.3.css' />"
        + "<script src='file:///android_asset/jqmath/jquery-1.4.3.min.js'></script>"
        + "<script src='file:///android_asset/jqmath/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>"
        + "<link rel='stylesheet' href='file:///android_asset/jqmath/ques.css' type='text/css' />"
        + "<style>img{max-width:100% !important;}</style></head>"
        + "<body style='margin:0;padding:0;word-wrap:break-word;'>" + body + "</body></html>";
  }

  private void setupWebSettings() {
    WebSettings webSettings = getSettings();
    webSettings.setJavaScriptEnabled(true);
    // The test is strictly greater than, so API 21 itself keeps the default mixed content mode and
    // only later versions allow all mixed content.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    webSettings.setBlockNetworkImage(false);
    webSettings.setLoadsImagesAutomatically(true);
    setOnLongClickListener(new QuesViewLongClickListener(this));
  }

  public void setFullHtmlText(String mathTxt) {
    // For callers that already supply a complete document; no wrapper, scripts or styles are
    // added.
    loadDataWithBaseURL(null, mathTxt, "text/html", "UTF-8", null);
  }

  public void setText(String mathTxt) {
    loadDataWithBaseURL(null, wrapHtml(mathTxt), "text/html", "UTF-8", null);
  }

  public MyQuesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    setupWebSettings();
  }

  public MyQuesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    setupWebSettings();
  }
}
