package com.callalio.hzhomework.students.viewhelper.writing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalio.hzhomework.students.bean.DrawPathBean;
import com.callalio.hzhomework.students.bean.LineBean;
import com.callalio.hzhomework.students.presenter.LineSelectionListener;
import com.callalio.hzhomework.students.presenter.PageNavigationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The writing pad's board: a lined background (BoardBgView) under a stylus drawing layer
 * (DrawingView), with several pages. Each page keeps its strokes; paging forward past the last
 * page opens a new one. Undo takes back the last stroke of the current page.
 */
public class WritingView extends FrameLayout implements LineSelectionListener {
    private static final int MODE_SAVE = 0;
    private static final int MODE_UNDO = 1;
    private static final int MODE_DISCARD = 2;

    private final BoardBgView boardBgView;
    private final DrawingView drawingView;
    private final List<DrawPathBean> pages = new ArrayList<>();
    private int currentPage;
    private int mode = MODE_SAVE;
    private List<LineBean> capturedLines;
    private PageNavigationListener listener;

    public WritingView(@NonNull Context context) {
        this(context, null);
    }

    public WritingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WritingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boardBgView = new BoardBgView(context);
        addView(boardBgView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawingView = new DrawingView(context);
        addView(drawingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drawingView.setOnDrawingStatusListener(this);
        pages.add(new DrawPathBean());
    }

    public void setOnWritingOperateListener(PageNavigationListener listener) {
        this.listener = listener;
        notifyPages();
    }

    // ---- LineSelectionListener (from the drawing layer) ----

    @Override
    public void onReset() {
    }

    @Override
    public void onLinesLoaded(List<LineBean> lineList) {
        if (mode == MODE_SAVE) {
            pages.get(currentPage).setPathList(lineList);
        } else if (mode == MODE_UNDO) {
            capturedLines = new ArrayList<>(lineList);
        }
    }

    @Override
    public void rubberChecked(boolean isChecked) {
        if (listener != null) {
            listener.rubberChecked(isChecked);
        }
    }

    // ---- pages ----

    public void prevPage() {
        if (currentPage > 0) {
            showPage(currentPage - 1);
        }
    }

    public void nextPage() {
        if (currentPage == pages.size() - 1) {
            pages.add(new DrawPathBean());
        }
        showPage(currentPage + 1);
    }

    private void showPage(int index) {
        mode = MODE_SAVE;
        // saves the current strokes into the current page, then draws the other page's
        drawingView.restorePaths(pages.get(index), false);
        currentPage = index;
        notifyPages();
    }

    /** Wipes the current page. */
    public void clearPage() {
        mode = MODE_DISCARD;
        drawingView.clearCanvas();
        mode = MODE_SAVE;
        pages.get(currentPage).clearPath();
    }

    /** Wipes every page and leaves one empty page. */
    public void clearAll() {
        mode = MODE_DISCARD;
        drawingView.clearCanvas();
        mode = MODE_SAVE;
        pages.clear();
        pages.add(new DrawPathBean());
        currentPage = 0;
        notifyPages();
    }

    /** Removes the current page; the only page is wiped instead. */
    public void deletePage() {
        if (pages.size() <= 1) {
            clearPage();
            return;
        }
        pages.remove(currentPage);
        if (currentPage >= pages.size()) {
            currentPage = pages.size() - 1;
        }
        drawingView.restorePaths(pages.get(currentPage), true);
        notifyPages();
    }

    /** Takes back the last stroke of the current page. */
    public void undo() {
        mode = MODE_UNDO;
        capturedLines = null;
        drawingView.clearCanvas();
        mode = MODE_SAVE;
        List<LineBean> lines = capturedLines == null ? new ArrayList<LineBean>() : capturedLines;
        if (!lines.isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        DrawPathBean page = pages.get(currentPage);
        page.setPathList(lines);
        drawingView.restorePaths(page, true);
    }

    private void notifyPages() {
        if (listener != null) {
            listener.onUpdateNum(currentPage + 1, pages.size());
            listener.prePageEnable(currentPage > 0);
            listener.nextPageEnable(true);
        }
    }

    // ---- pen and background ----

    public void toggleRubber() {
        drawingView.toggleEraser();
    }

    public int getTemplate() {
        return boardBgView.getTemplate();
    }

    public void setTemplate(int template) {
        boardBgView.setTemplate(template);
    }

    public int getPenColor() {
        return drawingView.getPenColor();
    }

    public void setPenColor(int color) {
        drawingView.setPenColor(color);
    }

    public float getLineWidth() {
        return drawingView.getLineWidth();
    }

    public void setLineWidth(float lineWidth) {
        drawingView.setLineWidth(lineWidth);
    }
}
