/*
 * Routes the photo-source dialog's choices to the screen it was built for: taking a photo or
 * opening the album, on either the post screen or the reply screen. Only one activity field is
 * set, by the constructor used, and a null postAty sends calls to the reply screen.
 */
package com.callalio.homework.bbsmodule.activity;

import com.callalio.hzhomework.students.dialog.PhotoPickDialog;

/** The picture source chosen in the dialog: the camera or the album. */
class ImageSourceCallback implements PhotoPickDialog.OnPhotoPickListener {
    private BbsPostAty postAty;
    private BbsReplyAty replyAty;

    ImageSourceCallback(BbsPostAty activity) {
        this.postAty = activity;
    }

    ImageSourceCallback(BbsReplyAty activity) {
        this.replyAty = activity;
    }

    @Override
    public void onTakePhoto() {
        if (postAty != null) {
            postAty.takePhoto();
        } else {
            replyAty.takePhoto();
        }
    }

    @Override
    public void onChooseImgs() {
        if (postAty != null) {
            postAty.openAlbum();
        } else {
            replyAty.openAlbum();
        }
    }
}
