/*
 * Turns an HTML table string into a Bitmap in several passes over shared fields. render resets
 * paints and state. parseTable then splits every table, tr and td into rows of TableCell, rewrites
 * sub/sup runs as $...$ LaTeX and splits each cell into lines of text, formula and image elements.
 * padSpannedCells inserts placeholder cells for colspan and rowspan, measureCells derives column
 * widths, row heights and the canvas size, and drawCells paints text, LaTeX bitmaps, cached images
 * and borders. When cells reference {img,...} files and a callback is set, Volley fetches them and
 * each response calls onImageLoaded, which redraws and delivers the bitmap once every request has
 * reported. Each pass reads fields filled by the one before, so they must run in render's order.
 */
package com.callalio.gkbb.view.formula;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.network.AuthImageRequest;
import com.callalio.gkbb.utils.BitmapCache;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXConstants;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

public class HtmlTableRenderer {


    /**
     * Replaced by every createInstance call, so it refers to the most recently created renderer.
     */
    static HtmlTableRenderer instance;

    /**
     * With no callback, loadFormulaImages sends no requests, and only images already in
     * BitmapCache get drawn.
     */
    private ImageLoadCallback callback;

    /**
     * A new bitmap is created on each drawCells call, so the one delivered after image loading is
     * a different object from the one render returned.
     */
    private Bitmap canvasBitmap;

    private Canvas canvas;

    private Paint borderPaint = null;

    private Paint textPaint = null;

    /**
     * Fallback size in px; measureCells overwrites both canvas dimensions once the width and
     * height arrays exist.
     */
    private float canvasWidth = 450;

    private float canvasHeight = 300;

    /**
     * Keyed by row index 0..n-1 with no gaps; every loop reads rows.get(i) for i below
     * rows.size(), so a missing key would yield null.
     */
    private Map<Integer, List<TableCell>> rows = new HashMap<Integer, List<TableCell>>();

    private String fileName;

    /**
     * Widest row as parsed, before placeholders; together with rowCount it sizes columnWidths and
     * rowHeights and bounds how many placeholders padSpannedCells adds.
     */
    private int maxColumns = 0;

    private int rowCount = 0;

    /**
     * 设置字号大小
     */
    private int textSizeSp = 16;

    /**
     * Floor for the summed line heights of a cell, applied before padding is added.
     */
    final int minCellHeight = CellElement.defaultSize;

    /**
     * Added once to each cell's width and height in measureCells, and used as the offset of
     * borders and content in drawCells.
     */
    private int padding = DensityUtils.dpToPx(5);

    /**
     * Only shifts the first element of each line further right of the padding.
     */
    private int lineSpacing = DensityUtils.dpToPx(2);

    private int textSize = DensityUtils.dpToPx(textSizeSp);

    private int textColor = Color.BLACK;

    private int backgroundColor = Color.WHITE;

    //开始坐标,单位px
    private int originX;
    private int originY;

    //列宽,单位px
    private int[] columnWidths;

    //行高,单位px
    private int[] rowHeights;


    /**
     * Reused for every border rectangle in drawCells instead of allocating one per cell.
     */
    private Rect tmpRect = new Rect();

    //已加载完成(或失败)的图片数
    private int loadedImageCount;

    /**
     * 绘制所有单元格
     */
    private void drawCells() {
        // Sized from canvasWidth and canvasHeight, which measureCells must already have computed;
        // each call allocates a fresh bitmap and canvas.
        canvasBitmap = Bitmap.createBitmap((int) canvasWidth, (int) canvasHeight, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(canvasBitmap);
        //背景填充为白色
        canvas.drawColor(backgroundColor);

        int startX = originX;
        int startY = originY;
        //遍历行
        for (int roleIndex = 0; roleIndex < rows.size(); roleIndex++) {
            // startY moves to the bottom of the current row before its cells are drawn, so the
            // row's top is startY minus its height; with row heights 40 and 60, the second row
            // spans y 40 to 100.
            startY += rowHeights[roleIndex];
            List<TableCell> columns = rows.get(roleIndex);
            //遍历列
            for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
                // Placeholders are walked like cells: a vertical one (index 1) has its column's
                // width, so x skips the column under a rowspan, and a horizontal one (index 2) has
                // width 0 because the spanning cell's width already covers its columns.
                TableCell cell = columns.get(colIndex);
                //单元格总宽,不包括边框
                int cellWidth = cell.width;

                //每行上的元素
                if (!TextUtils.isEmpty(cell.content)) {
                    int drawX;
                    // drawY starts at the row top and advances by each line's height, so a line's
                    // baseline sits at the row top plus the heights of that line and all lines
                    // above it.
                    int drawY = startY - rowHeights[roleIndex];
                    Map<Integer, List<CellElement>> elementsInRow = cell.elementsByRow;
                    //绘制每一行
                    for (int everyRowIndex = 0; everyRowIndex < elementsInRow.size(); everyRowIndex++) {
                        // Each line restarts at the cell's left edge plus padding and lineSpacing;
                        // startX is the sum of the widths of the cells already drawn in this row.
                        drawX = padding + startX + lineSpacing;
                        int margin;
                        // A single-line cell puts its baseline on the row's bottom edge by using
                        // the full row height; multi-line cells step by margins, the per-line
                        // heights saved by measureCells.
                        if(elementsInRow.size()==1){
                            //只有一行时使用整行的行高
                            margin = rowHeights[roleIndex];
                        }else{
                            //多行时使用该行自身的高度
                            margin = cell.margins[everyRowIndex];
                        }
                        //逐个绘制每行的元素
                        List<CellElement> elementsInEveryRow = elementsInRow.get(everyRowIndex);
                        int elementSize = elementsInEveryRow.size();
                        for (int i = 0; i < elementSize; i++) {
                            CellElement cellItem = elementsInEveryRow.get(i);
                            // drawText takes a baseline position, so the text sits on drawY +
                            // margin.
                            if (cellItem instanceof TextItem) {
                                //一行中,每个文字区块的左下角
                                canvas.drawText(cellItem.text, drawX, drawY + margin, textPaint);
                            } else if (cellItem instanceof FormulaItem) {
                                //公式处理,数学公式需要使用latex绘制
                                String text = cellItem.text;
                                // Full-width angle signs, brackets, minus and comma become ASCII
                                // before LaTeX parsing.
                                text = replaceFullWidthChars(text);
                                // The formula is rendered into a new bitmap on every draw; nothing
                                // here caches it.
                                Bitmap formulaBitmap = renderFormula(text, textColor, textSizeSp);
                                // The formula bitmap's bottom edge is placed padding px below the
                                // line's baseline.
                                canvas.drawBitmap(formulaBitmap, drawX, drawY + margin + padding - formulaBitmap.getHeight(), borderPaint);
                            } else if (cellItem instanceof ImageItem) {
                                String imageURL = ((ImageItem) cellItem).imageSource;
                                if(!TextUtils.isEmpty(imageURL)){
                                    // Images are drawn only if BitmapCache already holds a bitmap
                                    // under imageSource; a miss leaves the element's measured
                                    // width blank, and onImageLoaded redraws once all requests
                                    // report.
                                    Bitmap imageBitmap = BitmapCache.getInstance().getBitmap(imageURL);
                                    if (imageBitmap != null) {
                                        // The image's bottom edge sits half a padding below the
                                        // baseline.
                                        canvas.drawBitmap(imageBitmap, drawX, drawY + margin + padding * 0.5f - imageBitmap.getHeight(), borderPaint);
                                    }
                                }
                            }
                            //下一个区块的x坐标
                            drawX += cellItem.width;
                        }
                        //下一行起始点y坐标,不需要加上间隔
                        drawY += margin;
                    }
                }
                //绘制单元格边框,空心矩形
                if (!cell.isHeader) {
                    // The border's top-left corner is offset by padding from the cell origin and
                    // sized by cell.width and cell.height, which for spanning cells cover all
                    // merged columns and rows; placeholder cells (isHeader) draw no border.
                    tmpRect.left = startX + padding;
                    tmpRect.top = startY + padding - rowHeights[roleIndex];
                    tmpRect.right = tmpRect.left + cell.width;
                    tmpRect.bottom = tmpRect.top + cell.height;
                    canvas.drawRect(tmpRect, borderPaint);
                }
                //向后移动该单元格对应的宽
                startX += cellWidth;
            }
            // startX returns to the left edge for the next row, while startY keeps accumulating.
            startX = originX;
        }
    }

    /**
     * 获取最大列数目
     */
    private int maxColumnCount() {
        // Counts cells per row as parsed, before placeholders are added, so a td with colspan
        // still counts once.
        int maxColumnCount = 0;
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            List<TableCell> columns = rows.get(rowIndex);
            int columnCount = columns.size();
            if (columnCount > maxColumnCount) {
                maxColumnCount = columnCount;
            }
        }
        return maxColumnCount;
    }

    /**
     * 加载单元格中的图片,返回是否有需要加载的图片
     */
    private boolean loadFormulaImages() {
        List<String> imgUrlList = new ArrayList<>();
        // Captures the text between "{img," and the next "}", so "{img,12/3.png}" yields
        // "12/3.png".
        Pattern pattern = Pattern.compile("(?<=\\{img,).+?(?=\\})");
        //遍历行
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            List<TableCell> columns = rows.get(rowIndex);
            //遍历列
            for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
                String htmlText = columns.get(colIndex).content;
                // The contains check skips the regex for cells with no "img" text.
                if (!TextUtils.isEmpty(htmlText)&&htmlText.contains("img")) {
                    Matcher matcher = pattern.matcher(htmlText);
                    while (matcher.find()) {
                        // Duplicates are kept, so an image used twice is requested twice and
                        // counted twice by onImageLoaded.
                        imgUrlList.add(matcher.group(0));
                    }
                }
            }
        }

        // Without a callback nothing is fetched, but the result still tells render that images
        // exist, and render then skips saving and caching its bitmap.
        if( callback==null){
            return imgUrlList.size()>0;
        }

        //加载图片 pattern = (?<=\{img,).+?(?=\})
        for (int i = 0; i < imgUrlList.size(); i++) {
            String fileName = imgUrlList.get(i);
            // The request URL is a fixed base path followed by the captured name.
            String imageUrl = "http://support.example/Upload/QuestionIcon/"+fileName;
            Logger.debug("image name:"+fileName);
            // Both listeners receive the same imgUrlList, whose size is the number of reports
            // onImageLoaded waits for; the success listener caches each bitmap under the bare file
            // name.
            AuthImageRequest imageRequest = new AuthImageRequest(imageUrl, new ImageLoadListener(this,fileName,imgUrlList), 100, 100,
                    Bitmap.Config.ARGB_4444,new ImageErrorListener(this,imgUrlList));
            // Requests complete asynchronously, after render has already drawn and returned the
            // first bitmap.
            AudioApplication.requestQueue.add(imageRequest);
        }
        return imgUrlList.size()>0;//有需要加载的图片,则由回调函数去完成加载与回调
    }

    /**
     * 重置表格数据与画笔
     */
    private void resetPaint() {
        // Clears the previous table. loadedImageCount restarts at 0 so image reports are counted
        // per render, and the null arrays make padSpannedCells reallocate them for the new table's
        // dimensions.
        rows.clear();
        loadedImageCount = 0;
        columnWidths = null;
        rowHeights = null;
        originX = 0;
        originY = 0;
        // Both paints use the sp text size converted to px; each paint is created once and
        // reconfigured on later calls.
        int textSizePx = DensityUtils.spToPx(textSizeSp);
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // 白色背景为前提
        borderPaint.setColor(Color.GRAY);
        // STROKE makes drawRect draw outlines only.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setTextSize(textSizePx);

        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        // 白色背景为前提
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setSubpixelText(true);
        textPaint.setTextSize(textSizePx);
    }

    /**
     * 补充合并单元格
     */
    private void padSpannedCells() {
        // New arrays start at zero, so placeholders created below get zero width or height; the
        // second pass of measureCells fills in the real values.
        if (columnWidths == null) {
            columnWidths = new int[maxColumns];
        }
        if (rowHeights == null) {
            rowHeights = new int[rowCount];
        }
        // 处理水平合并
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            List<TableCell> columns = rows.get(rowIndex);
            //遍历行内单元格,某个单元格可能跨colspan列
            for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
                int widthTimes = columns.get(colIndex).colspan;
                // For colspan n, n-1 horizontal placeholders (index 2) go right after the cell,
                // but only if the row holds fewer than maxColumns cells when that cell is reached;
                // with maxColumns 3, [A colspan=2, B] becomes [A, p, B]. Inserted placeholders
                // have colspan 0 and are skipped when visited.
                if (widthTimes > 0 && columns.size() < maxColumns) {
                    for (int i = 1; i < widthTimes; i++) {
                        TableCell spannedCell = new TableCell();
                        spannedCell.isHeader = true;
                        spannedCell.index = 2;
                        spannedCell.width = 0;
                        spannedCell.height = rowHeights[rowIndex];
                        //插到他后面
                        columns.add(colIndex + 1, spannedCell);
                    }
                }
            }
        }
        //处理垂直合并
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            // Runs after the horizontal pass, so colIndex already counts horizontal placeholders
            // and a vertical placeholder lands at the spanning cell's column.
            List<TableCell> columns = rows.get(rowIndex);
            //遍历行内单元格,某个单元格可能跨rowspan行
            for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
                TableCell cell = columns.get(colIndex);
                // For rowspan n, each of the next n-1 rows gets a vertical placeholder (index 1)
                // inserted at the same column index if that row is still short of maxColumns; the
                // span must end within the table, since rows.get past the last row returns null.
                if (cell.rowspan > 0) {
                    for (int i = 1; i < cell.rowspan; i++) {
                        List<TableCell> targetRow = rows.get(rowIndex + i);
                        if (targetRow.size() < maxColumns) {
                            TableCell spannedCell = new TableCell();
                            spannedCell.isHeader = true;
                            spannedCell.index = 1;
                            // columnWidths is still zero here; index 1 tells measureCells to copy
                            // the column width later.
                            spannedCell.width = columnWidths[colIndex];
                            spannedCell.height = 0;
                            //插到他前面
                            targetRow.add(colIndex, spannedCell);
                        }
                    }
                }
            }
        }

    }

    /**
     * Wraps the fragment in $ and turns each <sup>x</sup> into ^{x}, so "x<sup>2</sup>+1" gives
     * "$x^{2}+1$". Each <sup> needs a later </sup>: a missing end tag leaves indexOfEndTag at -1
     * and substring throws.
     */
    private String convertSupToLatex(String originSup) {
        StringBuilder latexLabelBuilder = new StringBuilder();
        latexLabelBuilder.append("$");

        int pos = 0;
        while (pos < originSup.length()) {
            int indexOfEndTag = originSup.indexOf("</sup>", pos);
            int indexOfStartTag = originSup.indexOf("<sup>", pos);
            //结束搜索
            if (indexOfStartTag == -1) {
                latexLabelBuilder.append(originSup.substring(pos));
                latexLabelBuilder.append("$");
                break;
            }
            //检测到上标,起始位置
            String before = originSup.substring(pos, indexOfStartTag);
            //+5为 <sup>的字数
            String superScriptText = originSup.substring(indexOfStartTag + 5, indexOfEndTag);
            latexLabelBuilder.append(before);
            latexLabelBuilder.append("^{");
            latexLabelBuilder.append(superScriptText);
            latexLabelBuilder.append("}");
            //检测到结束符,下一次遍历起始位置
            pos = indexOfEndTag + 6;
            // When the fragment ends right after a closing tag, the loop exits without reaching
            // the no-more-tags branch, so the closing $ is added here; "x<sup>2</sup>" ends with
            // pos 13, its length.
            if (pos == originSup.length()) {
                latexLabelBuilder.append("$");
            }
        }
        return latexLabelBuilder.toString();
    }

    /**
     * Same walk as convertSupToLatex, but each tag pair becomes " _{x}" with a leading space, so
     * "H<sub>2</sub>O" gives "$H _{2}O$".
     */
    private String convertSubToLatex(String originSub) {
        StringBuilder latexLabelBuilder = new StringBuilder();
        latexLabelBuilder.append("$");
        //从字符串开头,搜索起始位置
        int pos = 0;
        while (pos < originSub.length()) {
            int indexOfEndTag = originSub.indexOf("</sub>", pos);
            int indexOfStartTag = originSub.indexOf("<sub>", pos);
            //结束搜索
            if (indexOfStartTag == -1) {
                latexLabelBuilder.append(originSub.substring(pos));
                latexLabelBuilder.append("$");
                break;
            }
            //检测到下标,起始位置
            String before = originSub.substring(pos, indexOfStartTag);
            //+5为 <sub>的字数
            String subScriptText = originSub.substring(indexOfStartTag + 5, indexOfEndTag);
            latexLabelBuilder.append(before);
            latexLabelBuilder.append(" _{");
            latexLabelBuilder.append(subScriptText);
            latexLabelBuilder.append("}");
            //检测到结束符,下一次遍历起始位置
            pos = indexOfEndTag + 6;
            // Same end-of-string case as in convertSupToLatex.
            if (pos == originSub.length()) {
                latexLabelBuilder.append("$");
            }
        }
        return latexLabelBuilder.toString();
    }

    /**
     * Maps full-width <, >, (, ), - and comma to ASCII so they join the ASCII runs matched in
     * parseTable and parse as LaTeX.
     */
    private String replaceFullWidthChars(String input) {
        return input.replace("＜", "<").replace("＞", ">").replace("（", "(").replace("）", ")").replace("－", "-").replace("，",",");
    }

    /**
     * 把全角符号统一为半角
     */
    private String normalizeSymbols(String text){
        // Also maps full-width plus and several minus-like characters and decodes the "&gt;"
        // entity; other entities are left as they are.
        String dealText = text;
        if (dealText.contains("－")){
            dealText = dealText.replace("－","-");
        }
        if (dealText.contains("−")){
            dealText = dealText.replace("−","-");
        }
        if (dealText.contains("＋")){
            dealText = dealText.replace("＋","+");
        }
        if (dealText.contains("﹣")){
            dealText = dealText.replace("﹣","-");
        }
        if (dealText.contains("&gt;")){
            dealText = dealText.replace("&gt;",">");
        }
        return dealText;
    }

    /**
     * Reads attributes from the first "<tagName ...>" opening tag in rawValue; no match gives an
     * empty map.
     */
    private Map<String, String> parseTagAttributes(String rawValue, String tagName) {
        Map<String, String> attributes = new HashMap<>();
        List<String> tdList = findAllMatches(rawValue, "<" + tagName + ".*?>");
        if (tdList.size() > 0) {
            String tdText = tdList.get(0);
            //获取td的各个属性的字符串,按td到>分割,然后去除左右空格,然后去除中间的空格
            String tdAttributes = tdText.substring(tdText.indexOf(tagName) + tagName.length(), tdText.lastIndexOf(">")).trim().replaceAll("\\s+", "");
            // Accepts name="value", name='value', or an unquoted value of one or two digits.
            List<String> attributeList = findAllMatches(tdAttributes, "[a-zA-Z-]+=\".+?\"|[a-zA-Z-]+='.+?'|[a-zA-Z-]+=[0-9]{1,2}");
            for (String one : attributeList) {
                // Only the text between the first and second '=' becomes the value, and a repeated
                // name keeps its last value.
                String[] item = one.split("=");
                if (item.length >= 2) {
                    //去除单双引号
                    attributes.put(item[0], item[1].replace("'", "").replace("\"", ""));
                }
            }
        }
        return attributes;
    }

    /**
     * 图片加载完成(或失败)后调用,全部完成后重新绘制并保存
     */
    void onImageLoaded(List<String> imageNames) {
        // Called once per image request, on success or failure; completion is reached when the
        // count equals the number of requested names, duplicates included.
        loadedImageCount++;
        Logger.debug("begin enough:" + (loadedImageCount == imageNames.size()));
        if (loadedImageCount == imageNames.size()) {
            // Redraws the whole table so the now-cached images appear, then hands the new bitmap
            // to the callback and saves it; unlike render's no-image path, it is not put into
            // BitmapCache.
            drawCells();
            ImageLoadCallback callback = this.callback;
            if (callback != null) {
                callback.onBitmapLoaded(canvasBitmap);
                saveBitmap(canvasBitmap, fileName);
            }
        }
    }

    /**
     * matches() needs the whole input to match, and without DOTALL '.' does not cross line
     * terminators; the pattern is compiled on each call.
     */
    public boolean fullyMatches(String input, String pattern) {
        Pattern patternB = Pattern.compile(pattern);
        Matcher matcher = patternB.matcher(input);
        return matcher.matches();
    }

    /**
     * Returns every non-overlapping match in order, or an empty list.
     */
    private List<String> findAllMatches(String input, String pattern) {
        List<String> result = new ArrayList<>();
        Pattern localPattern = Pattern.compile(pattern);
        Matcher matcher = localPattern.matcher(input);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    /**
     * 拼装latex上下标公式
     */
    private String replaceFormulas(String formula, List<String> allScript) {
        // For each run from listMatches, the three mixed sub/sup shapes are checked first so a run
        // holding both tags is not half-converted by the sub-only or sup-only path; runs without
        // tags stay unchanged.
        String formularCopy = formula;
        for (int i = 0; i < allScript.size(); i++) {
            String raw = allScript.get(i);
            String converted = raw;
            //检测是否同时出现上下标
            if (fullyMatches(raw, ".*<sub>.+?</sub><sup>.+?</sup>.*")) {
                converted = convertSupSubLatex(raw);
            }else if(fullyMatches(raw, ".*<sub>.+?</sub>.+?<sup>.+?</sup>.*")){
                converted = convertSupSubLatex(raw);
            }else if(fullyMatches(raw, ".*<sup>.+?</sup>.+?<sub>.+?</sub>.*")){
                converted = convertSupSubLatex(raw);
            } else if (fullyMatches(raw, ".*<sub>.+?</sub>.*")) {
                converted = convertSubToLatex(raw);
            } else if (fullyMatches(raw, ".*<sup>.+?</sup>.*")) {
                converted = convertSupToLatex(raw);
            }
            // indexOf finds the first remaining occurrence and the replace touches only the prefix
            // ending there, so a run that appears twice is rewritten one occurrence per iteration,
            // in order.
            int sourceIndex = formularCopy.indexOf(raw);
            //截取到该片段的末尾,只替换这一处
            String before = formularCopy.substring(0, sourceIndex + raw.length());
            String after = formularCopy.substring(sourceIndex + raw.length());
            formularCopy = before.replace(raw, converted) + after;
        }
        return formularCopy;
    }

    /**
     * 把同时含上下标的片段转为一个latex公式
     */
    private String convertSupSubLatex(String raw) {
        // Replaces every sub and sup pair in place and wraps the result in one $ pair, so
        // "x<sub>1</sub><sup>2</sup>" gives "$x _{1}^{2}$".
        String afterSub = raw.replaceAll("<sub>(.+?)</sub>", " _{$1}");
        String afterSup = afterSub.replaceAll("<sup>(.+?)</sup>", "^{$1}");
        return "$" + afterSup + "$";
    }




    /**
     * 把这个字符串按正则的给的方法拆分,分非公式和公式
     */
    private List<CellElement> splitToElements(String raw, String regex) {
        // Text between matches becomes TextItem, matches starting with "$" become FormulaItem with
        // the delimiters kept, and matches starting with "{img" become ImageItem holding the raw
        // text; other matches are dropped. "a$x^{2}$b" yields Text "a", Formula "$x^{2}$", Text
        // "b".
        List<CellElement> cellItems = new ArrayList<>();

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(raw);

        int lastEndIndex = 0;
        String beforeMatches;
        while (matcher.find()) {
            int matchStartIndex = matcher.start();
            int matchEndIndex = matcher.end();

            //匹配到的,之前的字符串,一般为文字
            beforeMatches = raw.substring(lastEndIndex, matchStartIndex);
            if(beforeMatches!=null&&beforeMatches.length()>0){
                CellElement item = new TextItem();
                item.text = beforeMatches;
                cellItems.add(item);
            }
            //成功匹配的部分
            beforeMatches = raw.substring(matchStartIndex - matchEndIndex + matchEndIndex, matchEndIndex - matchEndIndex + matchEndIndex);
            if (beforeMatches.startsWith("$")) {
                CellElement item = new FormulaItem();
                item.text = beforeMatches;
                cellItems.add(item);
            } else if (beforeMatches.startsWith("{img")) {
                CellElement item = new ImageItem();
                item.text = beforeMatches;
                cellItems.add(item);
            }
            lastEndIndex = matchEndIndex;
        }
        //余下部分
        String afterMatchedString = raw.substring(lastEndIndex);
        // Text after the last match, or the whole line when nothing matched.
        if (afterMatchedString != null && afterMatchedString.length() > 0) {
            CellElement item = new TextItem();
            item.text = afterMatchedString;
            cellItems.add(item);
        }

        return cellItems;
    }

    private Map<Integer, List<CellElement>> splitLines(String rawString) {
        Map<Integer, List<CellElement>> rowElements = new HashMap<Integer, List<CellElement>>();
        String[] rawRows = rawString.split("<br/>");
        int index = 0;
        // Each kept piece is split into non-greedy $...$ formulas and {img,NAME.png} images whose
        // NAME holds only digits, '/' and '-'; any other image spelling stays plain text.
        for (String rawRow : rawRows) {
            if (rawRow == null||rawRow.length()==0) {
                continue;
            }
            //分成一般字符串、数学公式(公式会添加$符号、插图)
            List<CellElement> rowItems = splitToElements(rawRow, "\\$.*?\\$|\\{img,[\\d/-]+?\\.png\\}");
            rowElements.put(index, rowItems);
            index++;
        }
        return rowElements;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Makes a fresh renderer on every call, stores it in the static field and returns it; earlier
     * instances keep their own state.
     */
    public static HtmlTableRenderer createInstance() {
        instance = new HtmlTableRenderer();
        return instance;
    }

    /**
     * 计算每个单元格的大小
     */
    private void measureCells() {
        //每行包含的单元格
        for (int thisRowIndex = 0; thisRowIndex < rows.size(); thisRowIndex++) {
            // First pass: sizes each non-empty cell from its elements and grows its column width
            // and row height to fit; empty cells are skipped here and get their size in the second
            // pass.
            List<TableCell> columns = rows.get(thisRowIndex);
            //每列单元格
            for (int thisColIndex = 0; thisColIndex < columns.size(); thisColIndex++) {
                TableCell cell = columns.get(thisColIndex);
                if (TextUtils.isEmpty(cell.content)) {
                    continue;
                }
                Map<Integer, List<CellElement>> elementsInRow = cell.elementsByRow;
                //记录不同行的单元格宽
                int withByRow[] = new int[elementsInRow.size()];
                //记录不同行的单元格高
                int heightByRow[] = new int[elementsInRow.size()];
                //有可能一个单元格内多行,但是每行的高度不一样,按高度最大的行计
                int maxHeight = 0;
                //遍历单元格内的行
                for (int everyRowIndex = 0; everyRowIndex < elementsInRow.size(); everyRowIndex++) {
                    List<CellElement> cellItems = elementsInRow.get(everyRowIndex);
                    //遍历每行中的单元
                    for (int itemIndex = 0; itemIndex < cellItems.size(); itemIndex++) {
                        CellElement cellItem = cellItems.get(itemIndex);
                        // fontSize has to be set before measure, which fills the element's width
                        // and height in px.
                        cellItem.setFontSize(textSizeSp);
                        cellItem.measure();
                        withByRow[everyRowIndex] += cellItem.width;
                        //记录最大高度
                        if (maxHeight < cellItem.height) {
                            maxHeight = cellItem.height;
                        }

                    }
                    // A line's height is its tallest element; maxHeight is reset so the next line
                    // starts from 0.
                    heightByRow[everyRowIndex] = maxHeight;
                    maxHeight = 0;
                }
                //获取单元格总宽+padding
                int realWidth = 0;
                for (int rowIndex = 0; rowIndex < withByRow.length; rowIndex++) {
                    // Width is the widest line plus padding: lines of 80 and 120 px with 15 px
                    // padding give 135.
                    if (realWidth < withByRow[rowIndex] + padding) {
                        realWidth = withByRow[rowIndex] + padding;
                    }
                }
                //获取单元格的总高
                int realHeight = 0;
                for (int rowIndex = 0; rowIndex < heightByRow.length; rowIndex++) {
                    // Height is the sum of line heights, raised to minCellHeight if smaller, then
                    // padding is added: lines of 20 and 30 px give 50 before the floor.
                    realHeight += heightByRow[rowIndex];
                }
                //高度至少取最小单元格高度
                realHeight = minCellHeight > realHeight ? minCellHeight : realHeight;
                // Per-line heights that drawCells uses to step baselines in multi-line cells.
                cell.margins = heightByRow;

                //单元格内容宽度
                cell.row = realWidth - padding;
                //单元格宽,高度再加上padding
                cell.width = realWidth;
                cell.height = realHeight + padding;
                //使用最大的宽度作为列宽
                if (cell.width > columnWidths[thisColIndex]) {
                    columnWidths[thisColIndex] = cell.width;
                }
                //使用最大的高度作为行高
                if (cell.height > rowHeights[thisRowIndex]) {
                    rowHeights[thisRowIndex] = cell.height;
                }


            }
        }
        //计算合并单元格的宽高
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            List<TableCell> columns = rows.get(rowIndex);
            //遍历行内单元格
            for (int colIndex = 0; colIndex < columns.size(); colIndex++) {
                TableCell cell = columns.get(colIndex);
                // Second pass: placeholders take their size from the finished arrays (index 1 the
                // column width, index 2 the row height); real cells sum the columns and rows they
                // span, or use their own column and row when the span is 0.
                if (cell.isHeader) {
                    if (cell.index == 1) {
                        cell.width = columnWidths[colIndex];
                    } else if (cell.index == 2) {
                        cell.height = rowHeights[rowIndex];
                    }
                } else {
                    //水平合并的宽度
                    if (cell.colspan > 0) {
                        int totalCellWidth = 0;
                        //目标列
                        int targetColIndex = colIndex;
                        for (int i = 0; i < cell.colspan; i++) {
                            // colIndex plus colspan must not pass the column count, or the array
                            // read goes out of bounds; columns of 60 and 80 px with colspan 2 give
                            // 140.
                            totalCellWidth += columnWidths[targetColIndex + i];
                        }
                        cell.width = totalCellWidth;
                    } else {
                        cell.width = columnWidths[colIndex];
                    }
                    //垂直合并的高度
                    if (cell.rowspan > 0) {
                        int totalCellHeight = 0;
                        //目标行
                        int targetRowIndex = rowIndex;
                        for (int i = 0; i < cell.rowspan; i++) {
                            // Same rule for rows: the rowspan must end within rowHeights.
                            totalCellHeight += rowHeights[targetRowIndex + i];
                        }
                        cell.height = totalCellHeight;
                    } else {
                        cell.height = rowHeights[rowIndex];
                    }
                }
            }
        }
        // The canvas is the sum of column widths, and of row heights below, plus 1.5 padding
        // truncated to int: 300 px of columns with 10 px padding gives 315.
        if (columnWidths != null) {
            int totalWidth = 0;
            for (int i = 0; i < columnWidths.length; i++) {
                totalWidth += columnWidths[i];
            }
            //左右各增加一点间隔
            canvasWidth = totalWidth + (int) (padding * 1.5f);
        }

        if (rowHeights != null) {
            int totalHeight = 0;
            for (int i = 0; i < rowHeights.length; i++) {
                totalHeight += rowHeights[i];
            }
            //上下各增加一点间隔
            canvasHeight = totalHeight + (int) (padding * 1.5f);
        }
    }

    /**
     * Returns rows keyed 0..n-1; rows of all tables in rawValue are appended to one grid, so two
     * tables are drawn stacked as a single table.
     */
    private Map<Integer, List<TableCell>> parseTable(String rawValue) {
        Map<Integer, List<TableCell>> resultRows = new HashMap<Integer, List<TableCell>>();
        //如果根本没有表格字符串
        if (TextUtils.isEmpty(rawValue)) {
            return resultRows;
        }
        //得到多个<table></table>
        List<String> tableList = findAllMatches(rawValue, "<table.+?</table>");
        //得到每个<tr></tr>
        for (int i = 0; i < tableList.size(); i++) {
            String rawString = tableList.get(i);
            //行列表
            List<String> rowList = findAllMatches(rawString, "<tr.+?</tr>");
            //开始解析每一行
            for (int j = 0; j < rowList.size(); j++) {
                String oneRow = rowList.get(j);
                // Only td cells are read; a row without td adds an empty list.
                List<String> columnList = findAllMatches(oneRow, "<td.+?</td>");
                //该行的单元格
                List<TableCell> tableRows = new ArrayList<TableCell>();
                //开始解析每一列
                for (int k = 0; k < columnList.size(); k++) {
                    TableCell tableRow = new TableCell();
                    // The first "<br/>" anywhere in the cell string is dropped before parsing.
                    String columnText = columnList.get(k).replaceFirst("<br/>", "");
                    //在正式解析<td></td>之前需要把属性先前解析出来
                    Map<String, String> tagAttributes = parseTagAttributes(columnText, "td");
                    if (tagAttributes.size() > 0) {
                        String value = tagAttributes.get("colspan");
                        // parseInt throws NumberFormatException on a non-numeric quoted value; an
                        // absent span becomes 0, which later counts as one column or row.
                        int colSpan = value == null ? 0 : Integer.parseInt(value);
                        tableRow.colspan = colSpan;
                        value = tagAttributes.get("rowspan");
                        int rowSpan = value == null ? 0 : Integer.parseInt(value);
                        tableRow.rowspan = rowSpan;
                        // The v-align value is kept in style.
                        String valign = tagAttributes.get("v-align");
                        tableRow.style = valign;
                    }

                    //提取td的内容部分,需要去除单元格的外部标识符
                    columnText = extractGroup(columnText, "<td.*?>(.+?)</td>", 1);
                    if (columnText.endsWith("<br/>")) {
                        columnText = columnText.substring(0, columnText.lastIndexOf("<br/>"));
                    }
                    //支持上下标,包含<sub> or <sup>
                    if (fullyMatches(columnText, ".*<sub>.+?</sub>.*|.*<sup>.+?</sup>.*")) {

                        //替换全角符号为半角
                        columnText = normalizeSymbols(columnText);

                        //再替换其余全角符号
                        columnText = replaceFullWidthChars(columnText);
                        // Both alternatives are character classes, so each match is a maximal run
                        // of ASCII letters, digits, parentheses, whitespace, '<', '>', '/', '+'
                        // and '-'; the tag names only add letters already in the class. The ASCII
                        // conversion above lets such symbols join these runs.
                        String regex = "[A-Za-z0-9()\\s<sub></sub>+-]+|[A-Za-z0-9()\\s<sup></sup>+-]+";
                        List<String> allScript = listMatches(columnText, regex);
                        columnText = replaceFormulas(columnText, allScript);
                        //把公式结尾的$移到换行之前
                        columnText = fixBreakBeforeFormula(columnText);
                    }
                    //去除<p>标签
                    String itemCleaned = columnText.replace("<p>", "").replace("</p>", "");

                    // Lines are split after p tags are removed; content holds the same cleaned
                    // text, which measureCells and drawCells test for emptiness and
                    // loadFormulaImages scans.
                    Map<Integer, List<CellElement>> elementsInRow = splitLines(itemCleaned);
                    tableRow.content = itemCleaned;

                    tableRow.elementsByRow = elementsInRow;

                    tableRows.add(tableRow);
                }
                //保存解析的每一行
                resultRows.put(resultRows.size(), tableRows);
            }
        }
        return resultRows;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    private void saveBitmap(Bitmap bitmap, String fileName) {
        // Nothing is saved when no file name was set.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        //保存图片到外部存储,放到子线程
        String fullPath = StoragePaths.getImageLoaderDir()+ File.separator+fileName;
        // An existing file at the path is deleted first; the delete result is only logged.
        File oldFile = new File(fullPath);
        if(oldFile.exists()){
            boolean isDelete = oldFile.delete();
            if(isDelete){
                Logger.info("old table image delete success "+fileName);
            }
        }
        Logger.verbose("save HTML bitmap to sdcard:" + fullPath);
        // The write runs on a new thread using the same Bitmap object handed to callers, so the
        // bitmap must not be recycled before the write ends.
        new BitmapSaveThread(bitmap, fullPath).start();
    }

    /**
     * Returns the first drawing of the table. When images must be loaded, images not already
     * cached are missing from it and it is neither saved nor cached; the finished bitmap reaches
     * the callback through onImageLoaded.
     */
    public Bitmap render(String htmlText) {
        //重置画笔,抽成一个方法,方便多次调用
        resetPaint();
        //把html标签解析成对应字段
        rows = parseTable(htmlText);
        // rowCount and maxColumns must be set before padSpannedCells sizes its arrays from them.
        rowCount = rows.size();
        maxColumns = maxColumnCount();
        // With no rows or no cells, a cached blank 10 x 10 dp bitmap is returned and nothing is
        // saved.
        if (rowCount == 0 || maxColumns == 0) {
            return createBlankBitmap(10, 10);
        }
        //没有合并的单元格需要填充列宽和行高
        padSpannedCells();

        //预处理宽和高
        measureCells();
        //可能需要加载图片
        boolean needLoadFormula = loadFormulaImages();
        //绘制表格
        drawCells();

        //如果没有图片加载,则直接在这里保存图片,不存在回调
        if(!needLoadFormula){
            //保存图片到外部存储
            saveBitmap(canvasBitmap, fileName);
            //存入内存缓存
            BitmapCache.getInstance().putBitmap(fileName,canvasBitmap);
        }

        return canvasBitmap;
    }

    /**
     * A run converted in parseTable can swallow following breaks, since '<', '/' and '>' are in
     * its character class: "x<sup>2</sup><br/><br/>" becomes "$x^{2}<br/><br/>$". Moving the
     * closing $ before the breaks keeps the whole formula on one line for splitLines. Only the
     * double-break form is handled.
     */
    private String fixBreakBeforeFormula(String text) {
        String dealedText = text;
        if (text.contains("<br/><br/>$")) {
            dealedText = text.replace("<br/><br/>$", "$<br/><br/>");
        }

        return dealedText;
    }

    /**
     * 提取分组
     */
    private String extractGroup(String input, String pattern, int groupIndex) {
        // Returns the requested group of the first match, or "" when nothing matches; a failing
        // group lookup is logged and also yields "".
        Pattern regex = Pattern.compile(pattern);
        String desiredGroup = "";
        Matcher regexMatcher = regex.matcher(input);
        if (regexMatcher.find()) {
            try {
                desiredGroup = regexMatcher.group(groupIndex);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("tablelog", "Oh,error!");
            }
        }
        return desiredGroup;
    }

    /**
     * Parses the LaTeX with JLaTeXMath in display style at sp size and in textColor. It then
     * paints it at 0,0 onto a new ARGB_4444 bitmap sized to the icon, including insets of 5 on
     * every side, so a transparent margin surrounds the formula.
     */
    private Bitmap renderFormula(String latex, int textColor, int sp) {
        TeXFormula partialTeXFormula = TeXFormula.getPartialTeXFormula(latex);
        partialTeXFormula.setColor(textColor);
        TeXIcon partialTeXIcon = partialTeXFormula.new TeXIconBuilder().setStyle(TeXConstants.STYLE_DISPLAY).setSize(sp).setWidth(TeXConstants.UNIT_SP, sp, TeXConstants.ALIGN_LEFT).setIsMaxWidth(true).setInterLineSpacing(TeXConstants.UNIT_SP, AjLatexMath.getLeading(sp)).build();
        // 设置格式化后数学公式离四边的距离,放大一点
        partialTeXIcon.setInsets(new Insets(5, 5, 5, 5));
        //创建一个空闲的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(partialTeXIcon.getIconWidth(), partialTeXIcon.getIconHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        partialTeXIcon.paintIcon(canvas, 0, 0);
        return bitmap;
    }

    /**
     * Same collection as findAllMatches; used to gather the sub/sup runs.
     */
    private List<String> listMatches(String input, String pattern) {
        List<String> matches = new ArrayList<>();
        Pattern regex = Pattern.compile(pattern);
        Matcher regexMatcher = regex.matcher(input);
        while (regexMatcher.find()) {
            matches.add(regexMatcher.group());
        }
        return matches;
    }

    private Bitmap createBlankBitmap(float width, float height) {
        // The key is built from the float arguments, e.g. "10.0,10.0", so each size is created
        // once and then served from BitmapCache.
        String blankBitmapKey = width+","+height;
        Bitmap cachedBitmap = BitmapCache.getInstance().getBitmap(blankBitmapKey);
        if(cachedBitmap==null){
            //转像素
            width =  DensityUtils.dpToPx(width);
            height =  DensityUtils.dpToPx(height);
            //左右上下各扩一点
            width += 0.99 + 5 + 5;
            height += 0.99 + 5 + 5;
            Bitmap.Config conf = Bitmap.Config.ARGB_4444;
            Bitmap blankBitmap = Bitmap.createBitmap((int) width, (int) height, conf);
            Canvas canvas = new Canvas(blankBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            BitmapCache.getInstance().putBitmap(blankBitmapKey,blankBitmap);
            return blankBitmap;
        }else{
            return cachedBitmap;
        }

    }

}
