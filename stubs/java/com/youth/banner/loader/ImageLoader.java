// Stand-in for Banner 1.4.x loader.ImageLoader (com.youth.banner:banner, not on Maven Central): the app's
// subclass puts one banner item (whatever object was passed in the image list) into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
