/*
 * Binds article entries to list rows, using the first element of the article list's body as its
 * data. Rows reuse views through a holder kept in the view's tag. A row shows a date header only
 * where its push date differs from the row above, so the articles of one day fall under a single
 * header. The header reads "Today" when the date equals the current system date, and otherwise a
 * short form such as "Jun.16".
 */
package com.torlelio.yydj.ui.home1;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.utils.ImageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Home1ListAdapter extends BaseAdapter{

    private Activity   context;
    private ArticleList mArticleList ;
    private List<Obj> articles;
    public Home1ListAdapter(Activity context, ArticleList mArticleList) {
        this.context = context;
        this.mArticleList = mArticleList;
        // Only body element 0 is used; an empty body throws here, at construction.
        articles =  this.mArticleList.getBody().get(0).getObjs();
    }
    @Override
    public int getCount() {
        return articles.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder holder;

        // A recycled row keeps its previous content, so every branch below sets the header
        // visibility again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home1_list_item2, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (MyViewHolder) convertView.getTag();


        Obj obj = mArticleList.getBody().get(0).getObjs().get(position);
        Obj prevObj = null;
        // Row 0 has no row above it, so its header shows whenever it has a push date.
        if(position != 0){
        	prevObj = mArticleList.getBody().get(0).getObjs().get(position - 1);
        }
        
        if (obj != null) {
        	if(!TextUtils.isEmpty(obj.getPushTime())){
        		if(prevObj == null || !obj.getPushTime().equals(prevObj.getPushTime())){
		        	holder.tv_time.setVisibility(View.VISIBLE);
		        	String time;
		        	// Push dates are compared as plain strings with today's "yyyy-MM-dd", so they
		        	// must be in exactly that form for "Today" to appear; for example, on
		        	// 2014-06-16 a row dated "2014-06-16" shows "- Today -".
		        	if((obj.getPushTime()).equals(getTime())){
		        		time = "- " + months[0] + " -";
		        	}else{
		        		String formattedTime = formatTime(obj.getPushTime());
		        		time = "- " + formattedTime + " -";
		        	}
		        	holder.tv_time.setText(time);
		        	holder.isHaveTitle = true;
		        	// The script font is loaded from the assets again on each header bind.
		        	Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/SnellRoundhand-BlackScript.otf");
		        	holder.tv_time.setTypeface(tf);
		        	// The empty listener makes the header clickable, so a tap on it is taken by
		        	// the header rather than by the row.
		        	holder.tv_time.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
		        	
        		}else{
        			holder.tv_time.setVisibility(View.GONE);
                	holder.isHaveTitle = false;
        		}
        	}else{
        		holder.tv_time.setVisibility(View.GONE);
            	holder.isHaveTitle = false;
        	}
            
            
            // Image and overlay share one params object of full width and Constant.itemHeight, so
            // every row's picture has the same height.
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, Constant.itemHeight);
            holder.image.setLayoutParams(params2);
            ImageUtil.show8_big(holder.image, obj.getImg());
            holder.title.setText(obj.getTitle());
            holder.overlay.setLayoutParams(params2);
            // A videoExist of 1 shows the video icon and any other value shows the article icon;
            // when it is null, the icon is not set in this bind.
            if(obj.getVideoExist() != null){
            	 if(((obj.getVideoExist()).intValue()) == 1){
                 	holder.type.setImageResource(R.drawable.shipin_14_02);
                 }else{
                 	holder.type.setImageResource(R.drawable.wenzhang);
                 }
            }
           
            holder.metadata.setText(obj.getMeteDatas());

            holder.column.setText(obj.column);

        }

        return convertView;


    }

    public class MyViewHolder {
        ImageView image, type;
        TextView title,metadata;
        TextView tv_time;
        TextView column;
        RelativeLayout overlay;
        /**
         * Set true when this row shows a date header and false otherwise.
         */
        public boolean isHaveTitle = false;

        public MyViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.home1_list_item_image);
            overlay = (RelativeLayout) itemView.findViewById(R.id.home2_list_item_overlay);
            title = (TextView) itemView.findViewById(R.id.home1_list_item_title);
            type = (ImageView) itemView.findViewById(R.id.home2_article_type);
            metadata = (TextView) itemView.findViewById(R.id.list_metadata);
            column = (TextView) itemView.findViewById(R.id.list_column);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }
    
    
    /**
	 * Index 0 is "Today", indexes 1-12 are the month abbreviations Jan..Dec
	 */
	public static String[] months = { "Today","Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	/**
	 * 把2014-06-16转换为Jun.16 这种格式
	 * @param time
	 * @return
	 */
	public static String formatTime(String time){
		 // Expects "yyyy-MM-dd": characters 5 and 6 give the month and the rest gives the day, so
		 // "2014-06-16" gives month "06" → 6 → months[6] = "Jun" and day "16", returning "Jun.16".
		 // A shorter string throws StringIndexOutOfBoundsException, and a non-numeric month throws
		 // NumberFormatException.
		 String month = time.substring(5,7);
		 String day = time.substring(8);
		int i =Integer.parseInt(month);
		String str = months[i];
		return str+"."+day;
		
	}
	
	/**
	 * 获取当前系统日期
	 */
	public static String getTime() {
		//取时间  
		Date tt=new Date();  
		// Uses the device's default time zone and the same "yyyy-MM-dd" pattern that getView
		// compares push dates against.
		DateFormat adf=new SimpleDateFormat("yyyy-MM-dd");  
		return adf.format(tt);  
		  
    }

}
