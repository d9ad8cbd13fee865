package com.ixraren.tvsports.keyboard;

/**
 * The interface to listener event of SoftKeyboard.
 */
public interface SoftKeyBoardListener {
    /**
     * Called when the soft keyboard has a commit event.
     * 
     * @param softKey The clicked soft key.
     */
    public void onCommitText(SoftKey softKey);
}
