/*
 * Fills a list of image tiles from the Objs of the first body entry of an ArticleList, sizing each
 * ImageView from the screen width and passing the image path to ImageUtil for loading. Rows are
 * reused through a ViewHolder kept in the view tag. getImage and compressImage form a separate
 * path, not called from getView, that downloads a bitmap, decodes it at reduced size and
 * re-encodes it as JPEG until it fits under about 500 KB.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class HomeAdapter extends BaseAdapter {
    private Context          context;
    private URLConnection    connection;
    private ArticleList      articleList;
    /**
     * Image加载工具类
     */
    private             ImageLoader mLoader;

    public HomeAdapter(Context context, ArticleList articleList) {
        this.context = context;
        this.articleList = articleList;

        mLoader = ImageLoader.getInstance();

    }


    /**
     * 重写BaseAdapter方法
     */
    @Override
    public int getCount() {
        // Counts only the Objs of the first body element, so the body list must hold at least one
        // element whenever the list asks for its size.
        return articleList.getBody().get(0).getObjs().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.home_list, null);

            holder.imageView =  (ImageView) convertView.findViewById(R.id.home1_list_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Checks for a null first body or an empty Objs list before indexing by position; in that
        // case the row view is returned without being bound.
        if (articleList.getBody().get(0) != null && articleList.getBody().get(0).getObjs() != null&& articleList.getBody().get(0).getObjs().size() >0) {
            Obj obj = articleList.getBody().get(0).getObjs().get(position);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int mScreenWith = dm.widthPixels;
            // Tile width is half the screen minus 7dp: a 1080px wide screen at density 3 gives 540
            // - 21 = 519px, and the height below becomes (int)(519 * 0.5625) = 291, a 16:9 shape,
            // while the width itself stays MATCH_PARENT.
            int imgWith = mScreenWith / 2 - dp2px(context, 7.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, dp2px(context, 5.0f), dp2px(context, 5.0f));
            params.height = (int) ((imgWith) * 0.5625);
            holder.imageView.setLayoutParams(params);
            loadNetImage(holder, obj);
        }
            return convertView;
    }

    /**
     * 根据路径加载 图片
     *
     * @param holder
     * @param obj
     */
    private void loadNetImage(final ViewHolder holder, Obj obj) {
        // The Obj image path is relative, so the fixed host prefix is prepended before ImageUtil
        // loads it into this row's ImageView.
        ImageUtil.show4("http://yy.app.example/"+obj.getImg(),holder.imageView);

    }

    /**
     * Returns the downloaded, scaled and recompressed bitmap, or null if opening the URL, decoding
     * or compressing throws; the input stream is closed in finally on both paths.
     */
    public Bitmap getImage(String srcPath,Context context) {
        //根据图片的url路径获得Bitmap对象
        FileOutputStream fos = null;
        InputStream is = null;
        boolean flag = false;
        Bitmap bitmap = null;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int mScreenWith = dm.widthPixels / 2;   //获取屏幕宽度的二分之一

        try {
            URL url = new URL(srcPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = new BufferedInputStream(conn.getInputStream());

            // The mark limit is unbounded, so reset() works however far the bounds pass reads.
            is.mark(Integer.MAX_VALUE);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            //设置这个属性,避免图片太大 导致内存溢出
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);

            // 计算图片缩放比例
            opts.inSampleSize = 3;
            // 真正解码图片
            opts.inJustDecodeBounds = false;
            // Return to the mark so the buffered bytes are read again
            is.reset();

            // The sample size is a fixed 3, not derived from the bounds read by the first pass,
            // and this second decode reads the stream again from the mark.
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            conn.disconnect();
            //压缩相片
            bitmap = compressImage(bitmap);

            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (flag) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //相片压缩
    public static Bitmap compressImage(Bitmap image) {

        // Starts at JPEG quality 100 and, while the output is too large, clears the buffer and
        // re-encodes the original image 10 points lower. Because of the integer division the loop
        // continues only from 501 * 1024 bytes up, so a 700 KB result at 100 is retried at 90, 80
        // and so on until it drops below that size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 500) {    //循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

    }

    static class ViewHolder {
        ImageView imageView;

    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 gives 7.5
        // + 0.5 = 8 instead of the truncated 7.
        return (int) (dipValue * scale + 0.5f);
    }

}
