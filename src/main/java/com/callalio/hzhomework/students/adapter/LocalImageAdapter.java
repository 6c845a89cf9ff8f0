/*
 * Binds a grid of picked images in which an item can stand for the add button. Real images load
 * through Glide, from a network key or a local file path, and each gets a delete icon whose tap
 * reports the row's position to OnRemoveImgListener.
 */
package com.callalio.hzhomework.students.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomework.students.R;

import java.io.File;
import java.util.List;

public class LocalImageAdapter extends BaseQuickAdapter<LocalImageBean,BaseViewHolder> {

    private Context mContext;
    OnRemoveImgListener listener;

    public LocalImageAdapter(Context context,  List<LocalImageBean> beans) {
        super(R.layout.item_image_pick, beans);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalImageBean item) {
        // The add-button item hides the delete icon, which matters because a recycled holder may
        // have shown it for an image.
        if(item.isAddBtn()){
            helper.setImageResource(R.id.iv_photo,R.drawable.icon_addpic_unfocused);
            helper.setVisible(R.id.iv_delete,false);
        }else {
            // Both branches show a rotate icon while loading and a delete icon if the load fails.
            if(item.isFromNet()){
                Glide.with(mContext).load(item.getImgKey())
                        .placeholder(android.R.drawable.ic_menu_rotate)
                        .error(android.R.drawable.ic_delete)
                        .into((ImageView) helper.getView(R.id.iv_photo));
            }else {
                File f = new File(item.getPath());
                Glide.with(mContext).load(f)
                        .placeholder(android.R.drawable.ic_menu_rotate)
                        .error(android.R.drawable.ic_delete)
                        .into((ImageView) helper.getView(R.id.iv_photo));
            }
            helper.setVisible(R.id.iv_delete,true);
            // The position is read when tapped, so earlier removals are accounted for; with no
            // listener set the tap does nothing.
            helper.getView(R.id.iv_delete).setOnClickListener(v -> {
                if(listener != null){
                    listener.onRemoveImg(helper.getAdapterPosition());
                }
            });

        }
    }

    public interface OnRemoveImgListener{
        void onRemoveImg(int position);
    }

    public LocalImageAdapter setListener(OnRemoveImgListener listener) {
        this.listener = listener;
        return this;
    }
}
