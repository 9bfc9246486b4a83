/*
 * Holds status, msg and a body list whose items carry one string, sucess, so checks must compare
 * text, for example "0".equals(item.sucess).
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

/**
 * description:催单
 */

public class TicklingInfo {


    /**
     * status : 1
     * msg :
     * body : [{"sucess":0}]
     */

    public String status;
    public String msg;
    public ArrayList<ticklingBody> body;

    public class ticklingBody {
        /**
         * sucess : 0
         */

        public String sucess;
    }
}
