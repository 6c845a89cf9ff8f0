/*
 * Background thread that writes a response string to a file in the image-loader pictures
 * directory; the file is named by encoding the AudioFragment class name plus "loadAdData", so each
 * save uses the same file name.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

class SaveAdDataThread extends Thread {

    final AudioFragment owner;
    final String content;

    SaveAdDataThread(AudioFragment owner,String content){
        super();
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void run() {
        super.run();

        FileUtil.writeFile(StoragePaths.getImageLoaderPicturesDir()+ StringUtil.encode(AudioFragment.class.getSimpleName()+"loadAdData"),content);
    }
}
