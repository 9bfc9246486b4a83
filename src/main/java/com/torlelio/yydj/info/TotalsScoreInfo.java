package com.torlelio.yydj.info;

import java.util.List;

public class TotalsScoreInfo {


    /**
     * status : 1
     * msg :
     * body : [{"credit":3.7}]
     */

    public String status;
    public String msg;
    public List<TotalsScoreBody> body;

    /**
     * Sample credit is 3.7, so the field is a double.
     */
    public class TotalsScoreBody{
        /**
         * credit : 3.7
         */

        public double credit;
    }
}
