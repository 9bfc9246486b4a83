/*
 * Tracks which of a fixed number of paged responses have arrived, with one slot per page for
 * results, so callers can check whether all earlier pages are in.
 */
package com.torlelio.yydj.business;

import java.util.List;

public class NetworkBusiness {
    //判断每一次的请求是否都返回结果
    public Boolean[] responseQueue;
    public List[] tempResponse;
    public NetworkBusiness(int totalpage){
        responseQueue=new Boolean[totalpage];
        tempResponse=new List[totalpage];
        for(int i=0;i<responseQueue.length;i++){
            responseQueue[i]=false;
        }
        // totalpage must be at least 1, since page 0 is marked received unconditionally.
        responseQueue[0]=true;
        for (int i=0;i<tempResponse.length;i++){
            tempResponse[i]=null;
        }
    }
    public boolean isOrdered(int index){
        for(int i=0;i<index;i++){
            if(!responseQueue[i]){
                return false;
            }
        }
        return true;
    }
}
