/*
 * Lists the program's definitions through an FtAdapter. refresh can run on the player's thread, so
 * the adapter's data is replaced at once while the change notice is posted to the view's own
 * thread.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.iplayer.PlayURL;
import com.sn.ott.cinema.carousel.adapter.FtAdapter;

import java.util.List;

/**
 * Picks the definition among those the program offers.
 */
public class FtSelector extends CurtainSelector {

    private final FtAdapter mAdapter;

    public FtSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new FtAdapter(context);
        setAdapter(mAdapter);
    }

    /** Called on the player's callback thread: the list changes at once, the view on its own thread. */
    public void refresh(List<IPlayer.Definition> list, List<PlayURL> urls) {
        mAdapter.refresh(list, urls);
        // post queues the Runnable on the view's UI thread, so notifyDataSetChanged never touches
        // views from the calling thread.
        post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
