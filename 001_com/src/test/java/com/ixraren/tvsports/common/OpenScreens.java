/*
 * A JUnit rule that keeps a stack of activity controllers. open builds one from a class and an
 * intent and runs setup; closedAfter registers a controller the test drives itself; after closes
 * whatever is left. A test may call close early, which empties the stack, so the rule's own after
 * call then has nothing to close.
 */
package com.ixraren.tvsports.common;

import android.app.Activity;
import android.content.Intent;

import com.ixraren.player.WallpaperContext;
import com.ixraren.wallpaperplayer.media.MediaProgramPlayerPool;
import com.ixraren.wallpaperplayer.player.PlayTaskManager;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, closed after it (in a finally, passed or failed) as a user leaving them
 * closes them: a screen left started stays in counts the later tests share, such as the statistics
 * SDK's started activities, whose last stop sends the app-stop log. A test class holds one as
 * {@code @Rule public final OpenScreens screens = new OpenScreens();}.
 */
public final class OpenScreens extends ExternalResource {

    /**
     * push puts the newest controller first, so pop in close takes the last opened first.
     */
    private final Deque<ActivityController<?>> opened = new ArrayDeque<>();

    /** The screen the intent names (null: none), created, started and resumed as the system opens it. */
    public <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // Registered before setup, so a screen whose setup throws is still closed after the test.
        return closedAfter(Robolectric.buildActivity(screen, intent)).setup();
    }

    /** A screen the test takes through its lifecycle itself; what it leaves open is closed after. */
    public <T extends Activity> ActivityController<T> closedAfter(ActivityController<T> screen) {
        opened.push(screen);
        return screen;
    }

    @Override
    protected void after() {
        close();
    }

    /**
     * Closes the screens still open, the last opened first, each from the state the test left it in (a
     * closed one stays as it is). The wallpaper player's process-wide parts are left as a device leaves
     * them for the next screen: a screen's video display leaves the player pool, as the pool's destroy
     * callback (registered on the first test's Application only) does, and the task stacks a closing
     * video view paused resume, as the next screen's video view attaching resumes them.
     */
    public void close() {
        while (!opened.isEmpty()) {
            ActivityController<?> screen = opened.pop();
            // Takes the activity from whatever state it is in through to destroyed.
            screen.close();
            if (WallpaperContext.getInstance() != null) {
                MediaProgramPlayerPool.getInstance().removeDisplay(screen.get());
                PlayTaskManager.getInstance().resume();
            }
        }
    }
}
