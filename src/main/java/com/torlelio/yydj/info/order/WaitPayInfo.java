/*
 * Holds a paged list response: msg and status at the top, then page blocks, each with paging
 * counters and order entries. Each order holds its packages with their image lists.
 */
package com.torlelio.yydj.info.order;

import java.io.Serializable;
import java.util.ArrayList;

public class WaitPayInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String msg;
	public String status;
	/**
	 * Inside this class, Body means the nested WaitPayInfo.Body, not the order Body in the same
	 * package.
	 */
	public ArrayList<Body> body;
	 
	
	  /**
	   * Non-static inner class, so each instance needs an enclosing WaitPayInfo.
	   */
	  public class Body implements Serializable{
        public long rows;
	    public long totalPage;
	    public long pageSize;
	    public long currentPage;
	    public ArrayList<Objs> objs;
		  
	}
	  
	  /**
	   * 订单列表页（fragment/order）把一条订单叫作 ObjsBean
	   */
	  public class ObjsBean implements Serializable{
	  }

	  public class Objs extends ObjsBean{
		  public long order_status;
		  public long   opId;
		  public double  total_price;
		  public String shipCode;   //发货 or 确认收货 
		  public String yun_order_no; //详情
	      public ArrayList<Packages> packages;  //商品
		  
	  }
	  public class Packages implements Serializable{
		  public String gpId;
		  public String shipCode;
		  public long packageStatus;//  0  or 1 or 2
          public ArrayList<String> goodsImg;
	  }
	  
	  
	  
}
