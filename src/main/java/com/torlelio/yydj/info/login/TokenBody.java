/*
 * Token response: body entries hold token1 with cretime and activeTime stored as longs.
 */
package com.torlelio.yydj.info.login;

import java.util.ArrayList;

public class TokenBody {

    public String status;
    public String msg;

    public ArrayList<TokenInfo> body;

    public class TokenInfo{
        public String token1;
        public long cretime;
        public long activeTime;
    }
}
