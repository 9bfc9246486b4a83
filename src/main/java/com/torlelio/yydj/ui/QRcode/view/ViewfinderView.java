/*
 * Draws the scanning overlay on top of a camera preview. It dims the area around the framing
 * rectangle taken from CameraManager. Inside the rectangle it draws either a frozen result bitmap
 * or a live scene of border, corner marks, caption, a moving laser bar and candidate result
 * points. Colours and the caption come from XML attributes read once in the constructor. While no
 * result bitmap is set, onDraw moves the laser and schedules its own redraw of the frame area
 * every 10 ms; setResultBitmap and clearResultBitmap switch between the two modes. Points given to
 * addPossibleResult are drawn on the next frame and shown faded on the one after.
 */
package com.torlelio.yydj.ui.QRcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.torlelio.yydj.ui.QRcode.camera.CameraManager;

import com.torlelio.yydj.utils.DensityUtils;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

    private static final int[]SCANNER_ALPHA={0,64,128,192,255,192,128,64};
    private static final long ANIMATION_DELAY =10L;
    private static final int OPAQUE = 0xFF;
    private static final int CORNER_WIDTH =8;
    /**
     * Each corner mark is an L of two bars, CORNER_WIDTH thick and CORNER_LENGTH long, measured in
     * raw pixels rather than dp.
     */
    private static final int CORNER_LENGTH=40;
    /**
     * Pixels the laser moves per drawn frame: a frame 500 px tall needs 100 frames to sweep, one
     * every ANIMATION_DELAY of 10 ms plus drawing time.
     */
    private static final int SCAN_VELOCITY = 5;

    //扫描线高度
    private static final int GRIDIENT_HEIGHT =10;
    /**
     * Static, so every instance of this view shares one laser position; zero means not yet placed,
     * and onDraw then snaps both values to the current frame edges.
     */
    public static int scanLineY =0;//扫描线的Y坐标：初始与矩形框的上边相同
    public static int scanLineBottom=0;//扫描线Y坐标终点：与矩形框下边相同

    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultMaskColor;//扫描完后面具颜色
    private final int resultPointColor;
    private final int frameColor;//框颜色
    private final int laserColor;//激光灯颜色
    private final int textColor;//文字颜色
    private final int cornerColor;//边角颜色

    private float textSize;//文字大小
    private int frameIndex;//动画索引
    /**
     * Points gathered since the last draw; onDraw replaces this set with an empty one and keeps
     * the old set in lastPossibleResults for one more frame.
     */
    private Collection<ResultPoint>possibleResults;
    private Collection<ResultPoint>lastPossibleResults;
    private final String caption;


    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ViewfinderView);//获取自定义属性集合

        //从集合中获取自定义属性
        laserColor=typedArray.getColor(R.styleable.ViewfinderView_vf_laserColor,0x00ff00);//获取激光颜色
        cornerColor=typedArray.getColor(R.styleable.ViewfinderView_vf_cornerColor,0x00ff00);//获取边角颜色
        frameColor=typedArray.getColor(R.styleable.ViewfinderView_vf_frameColor,0xffffff);//获取边框颜色
        resultPointColor= typedArray.getColor(R.styleable.ViewfinderView_vf_resultPointColor, 0xc0ffff00);//获取结果点颜色
        maskColor=typedArray.getColor(R.styleable.ViewfinderView_vf_maskColor,0x60000000);//获取阴影颜色
        resultMaskColor = typedArray.getColor(R.styleable.ViewfinderView_vf_resultMaskColor, 0xb0000000);//扫描完的颜色
        textColor=typedArray.getColor(R.styleable.ViewfinderView_vf_textColor,0x90ffffff);//获取文字颜色
        caption=typedArray.getString(R.styleable.ViewfinderView_vf_caption);//获取提示标题
        // Read from the attribute here, but drawCaption overwrites it with a fixed 16 dp value on
        // every draw.
        textSize=typedArray.getFloat(R.styleable.ViewfinderView_vf_textSize,36.0f);//获取提示标题大小

        paint =new Paint();//定义画笔
        paint.setAntiAlias(true);//设置抗锯齿边缘
        frameIndex=0;
        possibleResults=new HashSet<>(5);//返回给定容量的新哈希集

    }

    @Override
    public void onDraw(Canvas canvas) {

        // Without a framing rectangle nothing is drawn, not even the mask, and no further redraw
        // is scheduled.
        Rect frame = CameraManager.get().getFramingRect();

        if (frame == null) {
            return;
        }
        //初始化激光点位置
        if (scanLineY ==0||scanLineBottom==0){
            scanLineY =frame.top;//激光初始y值 等于   矩形上边y值
            scanLineBottom=frame.bottom;//激光终点y值 等于 矩形下边y值
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        //1·绘制扫描框以外的蒙板
        drawMask(canvas, frame, width, height);//蒙板

        //2·扫码成功，在框内绘制结果位图
        if(resultBitmap != null){
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(OPAQUE);
            // The bitmap is drawn at its own size from the frame's top-left corner, and this
            // branch posts no delayed redraw, so the animation stops until the bitmap is cleared.
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        }else{
            drawFrame(canvas, frame); //绘制边框
            drawCorners(canvas, frame);//绘制边角
            drawCaption(canvas, frame);//绘制标题
            drawLaser(canvas, frame);//绘制镭射光
            Collection<ResultPoint> currentPossible = possibleResults;//获取解码结果集合
            Collection<ResultPoint> currentLast = lastPossibleResults;
            // Two generations of points: new points are drawn large and opaque now, then drawn
            // small and half transparent on the next frame; a frame with no new points drops the
            // older set.
            if (currentPossible.isEmpty()) {
                lastPossibleResults = null;
            } else {
                // A fresh set is installed before drawing, so points added from now on belong to
                // the next frame.
                possibleResults = new HashSet<>(5);
                lastPossibleResults = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(resultPointColor);//设置结果点颜色
                for (ResultPoint point : currentPossible) {
                    // Point coordinates are offset by the frame's top-left corner, so they are
                    // treated as relative to the frame.
                    float resultX=frame.left + point.getX();
                    float resultY=frame.top + point.getY();
                    canvas.drawCircle(resultX, resultY, 6.0f, paint);

                }
            }
            if (currentLast != null) {
                // OPAQUE / 2 is 127, roughly half alpha.
                paint.setAlpha(OPAQUE / 2);//半透明的点
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    float pointX=frame.left + point.getX();
                    float pointY=frame.top + point.getY();
                    canvas.drawCircle(pointX, pointY, 3.0f, paint);

                }
            }

            //然后发送一个延时消息实现刷新效果,局部刷新
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,frame.right,frame.bottom);
        }
    }


    //绘制提示文字
    private void drawCaption(Canvas canvas, Rect frame) {

        paint.setColor(textColor);

        // Replaces the attribute value on each call, so the caption is always 16 dp.
        this.textSize=DensityUtils.dp2px(App.getContext(),16.0F);

        paint.setTextSize(textSize);//设置字体大小
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);//文字居中对齐
        int height= DensityUtils.dp2px(App.getContext(),40.0F);
        // Centred horizontally on the frame, with the text baseline 40 dp below the frame's bottom
        // edge.
        canvas.drawText(caption, frame.left+frame.width()/2, frame.bottom+height, paint);
    }

    private void drawCorners(Canvas canvas, Rect frame) {
        paint.setColor(cornerColor);//画笔颜色
        //左上角
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + CORNER_LENGTH, paint);
        // Top-left corner: the previous bar is 8 px wide and 40 px tall, this one 40 px wide and 8
        // px tall, and they overlap in the 8 by 8 corner square.
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_LENGTH, frame.top+CORNER_WIDTH, paint);

        //右上角
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + CORNER_LENGTH, paint);

        canvas.drawRect(frame.right - CORNER_LENGTH, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
        //左下角
        canvas.drawRect(frame.left, frame.bottom-CORNER_WIDTH, frame.left + CORNER_LENGTH, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom-CORNER_LENGTH, frame.left + CORNER_WIDTH, frame.bottom, paint);

        //右下角
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom-CORNER_LENGTH, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
    }

    private void drawLaser(Canvas canvas, Rect frame) {

        paint.setColor(laserColor);

        //镭射灯是渐变的-线性渐变
        Shader shaderLine=new LinearGradient(frame.left,scanLineY,frame.left,scanLineY+GRIDIENT_HEIGHT
                ,dimColor(laserColor),laserColor, Shader.TileMode.MIRROR);

        //圆形渐变
        Shader shaderCircle=new RadialGradient(frame.left + frame.width() / 2
                ,scanLineY+GRIDIENT_HEIGHT/2,360,laserColor,dimColor(laserColor), Shader.TileMode.MIRROR);

        //扫描渐变
        Shader shaderSweep=new SweepGradient(frame.left + frame.width() / 2
        ,scanLineY +GRIDIENT_HEIGHT,dimColor(laserColor),laserColor);

        //组装渐变
        ComposeShader shaderCompose=new ComposeShader(shaderCircle,shaderLine, PorterDuff.Mode.ADD);


        //选择其中一个渲染器设置
        paint.setShader(shaderCircle);

        // The bar is drawn and moved down 5 px while it is at or above the bottom; once past it,
        // it jumps back to the top with nothing drawn that frame. For example, with top 100 and
        // bottom 600, positions 100, 105 … 600 are drawn, then 605 resets to 100.
        if (scanLineY <=scanLineBottom){

            //在扫描线位置绘制椭圆光条，左右各缩进一段距离
           RectF rectF=new RectF(frame.left+CORNER_LENGTH/2,scanLineY,frame.right-CORNER_LENGTH/2,scanLineY+GRIDIENT_HEIGHT);
            canvas.drawOval(rectF,paint);
            scanLineY += SCAN_VELOCITY;
        }else {
            scanLineY = frame.top;
        }
        // The paint is shared, so the shader must be removed or the next draw's mask and frame
        // would be filled with the gradient.
        paint.setShader(null);//用完后清除渲染器
    }

    //将颜色十六进制串的前两位替换为"20"，得到较淡的颜色
    public int dimColor(int color){
        // Swaps the alpha byte for 0x20 while keeping the RGB digits: 0xFF00FF00 gives "ff00ff00",
        // then "00ff00", then "2000ff00", which parses to 0x2000FF00.
        String hex="20"+Integer.toHexString(color).substring(2);
        return  Integer.valueOf(hex,16);
    }

    //画边框
    private void drawFrame(Canvas canvas, Rect frame) {
        paint.setColor(frameColor);
        // Four strips about 2 px thick: the top and left run inside the frame, while the right and
        // bottom strips reach 1 px past the frame's right and bottom edges.
        canvas.drawRect(frame.left,frame.top,frame.right+1,frame.top+2,paint);
        canvas.drawRect(frame.left,frame.top+2,frame.left+2,frame.bottom-1,paint);
        canvas.drawRect(frame.right-1,frame.top,frame.right+1,frame.bottom-1,paint);
        canvas.drawRect(frame.left,frame.bottom-1,frame.right+1,frame.bottom+1,paint);
    }

    //扫描区域以外阴影的绘制
    private void drawMask(Canvas canvas, Rect frame, int width, int height) {

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultMaskColor : maskColor);
        // Four rectangles tile the whole canvas around the frame: a full-width band above it, side
        // bands level with it, and a full-width band below; the +1 leaves the frame's bottom and
        // right pixel rows unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    //清除位图
    public void clearResultBitmap(){
        resultBitmap=null;
        // The whole view is invalidated, because both the mask colour and the drawing mode depend
        // on resultBitmap.
        invalidate();

    }

    public void setResultBitmap(Bitmap barcode){
        this.resultBitmap=barcode;
        invalidate();
    }

    //添加要显示的可能结果
    public void addPossibleResult(ResultPoint point){
        // Goes into whichever set onDraw will swap out on its next run; the HashSet keeps no
        // order.
        possibleResults.add(point);
    }

}
