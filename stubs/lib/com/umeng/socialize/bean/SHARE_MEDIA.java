// Stand-in for Umeng's SHARE_MEDIA: only the platform this app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
