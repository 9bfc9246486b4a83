/*
 * Login response: status, msg and a body list of entries, each with a uid and two long status
 * values.
 */
package com.torlelio.yydj.info.login;

import java.util.ArrayList;

public class LoginBody {

    public String status;
    public String msg;

    public ArrayList<LoginInfo> body;

    public class LoginInfo{
        public long meteStatus;
        public long messageStatus;
        public long uid;

    }
}
