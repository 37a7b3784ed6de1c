/*
 * A shared Observable that broadcasts network type changes. getNetChangeObserver lazily creates
 * one static instance, and setNetType marks that instance changed and passes the type to its
 * observers.
 */
package com.mellalor.myrecycleview.listview;

import java.util.Observable;

public class NetChangeObserver extends Observable {

    public static NetChangeObserver netChangeObserver;
    public static NetChangeObserver getNetChangeObserver() {
        if (netChangeObserver == null) {
            netChangeObserver = new NetChangeObserver();
        }
        return netChangeObserver;
    }

    public void setNetType(int networkType) {
        netChangeObserver.setChanged();
        netChangeObserver.notifyObservers(networkType);
    }

}
