/*
 * Keeps one lazily built shared Observable, returned by getAudioObserver, whose setMessage marks
 * it changed and notifies every registered observer with a null argument.
 */
package cn.raltetix.app.observer;

import java.util.Observable;

/**
 * 观察者模式
 * 
 */
public class LoginSuccessObserver extends Observable {

	public static LoginSuccessObserver loginSuccessObserver;

	public static LoginSuccessObserver getAudioObserver() {
		
		if (loginSuccessObserver == null)
			loginSuccessObserver = new LoginSuccessObserver();
		return loginSuccessObserver;
	}

	public void setMessage() {
		loginSuccessObserver.setChanged();
		loginSuccessObserver.notifyObservers();
	}
}
