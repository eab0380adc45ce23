package com.yysg;

/** What the splash shows: the images of the list, the video, or the images and then the video. */
public enum SplashTypeEnum {
    IMAGE, VIDEO, ALL
}
