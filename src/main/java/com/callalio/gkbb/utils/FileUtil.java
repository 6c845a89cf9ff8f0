/*
 * File helpers for existence and name checks, whole-file text reads and writes, bitmap saving and
 * recursive copying. Every writing method first asks CommonUtil.hasStoragePermission and returns
 * silently when it is false. Failures are printed rather than thrown, except in copyFile, which
 * declares IOException.
 */
package com.callalio.gkbb.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.nio.charset.StandardCharsets;

public class FileUtil {
	
	/**
	 * A null path makes the File constructor throw; that is caught and reported as false.
	 */
	public static boolean fileExists(String filePath) {
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				return false;
			}
		} catch (Exception e) {
			Log.i("hasFile error", e.toString());
			return false;
		}
		return true;
	}
	
	public static Boolean isImageFile(String imgname) {
		// The whole name must match, case-sensitively: a.png and b.jpg pass, while c.PNG and
		// d.jpeg do not.
		Pattern pattern = Pattern.compile(".*\\.(png|jpg)");
		Matcher matcher = pattern.matcher(imgname);
		if (!matcher.matches()) {
			return false;
		}
		return true;
	}
    /** 
     * Reads the whole file as a UTF-8 string.
     * */  
	public static String readFile(String path){
		
		try {
			File file = new File(path);
			if (!file.exists()) {
				return "";
			}
			// The buffer is sized by available() and filled by a single read; a missing file or
			// any exception gives an empty string.
			FileInputStream fin = new FileInputStream(path); 
			int length = fin.available(); 
			byte [] buffer = new byte[length]; 
			fin.read(buffer);    
			String res = new String(buffer, StandardCharsets.UTF_8);
			fin.close();     
			return res;
		} catch (Exception e) { 
			e.printStackTrace(); 
			System.out.print("读取数据失败");      
			return "";
		}

	}
	
	/**
	 * Saves the bitmap as PNG.
	 * @param bitmap
	 * @param filePath
	 */
	public static void saveBitmap(Bitmap bitmap, String filePath) {
		if(!CommonUtil.hasStoragePermission() || bitmap == null){
			return;
		}
		// filePath needs a parent directory part, because a null parent makes new File throw
		// before the try.
		File f = new File(filePath);
		File newDir = new File(f.getParent());
		f.getName();
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			File newFile = new File(filePath);
			// Opening the stream creates or truncates the file, so a recycled bitmap leaves an
			// empty file behind.
			fos = new FileOutputStream(newFile);

			if (!bitmap.isRecycled()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the bitmap in the given format.
	 * @param bitmap
	 * @param filePath
	 * @param format
	 */
	public static void saveBitmapWithFormat(Bitmap bitmap, String filePath,
			Bitmap.CompressFormat format) {
		if(!CommonUtil.hasStoragePermission() || bitmap == null){
			return;
		}
		File f = new File(filePath);
		File newDir = new File(f.getParent());
		String newFileName = f.getName();
		if (!newDir.exists()) {
			// The result of creating the directory is logged, so a failed mkdirs shows up before
			// the write fails.
			boolean success = newDir.mkdirs();
			Logger.debug(FileUtil.class.getSimpleName(),
					"mkdir :" + success + "|" + newDir.toString());
		}
		FileOutputStream fos = null;
		try {
			File newFile = new File(filePath);
			fos = new FileOutputStream(newFile);
			if (!bitmap.isRecycled()) {
				boolean bitmapSaveSuccess = bitmap.compress(format, 100,
						fos);
				Logger.debug(FileUtil.class.getSimpleName(),
						"FileUtil save bitmap :" + bitmapSaveSuccess + "|dir:" + newDir
								+ "|name:" + newFileName);
			}
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the content to the file, replacing an existing one.
	 * @param fileName
	 * @param content
	 */
	public static void writeFile(String fileName, String content){
		if(!CommonUtil.hasStoragePermission()){
			return;
		}
		// An existing file is renamed to its path plus the current millis and then deleted, so old
		// bytes never mix with the new content.
		File oldFile = new File(fileName);
		if (oldFile.exists()) {
			File delFile = new File(oldFile.getAbsolutePath()
					+ System.currentTimeMillis());
			oldFile.renameTo(delFile);
			delFile.delete();
		}

		if (!oldFile.getParentFile().exists()) {
			oldFile.getParentFile().mkdirs();
		}
		// getBytes uses the platform default charset, whereas readFile decodes as UTF-8.
		try (FileOutputStream outStream = new FileOutputStream(oldFile)) {
			outStream.write(content.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the part of the path after the last '/'.
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		// /a/b/c.mp3 gives c.mp3. A path with no slash is returned whole, because lastIndexOf
		// gives -1, and a trailing slash gives an empty string.
		if (path == null || path.length() == 0 ) {  
		     return "";  
		   }  
		  
		 return path.substring(path.lastIndexOf("/") + 1,path.length());
		
	}
	
	/**
	 * Copies a file or, recursively, a directory.
	 * @param sourceFile
	 * @param targetFile
	 * @throws IOException
	 */
	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		if(!CommonUtil.hasStoragePermission()){
			return ;
		}
		// A plain file replaces the target through a 1 KB buffer. A directory recreates the target
		// with a single mkdir, so the target's parent must exist, and each entry is then copied
		// recursively.
		if (!sourceFile.isDirectory()) {

			if(targetFile.exists()){
			  targetFile.delete();
			}

			try (FileInputStream fis = new FileInputStream(sourceFile);
				 FileOutputStream fos = new FileOutputStream(targetFile)) {
				byte[] buf = new byte[1024];
				int c;
				while ((c = fis.read(buf)) > 0) {
					fos.write(buf, 0, c);
				}

				// The completion message is logged only when the byte lengths agree.
				if (sourceFile.length() == targetFile.length()) {
					Logger.info(sourceFile.getName() + " 文件复制完毕!");
				}
			}
		} else {
			 if (!targetFile.exists()){
				 targetFile.mkdir();
				}
		 String filelist[] = sourceFile.list();
			for (int i = 0; i < filelist.length; i++) {
				File sourceFileTemp = new File(sourceFile, filelist[i]);
				File targetFileTemp = new File(targetFile, filelist[i]);
				copyFile(sourceFileTemp, targetFileTemp);
			}

		}
	}
}
