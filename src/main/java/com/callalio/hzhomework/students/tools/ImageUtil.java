/*
 * Offers two image paths. The first decodes a file downsampled to a target size. The second
 * downloads an image with Glide into SaveBitmapTarget, which hands the bitmap to
 * saveBitmapToGallery; that method writes a JPEG under external Pictures, triggers a media scan
 * and reports the outcome by toast.
 */
package com.callalio.hzhomework.students.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {  
        BitmapFactory.Options options = new BitmapFactory.Options();  
        // The first pass reads only the dimensions into options, so the sample size can be
        // computed without allocating pixels.
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(pathName, options);  
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
        options.inSampleSize = inSampleSize;  
        // RGB_565 halves memory per pixel compared with ARGB_8888 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;  
        options.inJustDecodeBounds = false;  
        return BitmapFactory.decodeFile(pathName, options);  
    }  
  
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {  
        final int height = options.outHeight;  
        final int width = options.outWidth;  
        int inSampleSize = 1;  
        // The smaller ratio is taken, then raised until the decoded pixel count is at most twice
        // the requested area. For a 4000x3000 image and a 1000x1000 request, the ratios are 3 and
        // 4, so 3 is taken; 12,000,000/9 is about 1,333,333, below the 2,000,000 cap, so 3 is
        // returned.
        if (height > reqHeight || width > reqWidth) {  
            final int heightRatio = Math.round((float) height / (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);  
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
            final float take = width * height;  
            final float totalPixels = reqWidth * reqHeight * 2;  
            while (take / (inSampleSize * inSampleSize) > totalPixels) {  
                inSampleSize++;  
            }  
        }  
  
        return inSampleSize;  
    }  

    //获取图片并保存到相册
    public static void downloadAndSaveImage(Context context, String path) {
        Glide.with(context).asBitmap()
                .load(path)
                .into(new SaveBitmapTarget(context));
    }

    //下载到本地相册
    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtil.showToast("图片保存失败，请重试");
            return;
        }
        //获取根目录
        File parent = new File(Environment.getExternalStorageDirectory().getPath() + "/Pictures");
        //创建Pictures目录（如果不存在）
        if (!parent.exists()) {
            parent.mkdir();
        }
        //在Pictures目录下创建图片文件保存图片
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(parent, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }catch (FileNotFoundException e) {
            ToastUtil.showToast(context, "保存图片未发现");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtil.showToast(context,"保存出错了...");
            e.printStackTrace();
            return;
        } catch (Exception e){
            ToastUtil.showToast(context,"保存出错了...");
            e.printStackTrace();
            return;
        }
        //通知图库更新
        //发送广播
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtil.showToast(context, "已保存到手机相册");
    }
}
