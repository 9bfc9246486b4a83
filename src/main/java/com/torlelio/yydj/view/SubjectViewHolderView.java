/*
 * Banner page holder that shows one goods photo with tag labels placed over it. createView builds
 * the NiceItemView that UpdateUI later fills, so createView must run first. UpdateUI rebuilds the
 * tag list for the photo at the given position from the BodyEntity passed in at construction. It
 * then loads the photo and hands the tags to the view, or an empty list when none were built.
 */
package com.torlelio.yydj.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.torlelio.yydj.info.GoodsInfo;
import com.torlelio.yydj.info.TagInfo;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SubjectViewHolderView implements Holder<GoodsInfo.BodyEntity.PhotosMapEntity> {
    private ImageView image;
    private NiceItemView itemView;
    /**
     * Holds at most one tag list and is cleared on every UpdateUI, so tags from an earlier page
     * never carry over to the next.
     */
    private List<List<TagInfo>> infosList = new ArrayList<>();

    private GoodsInfo.BodyEntity bodyEntity;

    public SubjectViewHolderView(GoodsInfo.BodyEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    @Override
    public View createView(Context context) {
        itemView = new NiceItemView(context);
        return itemView;
    }

    @Override
    public void UpdateUI(final Context context, int position, GoodsInfo.BodyEntity.PhotosMapEntity data) {
        infosList.clear();
        getPointsData(context,position);
        image = itemView.getBackImage();
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageUtil.show4("http://images.example/" + data.goodsImg, image);

        // This list is empty when the photo has no points, so the view gets an empty list rather
        // than stale tags.
        if (infosList.size() > 0) {
            itemView.setInfos(infosList.get(0));
        } else {
            itemView.setInfos(new ArrayList<TagInfo>());
        }
    }

    /**
     * 填充数据
     */
    private void getPointsData(Context context,int position) {
        //取出词语数据
        List<GoodsInfo.BodyEntity.PhotosMapEntity.GoodsPointEntity> goodsPoint = bodyEntity.photosMap.get(position).goodsPoint;
        // Position must index photosMap. A null or empty point list adds nothing to infosList.
        if (goodsPoint != null && goodsPoint.size() > 0){
            List<TagInfo> temp = new ArrayList<>();

            for (int j = 0; j < goodsPoint.size(); j++) {
                //为每一个标签赋值
                TagInfo tagInfo = new TagInfo();
                tagInfo.bname = goodsPoint.get(j).points_words;
                tagInfo.direct = getRandomDirection(goodsPoint.get(j).txt_RorL);
                // Points whose side is neither L nor R are dropped.
                if (tagInfo.direct == null) {
                    continue;
                }
                // The context must be an Activity here. Image width is the screen width less 16dp
                // on each side: at 1080px wide and density 3 that is 1080-96=984px.
                int width = OtherUtils.getShieldingWidth((Activity) context);
                int imageWidth = width-DensityUtils.dp2px(context,16)*2;
                LogUtils.e("算imageWidth",""+imageWidth);
                // Both coordinates are percentages of the image width, so x=50 gives 492px on a
                // 984px image.
                int yPoint = (int) (goodsPoint.get(j).points_words_y*imageWidth/100.00);
                int xPoint = (int) (goodsPoint.get(j).points_words_x*imageWidth/100.00);
                LogUtils.e("xPoint  ",""+xPoint);
                LogUtils.e("yPoint  ",""+yPoint);
                LogUtils.e("points_words_x ",""+goodsPoint.get(j).points_words_x);
                LogUtils.e("points_words_y ",""+goodsPoint.get(j).points_words_y);


                switch (tagInfo.direct) {
                    case Left:
                        tagInfo.topMargin = yPoint-DensityUtils.dp2px(context, 16);
                        // A Left tag ends just before the point. Its width is taken as 12dp per
                        // character plus 5dp, so a 4-character name at density 3 shifts it
                        // 144+15=159px left, to 333.
                        tagInfo.leftMargin = xPoint-( DensityUtils.dp2px(context,tagInfo.bname.length()*12)+DensityUtils.dp2px(context, 5));
                        tagInfo.rightMargin = 0;
                        tagInfo.bottomMargin=0;
                        break;
                    case Right:
                        tagInfo.topMargin = yPoint-DensityUtils.dp2px(context, 16);
                        // A Right tag starts 16dp to the left of the point.
                        tagInfo.leftMargin = xPoint-DensityUtils.dp2px(context,16);
                        tagInfo.rightMargin = 0;
                        tagInfo.bottomMargin=0;
                        break;
                    default:
                        break;
                }
                temp.add(tagInfo);
            }
            infosList.add(temp);
        }
    }

    /**
     * 根据左右标记("L"/"R")返回标签方向，其他值返回null
     */
    private TagInfo.Direction getRandomDirection(String txt_RorL) {
        if ("L".equals(txt_RorL)){
            return TagInfo.Direction.Left;
        }else if ("R".equals(txt_RorL)){
            return TagInfo.Direction.Right;
        }
        return null;
    }

    private TagInfo.Type getRandomType() {

        Random random = new Random();
        // Picks uniformly in [0, size), and any index of 3 or more maps to OfficalPoint.
        int ran = random.nextInt(TagInfo.Type.size());
        if (0 == ran) {
            return TagInfo.Type.Undefined;
        } else if (1 == ran) {
            return TagInfo.Type.Exists;
        } else if (2 == ran) {
            return TagInfo.Type.CustomPoint;
        } else  {
            return TagInfo.Type.OfficalPoint;
        }
    }

}
