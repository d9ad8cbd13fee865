/*
 * Keeps Android TV home-screen preview channels and their preview programs in step with Playlist
 * and Clip objects, through the TvContract content provider and the support-library
 * TvContractCompat builders. insertChannel creates a channel for a Playlist, asks for it to be
 * shown, stores a logo and inserts every Clip as a program. The row ids the provider returns are
 * written back onto the Playlist and Clip objects, and updateChannel, updateProgram and
 * deleteProgram later address rows by those ids. queryChannels rebuilds Playlists from stored
 * channels and loadPrograms fills one Playlist's clips, so a Playlist must carry its channel id
 * before its programs are loaded. Every method makes blocking provider calls and is marked for
 * worker threads.
 */
package com.ixraren.tvsports.sony.channel;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.annotation.DrawableRes;
import android.support.annotation.WorkerThread;
import android.support.media.tv.Channel;
import android.support.media.tv.ChannelLogoUtils;
import android.support.media.tv.PreviewProgram;
import android.support.media.tv.TvContractCompat;
import android.support.media.tv.TvContractCompat.Channels;
import android.support.media.tv.TvContractCompat.PreviewPrograms;
import android.util.Log;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.StartActivity;
import com.ixraren.tvsports.sony.channel.entity.Clip;
import com.ixraren.tvsports.sony.channel.entity.Playlist;

import java.util.HashMap;
import java.util.List;

public class ChannelDao {

    private static final String[] CHANNEL_BROWSABLE_PROJECTION = {
            BaseColumns._ID,
            Channels.COLUMN_INTERNAL_PROVIDER_ID,
            Channels.COLUMN_BROWSABLE
    };

    /**
     * queryChannels reads this cursor by position: 0 id, 1 display name, 4 app link URI, 5
     * internal provider id, 6 browsable. Reordering or inserting columns silently shifts those
     * reads.
     */
    private static final String[] CHANNEL_PROJECTION = {
            BaseColumns._ID,
            Channels.COLUMN_DISPLAY_NAME,
            Channels.COLUMN_DESCRIPTION,
            Channels.COLUMN_INPUT_ID,
            Channels.COLUMN_APP_LINK_INTENT_URI,
            Channels.COLUMN_INTERNAL_PROVIDER_ID,
            Channels.COLUMN_BROWSABLE
    };

    /**
     * loadPrograms reads columns 0 to 10 by position in exactly this order, so any change here
     * must be matched there.
     */
    private static final String[] PROGRAM_PROJECTION = {
            BaseColumns._ID,
            PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID,
            PreviewPrograms.COLUMN_TITLE,
            PreviewPrograms.COLUMN_SHORT_DESCRIPTION,
            PreviewPrograms.COLUMN_POSTER_ART_URI,
            PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO,
            PreviewPrograms.COLUMN_INTENT_URI,
            PreviewPrograms.COLUMN_INTERACTION_TYPE,
            PreviewPrograms.COLUMN_INTERACTION_COUNT,
            PreviewPrograms.COLUMN_BROWSABLE,
            PreviewPrograms.COLUMN_WEIGHT
    };

    @WorkerThread
    private static void saveChannelLogo(Context context, long channelId,
                                       @DrawableRes int logoResourceId) {
        // Decodes the drawable into a bitmap and stores it as the logo of the given channel row;
        // decoding and storing both block.
        ChannelLogoUtils.storeChannelLogo(context, channelId, BitmapFactory.decodeResource(
                context.getResources(), logoResourceId));
    }

    private static String getInputId(Context context) {
        // Every channel this class inserts gets the input id derived from the StartActivity
        // component.
        return TvContractCompat.buildInputId(
                new ComponentName(context, StartActivity.class.getName()));
    }

    /**
     * Inserts a channel into the database.
     */
    @WorkerThread
    @TargetApi(Build.VERSION_CODES.O)
    public static long insertChannel(Context context, Playlist playlist) {
        String inputId = getInputId(context);
        Channel channel = new Channel.Builder()
                .setDisplayName(playlist.getDisplayName())
                .setDescription(playlist.getDescription())
                .setType(Channels.TYPE_PREVIEW)
                .setInputId(inputId)
                .setAppLinkIntentUri(Uri.parse(playlist.getAppLinkIntentUri()))
                .setInternalProviderId(playlist.getInternalProviderId())
                .build();
        ContentResolver resolver = context.getContentResolver();
        // On success the provider returns the URI of the new channel row.
        Uri channelUri = resolver.insert(Channels.CONTENT_URI, channel.toContentValues());
        // A null or empty URI means nothing was stored, so 0 is returned instead of an id and no
        // logo or programs are written.
        if (channelUri == null || channelUri.equals(Uri.EMPTY)) {
            Log.e("TvSportsProvider", "Insert channel failed");
            return 0;
        }
        // parseId takes the numeric last path segment of the returned URI as the channel id.
        long channelId = ContentUris.parseId(channelUri);
        // Asks the system to make the new channel visible on the home screen.
        TvContractCompat.requestChannelBrowsable(context, channelId);
        // The id is kept on the playlist so later updateChannel and loadPrograms can find this
        // row.
        playlist.setChannelId(channelId);
        saveChannelLogo(context, channelId, R.drawable.channel_logo);

        List<Clip> clips = playlist.getClips();
        // Weights count down from the clip count: with 3 clips the first gets 3, the second 2 and
        // the last 1, keeping the playlist order in the stored weights.
        int weight = clips.size();
        for (int i=0; i<clips.size(); i++) {
            // A failed program insert is only logged by insertProgram, so the channel id is still
            // returned and that clip keeps no new program id.
            insertProgram(context, clips.get(i), channelId, weight);
            weight--;
        }
        return channelId;
    }

    /**
     * Delete a channel from the database.
     */
    @WorkerThread
    public static void deleteChannel(Context context, long channelId) {
        ContentResolver resolver = context.getContentResolver();
        // buildChannelUri targets the single channel row; a count below 1 is only logged, and
        // nothing is thrown.
        int rowsDeleted = resolver.delete(TvContractCompat.buildChannelUri(channelId), null, null);
        if (rowsDeleted < 1) {
            Log.e("TvSportsProvider", "Delete channel failed");
        }
    }

    /**
     * Inserts a program into the database.
     */
    @WorkerThread
    static void insertProgram(Context context, Clip clip,
                                     long channelId, int weight) {
        // The internal provider id is what loadPrograms requires; rows stored without one are
        // skipped when loading.
        String internalProviderId = clip.getInternalProviderId();
        PreviewProgram previewProgram = new PreviewProgram.Builder()
                .setChannelId(channelId)
                .setTitle(clip.getTitle())
                .setDescription(clip.getDescription())
                .setPosterArtUri(Uri.parse(clip.getPosterArtUri()))
                .setIntentUri(Uri.parse(clip.getIntentUri()))
                .setInternalProviderId(internalProviderId)
                .setWeight(weight)
                .setPosterArtAspectRatio(clip.getPosterArtAspectRatio())
                .setType(5)
                .build();
        ContentResolver resolver = context.getContentResolver();
        Uri programUri = resolver.insert(TvContractCompat.PreviewPrograms.CONTENT_URI,
                previewProgram.toContentValues());
        // A null or empty URI means the insert failed; the clip's program id is then left as it
        // was.
        if (programUri == null || programUri.equals(Uri.EMPTY)) {
            Log.e("TvSportsProvider", "Insert program failed");
        } else {
            long programId = ContentUris.parseId(programUri);
            // updateProgram and deleteProgram address the row through this stored program id.
            clip.setProgramId(programId);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @WorkerThread
    static void updateProgram(Context context,
                              Clip clip) {
        // The URI points at one preview program row, so the clip must already hold a program id
        // from insertProgram or loadPrograms.
        Uri uri = TvContractCompat.buildPreviewProgramUri(clip.getProgramId());
        try (
                Cursor cursor = context.getContentResolver()
                        .query(uri, null, null, null, null);
        ) {
            // When the row is missing, the failure is logged and nothing is written.
            if(cursor == null || !cursor.moveToFirst()){
                Log.e("TvSportsProvider", "moveToFirst-Update program failed");
            }else{

                // Program already exist.
                PreviewProgram existingProgram = PreviewProgram.fromCursor(cursor);
                // The builder starts from the stored row, so channel id, weight, type and internal
                // provider id are kept and only the title, description, poster, aspect ratio and
                // intent change.
                PreviewProgram.Builder updatedBuilder = new PreviewProgram.Builder(existingProgram)
                        .setTitle(clip.getTitle())
                        .setDescription(clip.getDescription())
                        .setPosterArtUri(Uri.parse(clip.getPosterArtUri()))
                        .setPosterArtAspectRatio(clip.getPosterArtAspectRatio())
                        .setIntentUri(Uri.parse(clip.getIntentUri()));
                PreviewProgram updatedProgram = updatedBuilder.build();
                // The full row values are written back; fewer than 1 updated row is only logged.
                if (context.getContentResolver().update(uri, updatedProgram.toContentValues(), null,
                        null) < 1) {
                    Log.e("TvSportsProvider", "Update program failed");
                }
            }
        }

    }

    /**
     * Remove a preview program from the database.
     */
    @WorkerThread
    static void deleteProgram(Context context, long programId) {
        ContentResolver resolver = context.getContentResolver();
        // Removes one program row by id; a missing row gives 0 deleted and only a log entry.
        int rowsDeleted = resolver.delete(TvContractCompat.buildPreviewProgramUri(programId),
                null, null);
        if (rowsDeleted < 1) {
            Log.e("TvSportsProvider", "Delete program failed");
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @WorkerThread
    public static HashMap<Long, Playlist> queryChannels(Context context){
        // Maps channel id to a rebuilt Playlist; a null cursor returns the empty map.
        HashMap<Long, Playlist> channels = new HashMap<>();
        try (
                Cursor cursor = context.getContentResolver().query(Channels.CONTENT_URI, CHANNEL_PROJECTION, null, null, null);
        ) {
            if (cursor == null){
                return channels;
            }
            while (cursor.moveToNext()) {
                long channelId = cursor.getLong(0);
                // Any nonzero value in the browsable column counts as visible.
                boolean browsable = cursor.getInt(6) != 0;

                // Channels the user has hidden are removed
                if (!browsable) {
                    // The delete happens while this cursor is still being read, and the hidden
                    // channel is left out of the returned map.
                    deleteChannel(context, channelId);
                    continue;
                }
                String displayName = cursor.getString(1);
                String appUri = cursor.getString(4);
                String internalProviderId = cursor.getString(5);
                // Description is passed as null, and no clips are read here; loadPrograms fills
                // them separately.
                Playlist p = new Playlist(displayName, null, internalProviderId, appUri);
                p.setChannelId(channelId);
                channels.put(channelId, p);
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the channels gathered so far are still returned.
            e.printStackTrace();
        }
        return channels;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @WorkerThread
    static void updateChannel(Context context,
                             Playlist playlist) {
        // Requires the channel id set by insertChannel or queryChannels.
        Uri channelUri = TvContractCompat.buildChannelUri(playlist.getChannelId());
        try (
                Cursor cursor = context.getContentResolver().query(channelUri, null, null, null, null);
        ) {
            // moveToFirst only repositions the cursor, so calling it here as well does not change
            // the check on the next line.
            Log.e("TvSportsProvider", "updateChannel--cursor=" + (cursor == null ? "null" : cursor.moveToFirst()));
            if(cursor == null || !cursor.moveToFirst()){
                Log.e("TvSportsProvider", "moveToFirst-Update channel failed");
            }else{
                // Channel already exist.
                Channel.Builder builder = new Channel.Builder();
                        builder.setDisplayName(playlist.getDisplayName())
                        .setDescription(playlist.getDescription())
                        .setAppLinkIntentUri(Uri.parse(playlist.getAppLinkIntentUri()))
                        .setInternalProviderId(playlist.getInternalProviderId());
                Channel channel = builder.build();
                // Fewer than 1 updated row is only logged.
                if (context.getContentResolver().update(channelUri, channel.toContentValues(), null, null) < 1) {
                    Log.e("TvSportsProvider", "Update channel failed");
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @WorkerThread
    public static void loadPrograms(Context context, Playlist playlist) {
        // Limits the query to programs belonging to this playlist's channel.
        Uri programsUri = TvContractCompat.buildPreviewProgramsUriForChannel(playlist.getChannelId());
        try (
                Cursor cursor = context.getContentResolver().query(programsUri, PROGRAM_PROJECTION, null, null, null)
        ) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Rows without an internal provider id are skipped, so only programs that
                    // carry one become clips.
                    if (!cursor.isNull(1)) {
                        String internalProviderId = cursor.getString(1);
                        long programId = cursor.getLong(0);
                        String title = cursor.getString(2);
                        String des = cursor.getString(3);
                        String posterArtUri = cursor.getString(4);
                        // Column 5 is the poster art aspect ratio and is passed on to the clip as
                        // its poster art type.
                        int posterArtType = cursor.getInt(5);
                        String intentUri = cursor.getString(6);
                        // The interaction count is read but not used
                        if (!cursor.isNull(7) && !cursor.isNull(8) && cursor.getInt(7) == 0) {
                            cursor.getInt(8);
                        }

                        // Browsable stays the raw integer from the row and is not turned into a
                        // boolean.
                        int browsable = cursor.getInt(9);
                        int weight = cursor.getInt(10);

                        // Each clip keeps its program id, browsable flag and weight from the row,
                        // so later updateProgram and deleteProgram calls can address it.
                        Clip clip = new Clip(internalProviderId, title, des, posterArtUri, intentUri, posterArtType);
                        clip.setProgramId(programId);
                        clip.setBrowsable(browsable);
                        clip.setWeight(weight);
                        playlist.addClip(clip);
                    }
                }
            }
        }
    }
}
