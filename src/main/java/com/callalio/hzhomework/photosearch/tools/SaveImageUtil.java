package com.callalio.hzhomework.photosearch.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.photosearch.activity.printer.PrinterConnectionManager;
import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.callback.PrintCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Prints search results on the connected Bluetooth printer (PrinterConnectionManager).
 * Images are decoded and sent as they are. Questions are laid out as HTML in an off-screen
 * WebView; a ReloadPageClient waits until the page has fully loaded and then five seconds more
 * (for images and formulas), after which {@link #reload} draws the page into a bitmap and prints
 * it. One job runs at a time: its callback is printCallback until the job ends (reset).
 */
public class SaveImageUtil {

    /** Width of the printer's paper in dots (58 mm at 203 dpi). */
    static final int PAPER_WIDTH = 384;
    /** Width a question is laid out at when printed across the paper (horizontal print). */
    private static final int LANDSCAPE_WIDTH = 1024;

    static PrintCallback printCallback;
    @SuppressLint("StaticFieldLeak")
    static WebView webView;
    static Disposable reloadTimer;
    /** Turn the page by 90 degrees before printing (horizontal print). */
    private static boolean rotatePage;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Creates the off-screen page the questions are laid out in. Paired with release.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void init(Activity activity) {
        release();
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Ends the running job (if any) and drops the page.
     */
    public static void release() {
        reset();
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(new WebViewClient());
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Forgets the running job: its callback is told nothing more and a pending page capture is
     * cancelled.
     */
    static void reset() {
        if (reloadTimer != null && !reloadTimer.isDisposed()) {
            reloadTimer.dispose();
        }
        reloadTimer = null;
        printCallback = null;
    }

    /**
     * The page of the job whose callback is given has loaded: draws it and prints it. Does nothing
     * for a job that has ended meanwhile.
     */
    static void reload(WebView view, PrintCallback callback) {
        if (view == null || callback == null || callback != printCallback) {
            return;
        }
        // Later loads of the page must not capture it again.
        view.setWebViewClient(new WebViewClient());
        int width = view.getWidth();
        float density = view.getResources().getDisplayMetrics().density;
        int height = (int) Math.ceil(view.getContentHeight() * density);
        if (width <= 0 || height <= 0) {
            finish(callback, "打印内容为空");
            return;
        }
        layout(view, width, height);
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        if (rotatePage) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            page = fitToPaper(Bitmap.createBitmap(page, 0, 0, page.getWidth(), page.getHeight(), matrix, true));
        }
        sendToPrinter(page, callback);
    }

    /** Prints the local image files one below the other (files that cannot be read are left out). */
    public static void printImages(Activity activity, List<String> paths, PrintCallback callback) {
        if (!start(callback)) {
            return;
        }
        List<Bitmap> pages = new ArrayList<>();
        for (String path : paths) {
            Bitmap bitmap = BitmapDecodeUtil.decodeBitmap(path, PAPER_WIDTH * 2, PAPER_WIDTH * 2);
            if (bitmap != null) {
                pages.add(fitToPaper(bitmap));
            }
        }
        if (pages.isEmpty()) {
            finish(callback, "没有可打印的图片");
            return;
        }
        int height = 0;
        for (Bitmap page : pages) {
            height += page.getHeight();
        }
        Bitmap all = Bitmap.createBitmap(PAPER_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(all);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap page : pages) {
            canvas.drawBitmap(page, 0, top, null);
            top += page.getHeight();
        }
        sendToPrinter(all, callback);
    }

    /** Downloads the image (URL or file path) and prints it. */
    public static void printImage(Activity activity, String imageUrl, PrintCallback callback) {
        if (!start(callback)) {
            return;
        }
        if (imageUrl == null) {
            finish(callback, "没有可打印的图片");
            return;
        }
        Context context = activity.getApplicationContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = Glide.with(context).asBitmap().load(imageUrl).submit().get();
            } catch (Exception e) {
                LogUtil.log("SaveImageUtil", e.toString());
            }
            final Bitmap image = bitmap;
            MAIN.post(() -> {
                if (callback != printCallback) {
                    return;
                }
                if (image == null) {
                    finish(callback, "图片加载失败");
                } else {
                    sendToPrinter(fitToPaper(image), callback);
                }
            });
        }).start();
    }

    /** Prints the chosen parts of a question across the paper (laid out wide, turned by 90°). */
    public static void printHorizontal(SearchQuestionData.DataBean.ListBean ques, Activity activity, PrintCallback callback) {
        printPage(activity, questionHtml(ques, true), LANDSCAPE_WIDTH, true, callback);
    }

    /** Prints a question the user edited from a photo (text and parse) along the paper. */
    public static void printVerticalNew(SearchQuestionData.DataBean.ListBean ques, Activity activity, PrintCallback callback) {
        printPage(activity, questionHtml(ques, false), PAPER_WIDTH, false, callback);
    }

    /** Prints the chosen parts of a question of the bank along the paper. */
    public static void printVerticalSaved(SearchQuestionData.DataBean.ListBean ques, Activity activity, PrintCallback callback) {
        printPage(activity, questionHtml(ques, true), PAPER_WIDTH, false, callback);
    }

    /** Prints the chosen parts of a question recognised on a photo along the paper. */
    public static void printOcrQuestion(UploadOcrImageResult.DataBean ques, Activity activity, PrintCallback callback) {
        StringBuilder body = new StringBuilder();
        if (ques.isCheckContent()) {
            body.append("<div>").append(text(ques.getQuestion())).append("</div>");
        }
        if (ques.isCheckAnswerParse()) {
            body.append("<div><b>【答案】</b>").append(text(ques.getAnswer())).append("</div>");
            body.append("<div><b>【解析】</b>").append(text(ques.getHint())).append("</div>");
        }
        String head = "<style>" + text(ques.getCss()) + "</style><script>" + text(ques.getJs()) + "</script>";
        if (!start(callback)) {
            return;
        }
        load(activity, page(head, body.toString()), PAPER_WIDTH, false, new OcrReloadPageClient(callback), callback);
    }

    private static void printPage(Activity activity, String html, int width, boolean rotate, PrintCallback callback) {
        if (!start(callback)) {
            return;
        }
        load(activity, html, width, rotate, new ReloadPageClient(callback), callback);
    }

    private static void load(Activity activity, String html, int width, boolean rotate, WebViewClient client,
                             PrintCallback callback) {
        if (webView == null) {
            init(activity);
            printCallback = callback;
        }
        rotatePage = rotate;
        layout(webView, width, PAPER_WIDTH);
        webView.setWebViewClient(client);
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    /**
     * Starts a job: false (and the callback told) while another job is still running.
     */
    private static boolean start(PrintCallback callback) {
        if (printCallback != null) {
            callback.onPrintError("正在打印，请稍后");
            return false;
        }
        printCallback = callback;
        callback.onPrintStart();
        return true;
    }

    private static void finish(PrintCallback callback, String error) {
        reset();
        if (error == null) {
            callback.onPrintSuccess();
        } else {
            callback.onPrintError(error);
        }
    }

    private static void sendToPrinter(Bitmap page, PrintCallback callback) {
        PrinterConnectionManager.print(page, new PrinterConnectionManager.PrintListener() {
            @Override
            public void onPrintSuccess() {
                if (callback == printCallback) {
                    finish(callback, null);
                }
            }

            @Override
            public void onPrintFailed(String message) {
                if (callback == printCallback) {
                    finish(callback, message);
                }
            }
        });
    }

    private static Bitmap fitToPaper(Bitmap bitmap) {
        if (bitmap.getWidth() == PAPER_WIDTH) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) PAPER_WIDTH / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, PAPER_WIDTH, height, true);
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The parts of a question the user chose; withAnswer adds the answer before the parse. */
    private static String questionHtml(SearchQuestionData.DataBean.ListBean ques, boolean withAnswer) {
        StringBuilder body = new StringBuilder();
        if (ques.isCheckContent()) {
            body.append("<div>").append(text(ques.getQuesContent())).append("</div>");
        }
        if (ques.isCheckAnswerParse()) {
            if (withAnswer) {
                body.append("<div><b>【答案】</b>").append(text(ques.getQuesAnswer())).append("</div>");
            }
            body.append("<div><b>【解析】</b>").append(text(ques.getQuesParse())).append("</div>");
        }
        if (ques.isCheckKnowledgePoints()) {
            body.append("<div><b>【知识点】</b>").append(text(ques.getRelationKnowledgePoints())).append("</div>");
        }
        return page("", body.toString());
    }

    private static String page(String head, String body) {
        return "<html><head><meta charset='utf-8'/>"
                + "<link rel='stylesheet' href='file:///android_asset/jqmath/jqmath-0.4.3.css'/>"
                + "<script src='file:///android_asset/jqmath/jquery-1.4.3.min.js'></script>"
                + "<script src='file:///android_asset/jqmath/jqmath-etc-0.4.6.min.js' charset='utf-8'></script>"
                + "<style>body{margin:0;padding:4px;font-size:22px;color:#000;background:#fff;word-wrap:break-word;}"
                + "img{max-width:100% !important;}</style>" + head + "</head><body>" + body + "</body></html>";
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
