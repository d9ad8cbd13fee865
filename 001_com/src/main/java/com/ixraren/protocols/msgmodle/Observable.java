/*
 * Keeps a list of IObserver instances and pushes a value to them only after a subclass has marked
 * a change. notifyObservers copies the list and clears the changed flag under the lock, then calls
 * each update outside it, so observers may be added or removed during delivery without affecting
 * that round.
 */
package com.ixraren.protocols.msgmodle;

import com.ixraren.protocols.utils.LogUtils;

import java.util.ArrayList;

public class Observable {

    private boolean changed = false;
    private ArrayList<IObserver> observers;

    public Observable() {
        observers = new ArrayList<IObserver>();
    }

    /**
     * Returns the backing list itself, not a snapshot.
     */
    public ArrayList<IObserver> getObservers() {
        return observers;
    }

    public void addObserverList(ArrayList<IObserver> observerList) {
        if (observerList != null) {
            for (IObserver loop : observerList) {
                addObserver(loop);
            }
        }
    }

    public synchronized void addObserver(IObserver o) {
        if (null == o) {
            throw new NullPointerException();
        }
        // Duplicates are ignored, so an observer receives each notification once.
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    public synchronized void deleteObserver(IObserver o) {
        observers.remove(o);
    }
	
	public synchronized void clearObserver() {
		observers.clear();
	}

    public void notifyObservers() {
        notifyObservers(null);
    }

    public void notifyObservers(Object type) {
        /*
         * a temporary array buffer, used as a snapshot of the state of current
		 * Observers.
		 */
        IObserver[] arrLocal;

        synchronized (this) {
            // Without a prior setChanged the call does nothing, and a second notify after one
            // delivery also does nothing.
            if (!hasChanged()) {
                return;
            }
            arrLocal = observers.toArray(new IObserver[observers
                    .size()]);
            clearChanged();
        }

        LogUtils.d("Observers", "notifyObservers msgCode: " + (type instanceof Msg ? ((Msg) type).msgCode : type)
                + "; thread name: " + Thread.currentThread().getName());
        // Walks the snapshot backwards, so the most recently added observer is updated first.
        for (int i = arrLocal.length - 1; i >= 0; i--) {
            arrLocal[i].update(this, type);
        }
    }

    public synchronized void deleteObservers() {
        observers.clear();
    }

    protected synchronized void setChanged() {
        changed = true;
    }

    protected synchronized void clearChanged() {
        changed = false;
    }

    public synchronized boolean hasChanged() {
        return changed;
    }

    public synchronized int countObservers() {
        return observers.size();
    }
    
    public synchronized void selfDestroy() {
    	clearObserver();
    }
}
