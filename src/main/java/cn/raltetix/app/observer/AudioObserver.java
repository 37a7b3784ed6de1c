/*
 * Holds one lazily created Observable shared through getAudioObserver; setMessage marks it changed
 * and pushes a MediaInfo to every registered observer.
 */
package cn.raltetix.app.observer;

import cn.raltetix.app.model.MediaInfo;

import java.util.Observable;

/**
 * 观察者模式
 * 
 */
public class AudioObserver extends Observable {

	public static AudioObserver audioParentObserver;

	public static AudioObserver getAudioObserver() {
		
		if (audioParentObserver == null)
			audioParentObserver = new AudioObserver();
		return audioParentObserver;
	}

	public void setMessage(MediaInfo info) {
		audioParentObserver.setChanged();
		audioParentObserver.notifyObservers(info);
	}
}
