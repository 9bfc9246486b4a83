/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.torlelio.yydj.info;

public class ResportInfo {
}
