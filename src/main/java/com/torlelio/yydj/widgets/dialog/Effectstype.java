/*
 * Chooses which entrance animation DKDialog.start() runs. Fadein is also the fallback for unlisted
 * values.
 */
package com.torlelio.yydj.widgets.dialog;

/**
 * DKDialog 弹出时的动画效果
 */
public enum Effectstype {
    Fadein, Slideleft, Slidetop, SlideBottom, Slideright, Shake
}
