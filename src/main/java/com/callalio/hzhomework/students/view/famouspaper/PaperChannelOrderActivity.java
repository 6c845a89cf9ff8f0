/*
 * Lets the user arrange paper channels. Checked channels sit in a draggable "my" grid, unchecked
 * ones in a sorted "all" grid, and the channel with id 0 is held aside. Tapping a channel moves it
 * between the grids and flips its checked flag. Completing returns one list through
 * SORTED_CHANNEL_LIST: the id-0 channel first, then the "my" channels in dragged order, then the
 * remaining channels.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.PaperTypeBean;
import com.callalio.hzhomework.students.viewhelper.WrapGridLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaperChannelOrderActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Input key; the value is read as a Serializable List<PaperTypeBean>.
     */
    public static final String PAPER_CHANNEL_LIST = "PAPER_CHANNEL_LIST";
    /**
     * Result key for the rearranged full list.
     */
    public static final String SORTED_CHANNEL_LIST = "SORTED_CHANNEL_LIST";

    private Context mContext;

    private BaseItemDraggableAdapter<PaperTypeBean, BaseViewHolder> myChannelQuickAdapter;//频道adapter
    private BaseQuickAdapter<PaperTypeBean, BaseViewHolder> allChannelQuickAdapter;//频道adapter

    private List<PaperTypeBean> myPaperChannelList = new ArrayList<>();
    private List<PaperTypeBean> allPaperChannelList = new ArrayList<>();

    /**
     * The id-0 channel is kept out of both grids, so it cannot be moved or removed. It is put back
     * at the front on completion.
     */
    private PaperTypeBean newPaperChannelBean;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_channel_order);
        getBasicData();
        findViewsAndSetListener();
    }

    public void getBasicData () {
        mContext = this;
        // The caller must supply this extra, because the loop walks the list directly.
        List<PaperTypeBean> paperChannelList = (List<PaperTypeBean>) getIntent().getSerializableExtra(PAPER_CHANNEL_LIST);
        for(PaperTypeBean paperTypeBean : paperChannelList) {
            if(paperTypeBean.getId() == 0)
                newPaperChannelBean = paperTypeBean;
            else if(paperTypeBean.isChecked())
                myPaperChannelList.add(paperTypeBean);
            else
                allPaperChannelList.add(paperTypeBean);
        }
        // Only the "all" list is sorted, by PaperTypeBean's natural order. The "my" list keeps its
        // incoming order.
        Collections.sort(allPaperChannelList);
    }

    public void findViewsAndSetListener () {
        LinearLayout backImage = findViewById(R.id.backImage);
        backImage.setOnClickListener(this);

        Button completeBtn = findViewById(R.id.complete_button);
        completeBtn.setVisibility(View.VISIBLE);
        completeBtn.setText(getString(R.string.complete));
        completeBtn.setTextSize(16);
        completeBtn.setBackground(getResources().getDrawable(R.drawable.ic_btn_blue));
        completeBtn.setOnClickListener(this);

        RecyclerView myRecyclerView = findViewById(R.id.my_channelList);
        RecyclerView allRecyclerView = findViewById(R.id.all_channelList);
        //初始化adapter
        myChannelQuickAdapter = new BaseItemDraggableAdapter<PaperTypeBean, BaseViewHolder>(R.layout.listitem_frag_mycourse, myPaperChannelList) {

            @Override
            protected void convert (BaseViewHolder helper, PaperTypeBean item) {
                TextView channelNameText = helper.getView(R.id.subject_Text);
                ImageView deleteBtn = helper.getView(R.id.delete_Btn);
                channelNameText.setText(item.getName());
                // Deleting unchecks the channel, moves it to the "all" list and sorts that list
                // again, so it lands in its sorted place.
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        item.setChecked(false);
                        allPaperChannelList.add(item);
                        myPaperChannelList.remove(item);
                        Collections.sort(allPaperChannelList);
                        myChannelQuickAdapter.notifyDataSetChanged();
                        allChannelQuickAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        myRecyclerView.setAdapter(myChannelQuickAdapter);
        myRecyclerView.setLayoutManager(new WrapGridLayoutManager(mContext, 4));

        //设置拖拽
        ItemDragAndSwipeCallback simpleItemTouchCallback = new ItemDragAndSwipeCallback(myChannelQuickAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        touchHelper.attachToRecyclerView(myRecyclerView);
        myChannelQuickAdapter.enableDragItem(touchHelper);

        //初始化adapter
        allChannelQuickAdapter = new BaseQuickAdapter<PaperTypeBean, BaseViewHolder>(R.layout.listitem_paper_channel, allPaperChannelList) {

            @Override
            protected void convert (BaseViewHolder helper, PaperTypeBean item) {
                TextView channelNameText = helper.getView(R.id.channelName_Text);
                channelNameText.setText(item.getName());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        // An added channel goes to the end of the "my" list. Removing it from the
                        // "all" list keeps that list sorted, so no new sort is needed.
                        item.setChecked(true);
                        myPaperChannelList.add(item);
                        allPaperChannelList.remove(item);
                        myChannelQuickAdapter.notifyDataSetChanged();
                        allChannelQuickAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        allRecyclerView.setLayoutManager(new WrapGridLayoutManager(mContext, 4));
        allRecyclerView.setAdapter(allChannelQuickAdapter);
    }

    @Override
    public void onClick (View v) {
        switch(v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.complete_button:
                completeSortedBack();
                break;
        }
    }

    /**
     * Example: my [B, A], all [C] and id-0 channel N give [N, B, A, C]. The contains check
     * (equals-based) keeps any channel from being added twice.
     */
    private void completeSortedBack () {
        if(newPaperChannelBean != null)
            myPaperChannelList.add(0, newPaperChannelBean);
        for(PaperTypeBean paperTypeBean : allPaperChannelList) {
            if(!myPaperChannelList.contains(paperTypeBean))
                myPaperChannelList.add(paperTypeBean);
        }
        Intent intent = new Intent();
        intent.putExtra(SORTED_CHANNEL_LIST, (Serializable) myPaperChannelList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
