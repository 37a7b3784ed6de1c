package com.mellalor.qiniuplayersdk.utils;

/**
 * Audio-only player of this library. The app only declares a field of this type
 * (RecommendMainPageFragment.mMyAudioClass) and calls nothing on it, so it has no members.
 */
public class MyAudioClass {
}
