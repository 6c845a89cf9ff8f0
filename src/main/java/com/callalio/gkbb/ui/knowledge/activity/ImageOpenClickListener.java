package com.callalio.gkbb.ui.knowledge.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.callalio.gkbb.list.model.SimpleItem;
import com.callalio.gkbb.utils.Logger;

import java.io.File;
import java.util.List;

class ImageOpenClickListener implements View.OnClickListener {

    final ImageBrowseActivity activity;

    ImageOpenClickListener(ImageBrowseActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View view) {
        String imgSrc = ((SimpleItem) this.activity.images.get(this.activity.viewPager.getCurrentItem())).label;
        if (((SimpleItem) this.activity.images.get(this.activity.viewPager.getCurrentItem())).label.startsWith("http")) {
            // The memory cache can return several bitmaps for one URI; the first one in the list
            // is saved.
            List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(imgSrc, ImageLoader.getInstance().getMemoryCache());
            if (bitmaps == null || bitmaps.isEmpty()) {
                Logger.debug("nothing found." + imgSrc);
                // When no bitmap is in memory, the disk cache lookup result goes to saveFile, and
                // the branches below only log whether a file was found.
                File f = DiskCacheUtils.findInCache(imgSrc, ImageLoader.getInstance().getDiscCache());
                this.activity.saveFile(f);
                if (f == null) {
                    Logger.debug("disc cache null");
                    return;
                } else {
                    Logger.info("disc cache ok");
                    return;
                }
            }
            this.activity.saveBitmap(bitmaps.get(0));
            return;
        }
        String filePath = imgSrc.replaceFirst("file://", "");
        Logger.debug("filePath:" + filePath);
        File imgFile = new File(filePath);
        this.activity.saveFile(imgFile);
    }
}
