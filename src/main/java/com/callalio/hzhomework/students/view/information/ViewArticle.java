/*
 * Displays one article and keeps its data for saving. loadArticle reads ids from the intent
 * extras, makes a per-user image folder, and starts ArticleLoadThread when the network is
 * connected, plus ArticleInfoFetchThread unless the FROM_INFORMATION extra is 1. parseArticleXml
 * turns an article XML document into messages for messageHandler keyed by "type": 3 carries title,
 * class name and time, 5 the HTML body and 4 an error text. It also fills articleInfo with the
 * same fields and a plain-text summary. The three flag parsers each read one true/false element
 * from a reply stream, and the threads, handler and collect listener all receive this activity.
 */
package com.callalio.hzhomework.students.view.information;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.FragmentAty;
import com.callalio.hzhomework.students.bean.ArticleInfo;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.tools.ActivityTracker;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ViewArticle extends FragmentAty implements OnClickListener {

    /**
     * Filled by parseArticleXml with ids, title, class, time, local-image content and summary.
     */
    ArticleInfo articleInfo;
    private String imageDir;
    Context context;
    WebView webView;
    TextView titleView;
    TextView typeView;
    TextView timeView;
    Button collectButton;
    String articleId;
    private String classId;
    private String channelId;
    boolean loaded = false;
    boolean fromInformation = false;
    /**
     * Copy of the FROM_INFORMATION extra; 1 sets fromInformation and skips the info fetch thread.
     */
    int sourceType = 0;

    /**
     * Receives the Message objects built in parseArticleXml; each carries an int "type" in its
     * data bundle.
     */
    Handler messageHandler = new ArticleMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_article);
        context = this;
        // Views are set up before loadArticle starts the background threads.
        initViews();
        loadArticle();
    }

    private void initViews() {
        // 标题栏
        initTitleViews();
        // initTitleViews runs before titleText and titleLeftLayout are used here.
        titleText.setText(getResources().getString(R.string.article_reading));
        titleLeftLayout.setOnClickListener(this);
        titleView = findViewById(R.id.lblArticleTitle);
        typeView = findViewById(R.id.lblArticleType);
        timeView = findViewById(R.id.lblArticleTime);
        collectButton = findViewById(R.id.lblArticleCollect);
        collectButton.setOnClickListener(collectClickListener);
        collectButton.setVisibility(View.INVISIBLE);
        webView = findViewById(R.id.wvArticle);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources whenever present, even stale ones, and
        // uses the network only on a cache miss.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    private void loadArticle() {
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        // 用于保存文章信息
        articleInfo = new ArticleInfo();
        // 获取从前一个页面跳转时附加的文章ID
        articleId = this.getIntent().getExtras().getString("sid");
        classId = this.getIntent().getExtras().getString("classid");
        channelId = this.getIntent().getExtras().getString("channelID");
        // 用于标记文章来源
        sourceType = this.getIntent().getExtras().getInt("FROM_INFORMATION");
        if (sourceType == 1) {
            this.fromInformation = true;
        } else {
            int articleIdInt = 0;
            try {
                // A sid that is not a number, such as "abc" or null, leaves articleIdInt at 0, and
                // the thread is started with 0.
                articleIdInt = Integer.parseInt(articleId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new ArticleInfoFetchThread(this, articleIdInt).start();
        }
        // 在根目录下创建文件夹，文件夹用于存放得到的图片
        File folder = new File(AppConstants.storagePath + "/xueyihzstudents");
        // The parent folder is made first because mkdir creates only the last path element.
        if (!folder.exists()) {
            folder.mkdir();
        }
        // userId is joined directly to "article_image" with no separator, so userId "42" yields
        // ".../xueyihzstudents/42article_image/".
        this.imageDir = AppConstants.storagePath + "/xueyihzstudents/" + userId + "article_image/";
        File articleFolder = new File(imageDir);
        if (!articleFolder.exists()) {
            articleFolder.mkdir();
        }
        // 判断网络是否连接，连接则取得XML
        boolean Flag = CommonUtil.isNetworkConnected(context);
        // Without a connection only a toast is shown and the article body is never loaded; the
        // fetch thread from above has already started either way.
        if (!Flag) {
            ToastUtil.showToast(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
        } else {
            new ArticleLoadThread(this, 0).start();
        }
    }

    /**
     * Reads the text of the first t, n, a and c elements; a missing element or empty text throws a
     * NullPointerException, which none of the catch blocks below handles. Returns true after
     * posting the header and body messages and filling articleInfo, and false after posting a type
     * 4 error message.
     */
    final boolean parseArticleXml(InputStream in) {
        // 文件解析：如果获取XML文件成功，则执行此方法对文件进行解析
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            try {
                Document doc = builder.parse(in);
                Element root = doc.getDocumentElement();
                // 数据解析成功，如果成功，执行界面更新操作
                Message msgTitle = new Message();
                msgTitle.getData().putInt("type", 3);
                msgTitle.getData().putString("title", root.getElementsByTagName("t").item(0).getFirstChild().getNodeValue());
                msgTitle.getData().putString("classname", root.getElementsByTagName("n").item(0).getFirstChild().getNodeValue());
                msgTitle.getData().putString("time", root.getElementsByTagName("a").item(0).getFirstChild().getNodeValue());
                messageHandler.sendMessage(msgTitle);
                // 对内容进行拼装字符串并且转化图片路径
                StringBuilder html = new StringBuilder();
                StringBuilder intro = new StringBuilder();
                html.append("<div>");
                intro.append("<div>");
                List<String> imageUrls = new ArrayList<String>();
                List<String> imageNameList = new ArrayList<String>();
                String content = root.getElementsByTagName("c").item(0).getFirstChild().getNodeValue();
                // Page-break markers become line breaks in both the displayed and the stored text.
                content = content.replace("[NextPage]", "<br/>");
                content = content.replace("{%upimagedir%}", "http://images.example/");
                String str = content;
                while (str.indexOf("{%upimagedir%}") != -1) {
                    // s is the text from just after the 14-character placeholder up to the next
                    // double quote, e.g. "news/a.jpg" for src="{%upimagedir%}news/a.jpg".
                    String s = str.substring(str.indexOf("{%upimagedir%}") + 14, str.indexOf("" + "\"", str.indexOf("{%upimagedir%}")));
                    // 从路径中获取图片名称
                    String[] s2 = s.split("/");
                    LogUtil.logMessage("s2[0]-->" + s2[0]);
                    LogUtil.logMessage("s2[1]-->" + s2[1]);
                    content = content.replaceFirst("(?i)<img.+?%upimagedir%.+?>", "<div style=\"text-align:center\"><img border=\"0\" src=\"file://" + this.imageDir + s2[1]
                            + "\"><br/><br/><a>查看原图</a></div>");
                    str = str.replaceFirst("(?i)<img.+?%upimagedir%.+?>", "<div style=\"text-align:center\"><img border=\"0\" src=\"http://images.example/?" + s
                            + "\"><br/><br/><a href=\"http://images.example/" + s + "\">查看原图</a></div>");
                    imageUrls.add("http://images.example/?" + s);
                    imageNameList.add(s2[1]);
                }
                // 拼接内容
                html.append(str);
                intro.append(content);
                html.append("</div>");
                intro.append("</div>");
                LogUtil.logMessage(getString(R.string.article_content) + html.toString());
                Message msgContent = new Message();
                msgContent.getData().putInt("type", 5);
                msgContent.getData().putString("html", html.toString());
                messageHandler.sendMessage(msgContent);
                // 截取内容成为简介
                String tempSummary = "";
                // The summary starts at the last "<br />" (with a space) or else the last "<p>"
                // and runs to the final "</div>"; the "<br/>" inserted for page breaks does not
                // match the first form.
                if (html.toString().lastIndexOf("<br />") != -1) {
                    tempSummary = html.toString().substring(html.lastIndexOf("<br />"), html.lastIndexOf("</div>"));
                } else if (html.toString().lastIndexOf("<p>") != -1) {
                    tempSummary = html.toString().substring(html.lastIndexOf("<p>"), html.lastIndexOf("</div>"));
                }
                tempSummary.trim();
                // Removes all whitespace, spaces between words included, before tags are stripped.
                tempSummary = tempSummary.replaceAll("\\s*", "");
                Pattern tag = Pattern.compile("<.+?>", Pattern.DOTALL);
                Matcher m = tag.matcher(tempSummary);
                // Worked example: "<br />Hello <b>world</b>" becomes "<br/>Hello<b>world</b>" and
                // then "Helloworld".
                tempSummary = m.replaceAll("");
                articleInfo.setChannelid(channelId);
                articleInfo.setClassid(classId);
                articleInfo.setArticleid(articleId);
                // The header fields are read from the XML again rather than from the message sent
                // earlier.
                articleInfo.setTitle(root.getElementsByTagName("t").item(0).getFirstChild().getNodeValue());
                articleInfo.setSort(root.getElementsByTagName("n").item(0).getFirstChild().getNodeValue());
                articleInfo.setAddtime(root.getElementsByTagName("a").item(0).getFirstChild().getNodeValue());
                articleInfo.setContent(intro.toString());
                articleInfo.setIntro(tempSummary);
                return true;
            } catch (SAXException e) {
                e.printStackTrace();
                Message msgUpdateErr = new Message();
                msgUpdateErr.getData().putInt("type", 4);
                msgUpdateErr.getData().putString("error", getString(R.string.search_servers_data_error_sax));
                messageHandler.sendMessage(msgUpdateErr);
            } catch (IOException e) {
                e.printStackTrace();
                Message msgUpdateErr = new Message();
                msgUpdateErr.getData().putInt("type", 4);
                msgUpdateErr.getData().putString("error", getString(R.string.search_servers_data_error_io));
                messageHandler.sendMessage(msgUpdateErr);
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            Message msgUpdateErr = new Message();
            msgUpdateErr.getData().putInt("type", 4);
            // A parser configuration failure reports the same I/O error text as the IOException
            // case.
            msgUpdateErr.getData().putString("error", getString(R.string.search_servers_data_error_io));
            messageHandler.sendMessage(msgUpdateErr);
        }

        return false;
    }

    /**
     * Walks the whole document and keeps the text of the last success element; it returns true
     * only for the exact text "true", and false for null input, a parse error, a missing element
     * or any other text. nextText throws when that element has child tags, which also ends in
     * false.
     */
    final boolean parseSuccessFlag(InputStream in) {
        if (in != null) {
            String s = "";
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(in, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                String tagName;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    tagName = xmlPullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("success".equals(tagName)) {
                                s = xmlPullParser.nextText();
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            LogUtil.logMessage(this.getString(R.string.s_value) + s);
            if (s.equals("true")) {
                return true;
            } else if (s.equals("false")) {
                return false;
            }
        }
        return false;
    }

    /**
     * Same check as parseSuccessFlag, applied to the last result element instead, e.g.
     * "<r><result>true</result></r>" gives true and "<result>True</result>" gives false.
     */
    final boolean parseResultFlag(InputStream in) {
        if (in != null) {
            String s = "";
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(in, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                String tagName;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    tagName = xmlPullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("result".equals(tagName)) {
                                s = xmlPullParser.nextText();
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            LogUtil.logMessage(this.getString(R.string.s_value) + s);
            if (s.equals("true")) {
                return true;
            } else if (s.equals("false")) {
                return false;
            }
        }
        return false;
    }

    /**
     * Identical logic to parseSuccessFlag: true only when the last success element's text is
     * exactly "true".
     */
    final boolean parseSuccessTag(InputStream in) {
        // 根据返回标志位，判断是否成功
        if (in != null) {
            String s = "";
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(in, "UTF-8");
                int eventType = xmlPullParser.getEventType();
                String tagName;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    tagName = xmlPullParser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("success".equals(tagName)) {
                                s = xmlPullParser.nextText();
                            }
                            break;
                    }
                    eventType = xmlPullParser.next();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return false;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            LogUtil.logMessage(this.getString(R.string.s_value) + s);
            if (s.equals("true")) {
                return true;
            } else if (s.equals("false")) {
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        webView.clearView();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page name and this activity on resume; onPause below reports the matching
        // pair.
        ActivityTracker.pageResume("ViewArticle");
        ActivityTracker.activityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.pagePause("ViewArticle");
        ActivityTracker.activityPause(this);
    }

    /**
     * Built when the activity is constructed and passed this activity; it is attached to the
     * collect button, which initViews leaves invisible.
     */
    private OnClickListener collectClickListener = new ArticleCollectClickListener(this);

    @Override
    public void onClick(View v) {
        // Only the title bar's left area is handled here; the collect button uses its own
        // listener.
        if (v == titleLeftLayout) {
            finish();
        }
    }
}
