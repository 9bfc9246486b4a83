/*
 * Holds five public strings for a name, time, label, question and portrait path.
 */
package com.torlelio.yydj.info;

public class HeardInfo {
   public String name;
   public String time;
   public String label;
   public String question;
   public String headPortrait;
   
}
