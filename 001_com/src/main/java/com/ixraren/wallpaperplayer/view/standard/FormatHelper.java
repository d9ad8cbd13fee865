/*
 * Static helpers that the standard player views use to fill text views, build titles and time
 * strings, and check playback and network state. The two setText overloads tie a view's visibility
 * to its content: empty content hides the view and anything else shows it. getCurProgramTitle
 * joins the package title with the current or live program title. timeStrHMS turns a millisecond
 * count into a clock string, with a sign in its compact forms.
 */
package com.ixraren.wallpaperplayer.view.standard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.wallpaperplayer.menu.PlayURLMenuGroupMaker;
import com.ixraren.wallpaperplayer.util.ViewUtils;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

import java.util.Formatter;
import java.util.Locale;

public class FormatHelper {
    public static boolean isViewVisible(View view) {
        return ViewUtils.isViewVisible(view);
    }

    /**
     * A resource id of zero or below hides the view instead of setting text, so callers can pass 0
     * or -1 to mean "no message".
     */
    public static void setText(TextView view, int resId) {
        if (resId <= 0) {
            ViewUtils.gone(view);
            return;
        }

        ViewUtils.visable(view);
        view.setText(resId);
    }

    /**
     * Null and empty text both hide the view. Any other text makes it visible before setting it.
     */
    public static void setText(TextView view, CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            ViewUtils.gone(view);
            return;
        }

        ViewUtils.visable(view);
        view.setText(s);
    }

    public static String getQualityTitle(Context context, PlayPackage.Quality quality) {
        return PlayURLMenuGroupMaker.getName(context, quality);
    }

    /**
     * Returns null when no package is bound. Otherwise it returns "package-program" when both
     * titles are non-empty, just the one that is non-empty, or "" when neither is set; for
     * example, "News" and "Morning" give "News-Morning".
     */
    public static String getCurProgramTitle(PlayInfoForUI info) {
        if (info.mPackage == null)
            return null;

        StringBuilder sb = new StringBuilder();
        String pt = info.mPackage.getProp(PlayPackage.PROP_TITLE);
        String rt = "";
        if (info.mProgram != null) {
            // When the program carries a live programme list and a valid live index, the title of
            // the entry at that index is used. A missing index (default -1) or an out-of-range
            // index falls back to the program's own title.
            int livePos = info.mProgram.getPropDef(PlayProgram.PROP_LIVE_INDEX, -1);
            PlayProgram[] livePrograms = info.mProgram.hasProp(PlayProgram.PROP_LIVE_PROGRAMS) ? info.mProgram.getProp(PlayProgram.PROP_LIVE_PROGRAMS).get() : null;
            if (livePrograms != null && livePos >= 0 && livePos < livePrograms.length) {
                rt = livePrograms[livePos].getPropDef(PlayProgram.PROP_TITLE, "");
            } else {
                rt = info.mProgram.getProp(PlayProgram.PROP_TITLE);
            }
        }


        if (!TextUtils.isEmpty(pt)) {
            sb.append(pt);
            if (!TextUtils.isEmpty(rt)) {
                sb.append("-");
                sb.append(rt);
            }
        } else if (!TextUtils.isEmpty(rt)) {
            sb.append(rt);
        }
        return sb.toString();
    }

    public static boolean isTvInput(PlayPackage p) {
        return p != null && p.getPropDef(PlayPackage.PROP_URL, "").startsWith("input:///");
    }

    /**
     * Reports false when the connectivity service is unavailable or there is no active network.
     * Otherwise it reports whether the active network is connected.
     */
    public static boolean isNetWorkConnected(PlayInfoForUI info) {
        ConnectivityManager cm = ((ConnectivityManager) info.mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * The input is in milliseconds and is truncated to whole seconds; for example, 3725000 gives 1
     * h 2 m 5 s. With mustShowHour that prints "01:02:05", without it "+1:02:05", and 65000 gives
     * "+01:05".
     */
    public static String timeStrHMS(long time, boolean mustShowHour) {
        int totalSeconds = (int) (time / 1000);

        // Java's remainder keeps the sign, so -65000 ms gives seconds -5, minutes -1 and hours 0.
        // The short branch then prints "01:05" from absolute values and prefixes "-", giving
        // "-01:05"; zero prints "00:00" with no sign.
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);
        String rt;
        if (mustShowHour) {
            rt = mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
            mFormatter.close();
        } else if (hours > 0) {
            rt = mFormatter.format("%d:%02d:%02d", hours, Math.abs(minutes), Math.abs(seconds)).toString();
            rt = "+" + rt;
            mFormatter.close();
        } else {
            rt = mFormatter.format("%02d:%02d", Math.abs(minutes), Math.abs(seconds)).toString();
            if (minutes > 0 || seconds > 0) {
                rt = "+" + rt;
            }

            if (minutes < 0 || seconds < 0) {
                rt = "-" + rt;
            }
            mFormatter.close();
        }

        return rt;
    }
}
