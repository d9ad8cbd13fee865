/*
 * Stand-in for android.support.media.tv.ChannelLogoUtils (support-tv-provider, served only on
 * Google's Maven): writes a channel's logo to the TV provider.
 */
package android.support.media.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;
import android.util.Log;

import java.io.OutputStream;

public final class ChannelLogoUtils {

    private ChannelLogoUtils() {
    }

    public static boolean storeChannelLogo(Context context, long channelId, Bitmap logo) {
        // A null logo returns false in this stub; the library's version has no such check.
        if (logo == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            return out != null && logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.e("ChannelLogoUtils", "storeChannelLogo failed: " + e);
            return false;
        }
    }
}
