/*
 * Renders rich text from a custom markup into a TextView, with images, LaTeX formulas, tables and
 * tappable links. setRichText rewrites the markup to HTML, turning each image, formula and table
 * into an img tag whose src names its kind, and caches raw tables under encoded keys. setHtmlText
 * parses that HTML and calls the inner HtmlImageGetter once per img tag; the getter chooses a
 * drawable by source prefix or suffix. Link spans become GKURLSpan, which forwards taps to the
 * listener and to EventBus. Missing images and tables are queued for download or rendering after
 * the first display.
 */
package com.callalio.gkbb.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.DrawableIds;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.formula.BitmapRenderer;
import com.callalio.gkbb.helper.formula.FormulaParser;
import com.callalio.gkbb.helper.layout.LatexNode;
import com.callalio.gkbb.network.AuthImageRequest;
import com.callalio.gkbb.utils.BitmapCache;
import com.callalio.gkbb.utils.BitmapScaler;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.ScreenUtils;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;
import com.callalio.gkbb.view.formula.HtmlTableRenderer;
import com.callalio.gkbb.view.formula.HtmlTextCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

import de.greenrobot.event.EventBus;

/**
 * A TextView that displays HTML with images, formulas, tables and clickable links.
 */
public class ImgTxtView extends TextView {

    /**
     * Created in every constructor and reused by each setHtmlText call, so its settings persist
     * between texts.
     */
    private HtmlImageGetter imageGetter;

    /**
     * Set only when the scanned text has at least one image name; it is not reset otherwise.
     */
    int imageCount = 0;
    /**
     * Reset to zero on each setRichText, then incremented for each image already on disk.
     */
    int loadedImageCount;

    private int textSize = 14;

    private int textColor = Color.BLACK;

    /**
     * Distinct image names from the latest setRichText text, in first-seen order; cleared before
     * each scan.
     */
    private ArrayList<String> imageNames = new ArrayList<String>();

    /**
     * Package-visible because GKURLSpan reads it to tell image links from other links and to
     * rebuild their local path.
     */
    String imageBaseDir;

    private OnUrlClickListener urlClickListener;

    /**
     * Prepended to an image name to build its download URL; callers can change it with
     * setUrlPrefix.
     */
    private String urlPrefix = AppConfig.newsPictureUrl;

    /**
     * linkType is 1 for in-app links and 0 for every other link.
     */
    public interface OnUrlClickListener {
        void onUrlClick(int linkType, String originalUrl, String url);
    }

    /**
     * Passed on to the image getter by setHtmlText.
     */
    private boolean nightMode;

    /**
     * Each constructor builds the image getter while textSize still holds its default of 14,
     * because field initializers run before the constructor body.
     */
    public ImgTxtView(Context context) {
        super(context);
        initImageGetter();
    }

    public ImgTxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initImageGetter();
    }

    public ImgTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageGetter();
    }

    /**
     * Any exception is printed and swallowed, leaving the previous text shown.
     */
    final void setHtmlText(String html) {
        try {
            // Converts sp to pixels and rounds, e.g. 14 * 3.0 + 0.5 = 42.5, which truncates to 42.
            float scale = getResources().getDisplayMetrics().scaledDensity;
            int fontSize = (int) (textSize * scale + 0.5f);
            imageGetter.setFontSize(fontSize);

            Spannable spannable;

            // 夜间模式
            imageGetter.setNightMode(nightMode);
            imageGetter.setTextColor(textColor);
            // The getter is configured before parsing because Html.fromHtml calls getDrawable
            // synchronously for each img tag.
            ImgTxtView.this.setTextSize(textSize);

            // Every img tag yields a drawable here, so placeholders stand in for images that are
            // not yet downloaded.
            spannable = (Spannable) Html.fromHtml(html, imageGetter, null);

            // process URL span
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
            // The copy keeps the same text, so offsets read from spannable stay valid for builder.
            SpannableStringBuilder builder = new SpannableStringBuilder(spannable);

            // process image span
            ImageSpan[] imageSpans = builder.getSpans(0, builder.length(), ImageSpan.class);
            // Each plain ImageSpan is swapped for a CenteredImageSpan over the same range with the
            // same drawable.
            for(ImageSpan span : imageSpans){
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                Drawable d = span.getDrawable();
                builder.setSpan(new CenteredImageSpan(d, ImageSpan.ALIGN_BASELINE,15), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.removeSpan(span);
            }

            // URL spans were collected before the copy, and their offsets are read from the
            // original spannable.
            for (URLSpan span : spans) {
                builder.removeSpan(span);
                GKURLSpan gkSpan = new GKURLSpan(span.getURL());
                builder.setSpan(gkSpan, spannable.getSpanStart(span), spannable.getSpanEnd(span),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(builder);
            // Without LinkMovementMethod the GKURLSpan clicks would not fire.
            setMovementMethod(LinkMovementMethod.getInstance());
            setLineSpacing(DensityUtils.dpToPx(8.0f), 1.0f);

        } catch (Exception e) {
            // Only the stack trace is printed, so callers get no failure signal.
            e.printStackTrace();
        }
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        this.urlClickListener = listener;
    }

    public void setUrlPrefix(String prefix) {
        this.urlPrefix = prefix;
    }

    /**
     * maxWidth starts at the screen width here; setHtmlText later updates font size, night mode
     * and color.
     */
    private void initImageGetter() {
        // 构造图片获取类时应该获取正确字体大小的参数以计算行间距
        float scale = getResources().getDisplayMetrics().scaledDensity;
        int fontSize = (int) (textSize * scale + 0.5f);
        imageGetter = new HtmlImageGetter(getContext());
        imageGetter.setFontSize(fontSize);
        imageGetter.setNightMode(nightMode);
        imageGetter.setMaxWidth(ScreenUtils.getScreenWidth());
    }

    /**
     * Stores the display settings first, because GKURLSpan and the image getter read them while
     * the text is being set.
     */
    public void setRichText(String rawHtmlText, String imageBaseDir, boolean nightMode, int textSize, int textColor) {
        // 夜间模式
        this.nightMode = nightMode;
        this.textSize = textSize;
        this.textColor = textColor;
        this.imageBaseDir = imageBaseDir;

        String htmlString = rawHtmlText;

        // 找出原始Html文本中所有的表格
        List<String> allTables = CommonUtil.findAllMatches(rawHtmlText, "<table[\\s\\S]*?</table>");

        // String.replace swaps every copy of a table, so repeated tables share one key. For
        // example, a table whose encoded name is K becomes "<tableK</table>", which the later
        // table regex turns into an img whose src is "TableK".
        for (int index = 0; index < allTables.size(); index++) {
            String table = allTables.get(index);
            String encodedFileName = StringUtil.encodeName(table);

            htmlString = htmlString.replace(table, "<table" + encodedFileName + "</table>");
            HtmlTextCache.put(encodedFileName, table);
        }

        // 表格已替换为编码后的名称，图片名称从这里查找
        String htmlWithTableKeys = htmlString;

        // 去掉这些固定的图片标记
        htmlString = htmlString.replace("{img,2016/09/10152-150-30.png}", "");
        // The image-name scan below uses htmlWithTableKeys, so names removed here are still
        // collected and checked.
        htmlString = htmlString.replace("{img,2016/09/10157-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/10156-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/10171-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/10176-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/10175-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/10190-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/10194-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11749-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11755-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11631-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11637-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11614-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11577-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11608-150-30.png}", "");
        htmlString = htmlString.replace("{img,2016/09/11614-150-30.png}", "");
        // The order matters. The Video, Audio and Paper markers are dropped before the general url
        // rule, so they never become links. For example, "{url,Click,page}" becomes a link with
        // text "Click" and href "linked_intent,page". Formulas become src "JLaTeXMath…" before
        // newlines turn into <br/>, so a formula spanning lines carries <br/> inside its src. CRLF
        // is converted before a bare LF, so each CRLF yields one <br/>. The last rule strips
        // full-width spaces, spaces and <br/> only at the very start.
        htmlString = htmlString
                // 将纯文本的带{img, }形式的图片过滤
                .replaceAll("[{]img,(.+?)[}]", "<a href=\"" + imageBaseDir + "$1\">" + "<img src=\"" + imageBaseDir + "$1\"></a>")
                // 将无花括号的<<img, >>形式的图片过滤
                .replaceAll("[<][<](.+?)[>][>]", "<a href=\"" + imageBaseDir + "$1\">" + "<img src=\"" + imageBaseDir + "$1\"></a>")
                // 过滤数学公式
                .replaceAll("\\$([\\s\\S]*?)\\$", "<a href=\"JLaTeXMath$1\">" + "<img src=\"JLaTeXMath$1\"></a>")
                // 过滤含有Video:标志的url
                .replaceAll("[{]url,[^{}]+?,Video:[0-9]+?[}]", "")
                // 过滤含有Audio:标志的url
                .replaceAll("[{]url,[^{}]+?,Audio:[0-9]+?[}]", "")
                // 过滤含有Paper:标志的url
                .replaceAll("[{]url,[^{}]+?,Paper:[0-9]+?[}]", "")
                // 过滤含有url标志的明文链接
                .replaceAll("[{]url,(.+?),(.+?)[}]", "<a  href=\"linked_intent,$2\">$1</a>")
                // 找出html中所有的table标签并转成img标签
                .replaceAll("<table([\\s\\S]*?)</table>", "<a href=\"Table$1\">" + "<img src=\"Table$1\"></a>")
                // CR/LF换行转为<br/>
                .replaceAll("\r\n", "<br/>")
                // 单独的LF换行也转为<br/>
                .replaceAll("\n", "<br/>")
                // 所有开头的空格符和空行都过滤
                .replaceAll("^(　| |<br/>)+", "");

        // 找出文本中所有的图片名称
        Pattern pattern = Pattern.compile(
                "(?<=\\{img,).+?(?=\\})");
        // The lookarounds keep only the text between "{img," and "}", e.g. "{img,a/b-200-100.png}"
        // gives "a/b-200-100.png".
        Matcher matcher = pattern.matcher(htmlWithTableKeys);
        imageNames.clear();
        loadedImageCount = 0;
        while (matcher.find()) {
            String string = matcher.group(0);
            // 避免重复获取相同图片
            if (!imageNames.contains(string)) {
                imageNames.add(string);
            }
        }

        // Both branches render at once; the else branch also checks each image's local copy and
        // queues downloads for missing ones.
        if (imageNames.size() == 0) {
            setHtmlText(htmlString);
        } else {
            setHtmlText(htmlString);
            imageCount = imageNames.size();
            // imageNames is cleared before each scan, so only names from this text are checked
            // here.
            for (int index = 0; index < imageNames.size(); index++) {
                // 本地文件名是编码后的图片名称
                String fileName = StringUtil.encodeName(imageNames.get(index));

                // 所有方式的图片获取都将优先查找本地文件
                File file = new File(imageBaseDir + fileName);
                // A file counts as loaded only if it exists and storage permission is granted.
                // Otherwise a download is queued, but only for names FileUtil accepts as images
                // and only while the network is available.
                if (file.exists() && CommonUtil.hasStoragePermission()) {
                    loadedImageCount++;
                } else if (FileUtil.isImageFile(imageNames.get(index))) {
                    // 本地没有可用文件时从网络加载图片
                    String url = urlPrefix + imageNames.get(index);
                    if (CommonUtil.isNetworkAvailable()) {
                        enqueueImageDownload(url, file.toString(), htmlString);
                    }
                }
            }
        }

        // 加载整个HTML中表格
        int primaryTextColor = CommonUtil.getPrimaryTextColor();
        // The second pass over tables looks for png markers made of digits, slashes and hyphens.
        // Rendering starts only when the table has such a marker and no image file for its key
        // exists under the image loader directory.
        for (int index = 0; index < allTables.size(); index++) {
            String table = allTables.get(index);
            String encodedFileName = StringUtil.encodeName(table);

            // 表格中的换行转为<br/>
            String json = table.replaceAll("\r\n", "<br/>").replaceAll("\n", "<br/>");
            // Newlines are converted first so the renderer gets the same <br/> form as the main
            // text.
            List<String> sources = CommonUtil.findAllMatches(json, "\\{img,[\\d/-]+?\\.png\\}");

            String imagePath = StoragePaths.getImageLoaderDir() + File.separator + encodedFileName;
            File file = new File(imagePath);
            if (sources.size() > 0 && !file.exists()) {
                // 包含网络图片，应该在每次读取时重新刷新一次
                Logger.verbose("表格包含网络图片，需要重新刷新一次");
                HtmlTableRenderer render = HtmlTableRenderer.createInstance();
                render.setTextColor(primaryTextColor);
                render.setFileName(encodedFileName);
                render.setCallback(new HtmlImageCallback(this, encodedFileName, htmlString));
                render.render(json);
            }
        }
    }

    /**
     * Both listeners get this view and the rewritten HTML; the request is added to the
     * application-wide request queue.
     */
    private void enqueueImageDownload(String url, String fileName, String htmlString) {
        AuthImageRequest authImageRequest = new AuthImageRequest(url,
                new ImageLoadListener(this, fileName, htmlString), 0, 0, Bitmap.Config.RGB_565,
                new ImageErrorListener(this, htmlString));

        AudioApplication.requestQueue.add(authImageRequest);
    }

    /**
     * Returns one drawable per img src. Sources ending in .png or .jpg load a file or make a
     * placeholder. The "JLaTeXMath" prefix is rendered with jlatexmath, and "Table" with
     * HtmlTableRenderer. Any other source goes through FormulaParser and BitmapRenderer.
     */
    public class HtmlImageGetter implements Html.ImageGetter {
        private Bitmap placeholderBitmap;
        private Context context;

        /**
         * Measured in pixels, because setHtmlText and initImageGetter pass textSize times
         * scaledDensity.
         */
        private float fontSize = 30.0f;
        private boolean nightMode = false;
        /**
         * The value -1 means no override. Opaque white is also -1, so passing white gives the
         * theme color instead.
         */
        private int colorOverride = -1;
        private int maxWidth;
        /**
         * Screen width minus 65dp; formulas and tables at least this wide are scaled down.
         */
        private int contentWidth;

        private int widthOverride = -1;
        private boolean fullWidth = false;

        /**
         * maxWidth and contentWidth are always 0 on entry, so both checks always run.
         */
        public HtmlImageGetter(Context context) {
            this.context = context;
            if (maxWidth == 0) {
                maxWidth = ScreenUtils.getScreenWidth();
            }
            if (contentWidth == 0) {
                contentWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 65.0f);
            }
        }

        /**
         * The theme color comes from the global night-mode check, not from the nightMode field.
         */
        private int getTextColor() {
            int txtcolor = CommonUtil.isNightMode() ?
                    ContextCompat.getColor(AudioApplication.appContext, ColorResourceIds.txtcolor_1_night) :
                    ContextCompat.getColor(AudioApplication.appContext, ColorResourceIds.txtcolor_1);
            if (colorOverride != -1) {
                txtcolor = colorOverride;
            }
            return txtcolor;
        }

        /**
         * 分离图片的完整路径，比如前缀和文件名，分别可作为基准路径和文件转码名使用
         *
         * @param completePath 图片的完整路径
         * @return 长度为2的数组，分别是基准路径和文件名
         */
        private String[] splitPath(String completePath) {
            // For example, "x/gkbb/img/a/b-200-100.png" splits into "x/gkbb/img/" and
            // "a/b-200-100.png". With no known marker, target is empty and pos is 1, so only the
            // first character becomes baseDir. An empty path throws, and getDrawable catches it
            // and returns null.
            String target;
            if (completePath.contains("gkbb/testpaper")) {
                target = ".zip";
            } else if (completePath.contains("gkbb/img")) {
                target = "gkbb/img";
            } else if (completePath.contains("gkbb/feedback")) {
                target = "gkbb/feedback";
            } else {
                target = "";
            }
            // The +1 also takes the character after the marker, normally the slash, into baseDir.
            int pos = completePath.indexOf(target) + target.length() + 1;
            String baseDir = completePath.substring(0, pos);
            String fileName = completePath.substring(pos, completePath.length());
            return new String[]{baseDir, fileName};
        }

        /**
         * Every exception inside is caught and turned into a null drawable.
         */
        @Override
        public Drawable getDrawable(String rawSource) {
            double widthScale;
            int width;
            int height;

            String imgSource;

            try {
                // 分离图片路径的前缀与文件名
                String[] result = splitPath(rawSource);
                String baseDir = result[0];
                imgSource = result[1];

                // 根据后缀判断是哪种格式的图片
                if (rawSource.endsWith(".png") || rawSource.endsWith(".jpg")) {
                    // The displayed size comes from the file name. For "b-200-100.png", width is
                    // 200 and height is 100. Splitting on the first dot and on hyphens means a
                    // name with fewer than three hyphen fields throws and yields null.
                    String[] strings = imgSource.split("\\.")[0].split("\\-");
                    height = Integer.parseInt(strings[2]);
                    width = Integer.parseInt(strings[1]);

                    imgSource = baseDir + StringUtil.encodeName(imgSource);
                    Bitmap bitmap;
                    Drawable drawable;

                    // 先从缓存中找，找到就行了（内存中总比硬盘上快一点儿）
                    if (getCachedBitmap(imgSource) != null) {
                        // The cache key is the local path, baseDir plus the encoded file name,
                        // which is also used for the file lookup.
                        bitmap = getCachedBitmap(imgSource);
                    } else {
                        // 缓存中没有，就从文件中找
                        File file = null;
                        if (CommonUtil.hasStoragePermission()) {
                            file = new File(imgSource);
                        }
                        // A decoded file is cached. A placeholder is not cached, so it is redrawn
                        // on each call until the real file appears.
                        if (file != null && file.exists()) {
                            bitmap = BitmapFactory.decodeFile(file.getPath());
                            BitmapCache.getInstance().putBitmap(imgSource, bitmap);
                        } else {
                            // 生成一个默认的图片
                            if (placeholderBitmap == null) {
                                placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.ic_waiting_big);
                            }
                            // The placeholder has the file name's size, filled dark or light gray,
                            // with the waiting icon centered.
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(bitmap);
                            if (CommonUtil.isNightMode()) {
                                canvas.drawColor(Color.parseColor("#2b2b2b"));
                            } else {
                                canvas.drawColor(Color.parseColor("#efefef"));
                            }
                            // The icon's side is half the shorter side, capped at the icon's
                            // width. For 200 by 100 with a 64px icon, side is 50 and the icon goes
                            // to (75, 25, 125, 75).
                            Rect src = new Rect(0, 0, placeholderBitmap.getWidth(), placeholderBitmap.getHeight());
                            Rect dst;
                            if (width < height) {
                                int side = width / 2 > placeholderBitmap.getWidth() ? placeholderBitmap.getWidth() : width / 2;
                                dst = new Rect(width / 2 - side / 2, height / 2 - side / 2, width / 2 - side / 2 + side, height / 2 + side / 2);
                            } else {
                                int side = height / 2 > placeholderBitmap.getWidth() ? placeholderBitmap.getWidth() : height / 2;
                                dst = new Rect(width / 2 - side / 2, height / 2 - side / 2, width / 2 + side / 2, height / 2 - side / 2 + side);
                            }
                            canvas.drawBitmap(placeholderBitmap, src, dst, new Paint());
                        }
                    }
                    // The bitmap keeps its own size; setBounds later stretches it to the computed
                    // display size.
                    drawable = new BitmapDrawable(bitmap);

                    // 设置图片的显示宽度
                    if (ScreenUtils.getScreenWidth() > 600) {
                        // Screens wider than 600px use fixed factors by original width. Narrower
                        // screens scale by width / 320.
                        if (ScreenUtils.getScreenWidth() <= 1024) {
                            if (width <= 150) {
                                widthScale = 2.0;
                            } else if (width < 300) {
                                widthScale = 2.1;
                            } else {
                                widthScale = 2.34;
                            }
                        } else {
                            if (width <= 150) {
                                widthScale = 2.5;
                            } else if (width < 300) {
                                widthScale = 2.8;
                            } else {
                                widthScale = 3.54;
                            }
                        }
                    } else {
                        widthScale = ScreenUtils.getScreenWidth() / 320.0;
                    }
                    // For example, on a 1080px screen a 400 by 100 image gets factor 3.54, so it
                    // becomes 1416 by 354. With a 1020px cap (20dp at 3x density), it shrinks to
                    // 1020 by 255.
                    int originalWidth = width;
                    width = (int) (originalWidth * widthScale);
                    height = height * width / originalWidth;

                    int maxImgWidth = fullWidth ? maxWidth
                            : ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 20.0f);


                    // 超过最大宽度时按比例缩小
                    if (width > maxImgWidth) {
                        // 按照最大文本框的宽度设置图片宽度
                        height = (height * maxImgWidth) / width;
                        width = maxImgWidth;
                    }

                    // In night mode a translucent dark color darkens the image. In day mode a
                    // fully transparent color under DARKEN leaves the pixels unchanged.
                    if (CommonUtil.isNightMode()) {
                        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#b2222a2d"), PorterDuff.Mode.DARKEN));
                    } else {
                        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.DARKEN));
                    }
                    drawable.setBounds(0, 0, width, height);
                    return drawable;
                } else if (rawSource.startsWith("JLaTeXMath")) {
                    // 数学公式处理成图片
                    String latex = rawSource.replace("JLaTeXMath", "")
                            .replace("<br/>", "")
                            .replace("＜", "<")
                            .replace("＞", ">");

                    // The replacements undo the <br/> inserted by newline conversion and turn
                    // full-width angle brackets into ASCII.
                    int textColor = getTextColor();

                    // The formula is sized from this view's paint, so it follows the text size set
                    // in setHtmlText.
                    Bitmap image = renderFormula(TeXFormula.getPartialTeXFormula(latex), ImgTxtView.this, textColor);

                    saveBitmapAsync(image, latex);

                    width = image.getWidth();
                    height = image.getHeight();

                    int availableWidth = fullWidth ? maxWidth : ScreenUtils.getScreenWidth();

                    // For example, with a 1080px screen at 3x density, contentWidth is 885. A 1000
                    // by 60 formula is scaled to 885 by 53.
                    if (width >= contentWidth) {
                        int scaledWidth = availableWidth - DensityUtils.dpToPx(context, 65.0f);
                        image = BitmapScaler.scaleBitmap(image, scaledWidth,
                                (int) ((float) height * ((float) scaledWidth / width)));
                    }

                    Drawable drawable = new BitmapDrawable(image);

                    width = image.getWidth();
                    height = image.getHeight();

                    drawable.setBounds(0, 0, width, height);
                    return drawable;
                } else if (rawSource.startsWith("Table")) {
                    HtmlTableRenderer render;
                    // 生成表格图片
                    Bitmap bitmap;

                    int primaryTextColor = getTextColor(); // 夜间模式与日间模式的颜色不同

                    // The key was stored in HtmlTextCache by setRichText, and the bitmap is
                    // rendered again on every call.
                    String tableKey = rawSource.replace("Table", "");
                    String tableContent = HtmlTextCache.get(tableKey);

                    render = HtmlTableRenderer.createInstance();
                    render.setTextColor(primaryTextColor);
                    render.setFileName(tableKey);
                    bitmap = render.render(tableContent);

                    width = bitmap.getWidth();
                    height = bitmap.getHeight();

                    int screenWidth = ScreenUtils.getScreenWidth();
                    // Wide tables are shrunk to screen width minus 20dp. Height keeps the
                    // bitmap's aspect ratio.
                    if (width >= contentWidth) {
                        // The target width is screen width minus 20dp, with height scaled by the
                        // same ratio.
                        int w = screenWidth - DensityUtils.dpToPx(20.0f);
                        int h = (int) ((float) height * ((float) w / width));
                        bitmap = BitmapScaler.scaleBitmap(bitmap, w, h);
                    }

                    Drawable drawable = new BitmapDrawable(bitmap);

                    width = bitmap.getWidth();
                    height = bitmap.getHeight();

                    drawable.setBounds(0, 0, width, height);

                    return drawable;
                } else { // 用于显示表达式
                    int primaryTextColor = getTextColor();

                    Bitmap bitmap;

                    // 设置字号和颜色
                    BitmapRenderer bitmapRenderer = new BitmapRenderer();
                    // Font size and color are applied before any drawing.
                    bitmapRenderer.applyTextSpacing(fontSize);
                    bitmapRenderer.setTextColor(primaryTextColor);

                    if (FormulaParser.nodes.size() > 0) {
                        FormulaParser.nodes.clear();
                    }

                    // FormulaParser holds static shared state. The node list is emptied first so
                    // nodes from an earlier expression are not drawn again, and escapeTokens and
                    // symbolChars are matched by index.
                    for (int i = 0; i < FormulaParser.escapeTokens.length; i++) {
                        imgSource = imgSource.replace(FormulaParser.escapeTokens[i], FormulaParser.symbolChars[i]);
                    }

                    imgSource = FormulaParser.expandItalics(imgSource);

                    // Uses this getter's nightMode field, which shadows the view's field.
                    FormulaParser.mathMode = nightMode; // 需要将是否为黑夜模式的变量传入

                    FormulaParser.parse(imgSource, FormulaParser.nodes);

                    List<LatexNode> nodes = FormulaParser.nodes;

                    bitmapRenderer.drawChart(nodes);
                    bitmap = bitmapRenderer.getBitmap();

                    Drawable drawable = new BitmapDrawable(bitmap);

                    width = bitmap.getWidth();
                    height = bitmap.getHeight();

                    /* 宽度超过可用宽度时缩小字号重新绘制 */
                    int maxImgWidth = (fullWidth ? maxWidth
                            : this.context.getResources().getDisplayMetrics().widthPixels) - DensityUtils.dpToPx(this.context, 65.0f);

                    // Only one redraw is made. For example, with fontSize 42, width 1200 and a
                    // limit of 885, the scale is 0.7375 and the new size is floor(30.975 - 1) =
                    // 29. The result is not checked again.
                    if (width > maxImgWidth) {
                        float scale = (float) maxImgWidth / width;
                        int scaleDpi = (int) Math.floor(fontSize * scale - 1);
                        bitmapRenderer.applyTextSpacing(scaleDpi);
                        // 回收原来的Bitmap和Drawable后重新绘制
                        CommonUtil.recycleBitmap(bitmap);
                        CommonUtil.releaseDrawable(drawable);

                        bitmapRenderer.drawChart(nodes);
                        bitmap = bitmapRenderer.getBitmap();
                        drawable = new BitmapDrawable(bitmap);

                        width = bitmap.getWidth();
                        height = bitmap.getHeight();

                        bitmapRenderer.applyTextSpacing(fontSize);
                    }

                    drawable.setBounds(0, 0, width, height);
                    return drawable;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Size arguments divide the paint's pixel text size by density, giving a value in
         * density-independent units.
         */
        private Bitmap renderFormula(TeXFormula formula, TextView textView, int textColor) {
            formula.setColor(textColor);

            TeXIcon ti = formula.new TeXIconBuilder().setStyle(0)
                    .setSize(textView.getPaint().getTextSize() / textView.getPaint().density)
                    .setWidth(9, textView.getPaint().getTextSize() / textView.getPaint().density, 0)
                    .setIsMaxWidth(true)
                    .setInterLineSpacing(9, AjLatexMath.getLeading(textView.getPaint().getTextSize() / textView.getPaint().density))
                    .build();
            ti.setInsets(new Insets(5, 5, 5, 5));

            // The bitmap matches the icon's size including the 5-unit insets, and starts
            // transparent so the text background shows through.
            Bitmap image = Bitmap.createBitmap(ti.getIconWidth(), ti.getIconHeight(), Bitmap.Config.ARGB_4444);
            Canvas g2 = new Canvas(image);
            g2.drawColor(Color.TRANSPARENT);
            ti.paintIcon(g2, 0, 0);
            return image;
        }

        public void setFontSize(float size) {
            this.fontSize = size;
        }

        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
        }

        public void setTextColor(int color) {
            this.colorOverride = color;
        }

        public void setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        /**
         * Reads the shared BitmapCache singleton, so every view shares the same entries.
         */
        public Bitmap getCachedBitmap(String fileUrl) {
            return BitmapCache.getInstance().getBitmap(fileUrl);
        }

        /**
         * Only formulas at least as wide as the screen are handed to ImageSaveThread, keyed by
         * their LaTeX text.
         */
        private void saveBitmapAsync(Bitmap bitmap, String latex) {
            int width = ScreenUtils.getScreenWidth();
            if (bitmap.getWidth() >= width) {
                ImageSaveThread imageSaveThread = new ImageSaveThread(this, latex, bitmap);
                imageSaveThread.start();
            }
        }
    }

    /**
     * Carries the link type and both URL forms to the listener and to EventBus.
     */
    private class GKURLSpan extends URLSpan {
        int linkType = 0; // 为1时是应用内嵌链接
        String originalUrl;
        String url;

        // url格式：{url,原始字符,网页/视频/音频/试卷链接}
        // linked_intent,网址
        // Video:\d+ Audio:\d+ Paper:\d+
        public GKURLSpan(String url) {
            super(url);

            if (url.startsWith("linked_intent,")) {
                // 这种应用内嵌链接
                linkType = 1;
                // Everything after the first comma is kept, commas included. For example,
                // `linked_intent,Video:12` gives url `Video:12`. originalUrl stays null for this
                // type.
                String[] tokens = url.split(",", 2);
                this.url = tokens[1].trim();
            } else {
                // 图片链接需要将文件名编码
                this.url = url;
                this.originalUrl = url;

                // Links without imageBaseDir, such as "Table…" or "JLaTeXMath…" hrefs, keep their
                // raw form. If imageBaseDir is null, contains throws, and setHtmlText's catch
                // stops the whole render.
                if (!url.contains(imageBaseDir)) {
                    return;
                }
                // Every occurrence of the base directory is removed before encoding, so url
                // matches the encoded local file name used in getDrawable.
                String sourceName = url.replace(imageBaseDir, "");

                this.url = imageBaseDir + StringUtil.encodeName(sourceName);
            }
        }

        /**
         * The listener and the EventBus post both fire, in that order, on every tap.
         */
        @Override
        public void onClick(View view) {
            Logger.debug("click event happen");

            if (urlClickListener != null) {
                urlClickListener.onUrlClick(linkType, originalUrl, url);
            }

            // Event fields: index is the link type, text is the unencoded URL (null for in-app
            // links) and extra is the resolved URL.
            ValueHolder event = new ValueHolder(103);
            event.index = linkType;
            event.text = originalUrl;
            event.extra = url;
            EventBus.getDefault().post(event);
        }

        /**
         * Every link gets the same fixed green and underline, whatever the night mode.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#32CA73"));
            ds.setUnderlineText(true);
        }
    }
}
