/*
 * Static helpers for text and file work that share no state. They read a file or an asset into a
 * string, strip whitespace, and write a string to a fixed external-storage path. They can also
 * start an HTTP download into a picture folder and crop a bitmap to a centered square.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadingText {
	public static String readTxtFile(String FileName) throws Exception {
		 
		// The whole file is collected in memory through 1 KB reads; a missing file throws to the
		// caller.
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(FileName)); 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();//创建字节数组输出流
		
		int len = 0;
		byte buffer[] = new byte[1024];
		while ((len = bis.read(buffer)) != -1) {//按字节读取数据
			baos.write(buffer, 0, len);//按字节输出数据
		}
		
		byte[] data = baos.toByteArray();//返回字节数据流
		bis.close();//关闭输入流
		baos.close();//关闭输出流
		bis.close();//关闭输入流
	
		// Bytes are decoded with the platform default charset, unlike getFromAssets, which reads
		// as UTF-8.
		return new String(data);//将字节数据转为string并返回
	}
	
	public static String getFromAssets(String fileName, Context context) {
		StringBuffer sb = new StringBuffer();
		
		try {
			// Any failure is printed and the text read so far is returned, so a missing asset
			// yields an empty string.
			InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open(fileName), "utf-8");//将文件内容转化为字符流
			BufferedReader reader = new BufferedReader(isr);
			char buf[] = new char[8192];
			int len; 
			
			while ((len = reader.read(buf)) != -1) {
				// Only plain spaces are removed; tabs and line breaks stay in the result.
				String s = new String(buf, 0, len).replace(" ", "");
				sb.append(s);
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// \s* matches every run of whitespace, so all spaces, tabs and line breaks are
			// removed: "a b\tc\n" becomes "abc". A null input gives an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");//中间有空格
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	public static void saveAsFileWriter(String content) {
		// FileWriter without append mode overwrites this file on every call.
		String FILENAME = "/sdcard/mdoor.txt";
		FileWriter fwriter = null;
		try {
			fwriter = new FileWriter(FILENAME);
			fwriter.write(content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fwriter != null) {
					// Flushing and closing in finally releases the writer even when write fails.
					fwriter.flush();
					fwriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void download(String url, String name) {
		HttpUtils http = new HttpUtils();
		// The download runs asynchronously and its outcome is only logged, so callers get neither
		// the file nor the error.
		http.download(url, Environment.getExternalStorageDirectory() + "/picture/" + name, true, true, new
				RequestCallBack<File>() {

					@Override
					public void onStart() {
						LogUtils.e("下载", "正在连接...");
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						LogUtils.e("下载", "正在等。。。" + current + "/" + total);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("下载", "失败了。。。" + msg + "/错误号：" + error.getExceptionCode());
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtils.e("下载", "downloaded:" + responseInfo.result.getPath());
					}
				});
	}
	
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
		// A null bitmap or a non-positive edge returns null.
		if(null == bitmap || edgeLength <= 0) {
			return null;
		}
		
		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		
		// When either side is not larger than edgeLength, the original bitmap is returned
		// unchanged and not squared.
		if(widthOrg > edgeLength && heightOrg > edgeLength) {
			//压缩到一个最小长度是edgeLength的bitmap
			int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;
			
			try{
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			}
			catch(Exception e) {
				// Exceptions from scaling or cropping give null instead of a partial result.
				return null;
			}
			
			//从图中截取正中间的正方形部分。
			int xTopLeft = (scaledWidth - edgeLength)/2;
			int yTopLeft = (scaledHeight - edgeLength)/2;
			
			try{
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
				// The intermediate bitmap is recycled unless the crop returned it as the result.
				if (result != scaledBitmap) {
					scaledBitmap.recycle();
				}
			}
			catch(Exception e) {
				return null;
			}
		}
		
		return result;
	}
}
