package com.torlelio.yydj.info.vote;

/**
 * The type fields are strings holding category codes; voteStatus 1 means normal, other values mean
 * rejected.
 */
public class Body {
	public String type1; //  1.常见病  2.慢性病   3。皮肤   4,。女性用药
	public String type2;  //   1 .哮喘  2.心脏病   3.脏腑结石
	public String type3;  //  具体选项
	public int   voteStatus; //1  正常  2 比例已经满  3 重复投票  4库存不足 5选项异常	
}
