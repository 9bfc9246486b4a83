package com.torlelio.yydj.business;

/** 同 UserManager */
public class LoginHelper extends UserManager {
}
