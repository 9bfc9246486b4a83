// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: what a finished share hands back.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
