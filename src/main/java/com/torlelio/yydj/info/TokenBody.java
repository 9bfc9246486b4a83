/*
 * Holds a reply whose body lists TokenInfo items, each a token string and two long values.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class TokenBody {

    public String status;
    public String msg;
    public ArrayList<TokenInfo> body;

    public class TokenInfo{

        public String token1;
        public long activeTime;
        public long cretime;
    }
}
