/*
 * Declares an empty class with no fields or methods.
 */
package com.torlelio.yydj.info;

public class CommentEdit {
}
