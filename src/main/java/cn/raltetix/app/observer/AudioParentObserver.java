/*
 * Lazily creates one shared Observable; setMessage calls setChanged first because Observable skips
 * notification otherwise, then passes the MediaInfo to each observer.
 */
package cn.raltetix.app.observer;

import cn.raltetix.app.model.MediaInfo;

import java.util.Observable;

/**
 * 观察者模式
 * 
 */
public class AudioParentObserver extends Observable {

	public static AudioParentObserver audioParentObserver;

	public static AudioParentObserver getAudioParentObserver() {
		
		if (audioParentObserver == null)
			audioParentObserver = new AudioParentObserver();
		return audioParentObserver;
	}

	public void setMessage(MediaInfo status) {
		audioParentObserver.setChanged();
		audioParentObserver.notifyObservers(status);
	}
}
