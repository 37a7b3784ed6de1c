/*
 * Shares one lazily built Observable through getSignObserver; setMessage flags a change and
 * notifies all observers with a null argument.
 */
package cn.raltetix.app.observer;

import java.util.Observable;

/**
 * 观察者模式
 * 
 */
public class SignObserver extends Observable {

	public static SignObserver signObserver;

	public static SignObserver getSignObserver() {
		
		if (signObserver == null)
			signObserver = new SignObserver();
		return signObserver;
	}

	public void setMessage() {
		signObserver.setChanged();
		signObserver.notifyObservers();
	}
}
