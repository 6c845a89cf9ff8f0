/*
 * Adds sentence selection to a TextView. The constructor hooks a touch listener that records the
 * press point and clears any selection, and a long-click listener that selects the sentence there.
 * select stores the range in start and end, moves a single BackgroundColorSpan, repositions the
 * two HandleView popups and the copy bar, and reports the text to the listener. Dragging a handle
 * calls select again with one end changed, so start and end are the state every part reads; -1 in
 * both means nothing is selected.
 */
package com.callalio.gkbb.helper.selection;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Text selection for a TextView: a long press selects the sentence under the finger, two round
 * handles drag its ends, and a small bar offers copy and select-all. The selection is painted with
 * a background colour span; touching the text again clears it.
 */
public class CursorHandle {

    /**
     * Collects colours and handle size for build; any setter not called keeps its default.
     */
    public static class Builder {
        private final TextView textView;
        private int selectedColor = 0xFFAFE1F4;
        private float cursorHandleSize = 24;
        private int cursorHandleColor = 0xFF1379D6;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        /**
         * Handle diameter in dp.
         */
        public Builder setCursorHandleSize(float size) {
            cursorHandleSize = size;
            return this;
        }

        public Builder setCursorHandleColor(int color) {
            cursorHandleColor = color;
            return this;
        }

        public CursorHandle build() {
            return new CursorHandle(this);
        }
    }

    private final TextView textView;
    private final int selectedColor;
    private final int handleColor;
    private final int handleSize;
    private SelectionListener selectListener;
    private BackgroundColorSpan span;
    /**
     * Character offsets into the text, end exclusive; -1 marks no selection.
     */
    private int start = -1;
    private int end = -1;
    /**
     * The last ACTION_DOWN point, kept because the long-click callback carries no coordinates.
     */
    private int touchX;
    private int touchY;
    private HandleView startHandle;
    private HandleView endHandle;
    private PopupWindow menu;

    private CursorHandle(Builder builder) {
        textView = builder.textView;
        selectedColor = builder.selectedColor;
        handleColor = builder.cursorHandleColor;
        // Converts dp to pixels with the display density: 24 dp at density 3 gives 72 px,
        // truncated to an int.
        handleSize = (int) (builder.cursorHandleSize * textView.getResources().getDisplayMetrics().density);
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    if (start >= 0) {
                        clearSelection();
                    }
                }
                // Returning false lets the TextView still handle the touch, so its long-click
                // detection still fires.
                return false;
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectSentenceAt(touchX, touchY);
                return true;
            }
        });
    }

    public void setSelectListener(SelectionListener listener) {
        this.selectListener = listener;
    }

    private void selectSentenceAt(int x, int y) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        // Clamped into 0..length-1 so charAt below stays in range even when the press lands past
        // the end of the text.
        int offset = Math.min(Math.max(textView.getOffsetForPosition(x, y), 0), text.length() - 1);
        int from = offset;
        // Walks back to just after the previous break character, or to 0.
        while (from > 0 && !isBreak(text.charAt(from - 1))) {
            from--;
        }
        int to = offset;
        // Walks forward to the next break, and the step after includes that break. For "Hi. Yes."
        // pressed on e (offset 5), from stops at 3 and to stops at 7, then becomes 8, selecting "
        // Yes.".
        while (to < text.length() && !isBreak(text.charAt(to))) {
            to++;
        }
        if (to < text.length()) {
            to++;
        }
        select(from, Math.max(to, from + 1));
    }

    /**
     * Sentence ends are newline and full-width or ASCII period, exclamation and question marks.
     */
    private static boolean isBreak(char c) {
        return c == '\n' || c == '。' || c == '！' || c == '？' || c == '.' || c == '!' || c == '?';
    }

    private Spannable spannable() {
        CharSequence text = textView.getText();
        if (!(text instanceof Spannable)) {
            // A plain CharSequence cannot hold spans, so the text is set again as SPANNABLE and
            // read back; the TextView then holds a new text object.
            textView.setText(text, TextView.BufferType.SPANNABLE);
            text = textView.getText();
        }
        return (Spannable) text;
    }

    private void select(int from, int to) {
        Spannable text = spannable();
        // Both ends are clamped into the text and to is kept at least from, so setSpan never gets
        // a reversed or out-of-range range.
        from = Math.max(0, Math.min(from, text.length()));
        to = Math.max(from, Math.min(to, text.length()));
        // One span object is reused, so removing it first moves the highlight instead of adding a
        // second one.
        if (span == null) {
            span = new BackgroundColorSpan(selectedColor);
        }
        text.removeSpan(span);
        text.setSpan(span, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = from;
        end = to;
        showHandles();
        showMenu();
        if (selectListener != null) {
            selectListener.onSelectionChanged(text.subSequence(from, to));
        }
    }

    /**
     * Removes the highlight, the handles and the copy bar.
     */
    public void clearSelection() {
        CharSequence text = textView.getText();
        // The span is removed only while the text is still Spannable; resetting the offsets to -1
        // makes copy do nothing.
        if (span != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(span);
        }
        start = end = -1;
        if (startHandle != null) {
            startHandle.dismiss();
        }
        if (endHandle != null) {
            endHandle.dismiss();
        }
        if (menu != null) {
            menu.dismiss();
        }
    }

    private void showHandles() {
        // Both handles are made together on first use, so endHandle is non-null whenever
        // startHandle is.
        if (startHandle == null) {
            startHandle = new HandleView(true);
            endHandle = new HandleView(false);
        }
        startHandle.show();
        endHandle.show();
    }

    private void showMenu() {
        // The bar is built once and reused; copy clears the selection, while select-all keeps the
        // bar by calling select with the whole text.
        if (menu == null) {
            Context context = textView.getContext();
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setBackgroundColor(0xEE333333);
            bar.addView(menuItem(context, "复制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy();
                    clearSelection();
                }
            }));
            bar.addView(menuItem(context, "全选", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(0, textView.getText().length());
                }
            }));
            menu = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        Layout layout = textView.getLayout();
        int y = location[1];
        if (layout != null) {
            // The bar sits two handle sizes above the top of the line holding start, in window
            // coordinates after padding and scroll; Math.max below keeps it at or below the
            // window's top edge.
            y += layout.getLineTop(layout.getLineForOffset(start)) + textView.getTotalPaddingTop()
                    - textView.getScrollY() - handleSize * 2;
        }
        // update with -1 sizes moves a showing popup without resizing it; showAtLocation is used
        // only while it is hidden.
        if (menu.isShowing()) {
            menu.update(location[0], Math.max(y, 0), -1, -1);
        } else {
            menu.showAtLocation(textView, Gravity.NO_GRAVITY, location[0], Math.max(y, 0));
        }
    }

    private TextView menuItem(Context context, String label, View.OnClickListener listener) {
        TextView item = new TextView(context);
        // Padding is half the handle size vertically and a full handle size sideways, so the items
        // scale with the handle.
        int padding = handleSize / 2;
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setTextColor(Color.WHITE);
        item.setText(label);
        item.setOnClickListener(listener);
        return item;
    }

    private void copy() {
        if (start < 0) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) textView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Only the slice start..end goes to the clipboard, as plain text with a null label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, textView.getText().subSequence(start, end)));
        }
    }

    /**
     * A round handle hanging below one end of the selection; dragging it moves that end.
     */
    private class HandleView extends View {
        private final boolean isStart;
        private final PopupWindow window;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float grabX;
        private float grabY;

        HandleView(boolean isStart) {
            super(textView.getContext());
            this.isStart = isStart;
            paint.setColor(handleColor);
            window = new PopupWindow(this, handleSize, handleSize);
            // Clipping off lets a handle sit partly outside the window near the edges.
            window.setClippingEnabled(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The circle plus one filled quarter square makes a teardrop with its point on top:
            // top-right for the start handle, top-left for the end handle.
            float r = handleSize / 2f;
            canvas.drawCircle(r, r, r, paint);
            canvas.drawRect(isStart ? r : 0, 0, isStart ? handleSize : r, r, paint);
        }

        private int[] anchor() {
            int offset = isStart ? start : end;
            int[] location = new int[2];
            textView.getLocationInWindow(location);
            Layout layout = textView.getLayout();
            if (layout == null) {
                return location;
            }
            int line = layout.getLineForOffset(offset);
            int x = (int) layout.getPrimaryHorizontal(offset) + textView.getTotalPaddingLeft() - textView.getScrollX();
            int y = layout.getLineBottom(line) + textView.getTotalPaddingTop() - textView.getScrollY();
            // The start handle shifts left by its full width so its pointed corner meets the
            // character position; the end handle starts at the position; both hang from the line
            // bottom.
            return new int[]{location[0] + x - (isStart ? handleSize : 0), location[1] + y};
        }

        void show() {
            int[] p = anchor();
            if (window.isShowing()) {
                window.update(p[0], p[1], -1, -1);
            } else {
                window.showAtLocation(textView, Gravity.NO_GRAVITY, p[0], p[1]);
            }
        }

        void dismiss() {
            window.dismiss();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    grabX = event.getX();
                    grabY = event.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int[] location = new int[2];
                    textView.getLocationOnScreen(location);
                    // Undoes the anchor placement: raw point minus grab offset is the handle's
                    // top-left, adding handleSize undoes the start handle's left shift, and
                    // lifting half a handle puts the point inside the text line above.
                    float x = event.getRawX() - grabX + (isStart ? handleSize : 0) - location[0];
                    float y = event.getRawY() - grabY - handleSize / 2f - location[1];
                    int offset = textView.getOffsetForPosition(x, y);
                    // A move that would make the start reach or pass the end, or the end reach or
                    // pass the start, is ignored, so the selection keeps at least one character
                    // and never flips.
                    if (isStart && offset < end) {
                        select(offset, end);
                    } else if (!isStart && offset > start) {
                        select(start, offset);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
