// Stand-in for Umeng share's Config (com.umeng.socialize), written from the app's callers.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
