/*
 * Builds and reads a Bundle token that tells its receiver the pid and uid of the process that made
 * it. On API 18 and up, make stores a TokenBinder, and parse asks that binder for the ids with a
 * single transaction code answered in the creating process. On older APIs make stores a parceled
 * TokenInfo instead. parse tries the binder first and falls back to the parcelable, so it also
 * reads bundles made the older way.
 */
package com.ixraren.player;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;
import android.os.RemoteException;

import com.ixraren.base.debug.Log;

public class WallpaperToken {
    
    private static final String KEY_TOKEN_INFO = "com.ixraren.player.token.info";
    private static final String KEY_TOKEN_BINDER = "com.ixraren.player.token.binder";
    
    public static Bundle make() {
        Bundle bundle = new Bundle();
        // Bundle.putBinder exists only from API 18, so older releases carry the ids as plain
        // parcel data with no binder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bundle.putBinder(KEY_TOKEN_BINDER, new TokenBinder());
        }
        else {
            bundle.putParcelable(KEY_TOKEN_INFO, new TokenInfo());
        }
        return bundle;
    }
    
    public static TokenInfo parse(Bundle data) {
        IBinder binder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            binder = data.getBinder(KEY_TOKEN_BINDER);
        }
        if (binder == null) {
            // Yields null when the bundle holds neither key.
            return (TokenInfo) data.getParcelable(KEY_TOKEN_INFO);
        }
        else {
            return TokenBinder.getInfo(binder);
        }
    }
    
    /**
     * Holds the creator's pid and uid; binder is set only by TokenBinder.getInfo and is never
     * written to a parcel.
     */
    public static class TokenInfo implements Parcelable {
        public int pid;
        public int uid;
        public IBinder binder;
        
        public TokenInfo() {
            pid = Process.myPid();
            uid = Process.myUid();
        }
        
        @Override
        public String toString() {
            return "TokenInfo " + uid + "/" + pid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes pid then uid; readFromParcel must read in this same order, and onTransact reuses
         * this method to build its reply.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pid);
            dest.writeInt(uid);
        }
        
        private void readFromParcel(Parcel source) {
            pid = source.readInt();
            uid = source.readInt();
        }
        
        public static final Parcelable.Creator<TokenInfo> CREATOR = new Parcelable.Creator<TokenInfo>() {
            @Override
            public TokenInfo createFromParcel(Parcel source) {
                // The default constructor fills in this process's ids, which readFromParcel then
                // overwrites with the parceled ones.
                TokenInfo token = new TokenInfo();
                token.readFromParcel(source);
                return token;
            }

            @Override
            public TokenInfo[] newArray(int size) {
                return new TokenInfo[size];
            }
        };
    }
    
    public static class TokenBinder extends Binder {

        private static final String TAG = "WallpaperToken";

        private static final int TRANSACTION_getInfo = IBinder.FIRST_CALL_TRANSACTION;
        
        /**
         * The transaction is answered by onTransact in the process that created the binder, so the
         * ids read back are that process's; any failure, such as a dead remote, yields null.
         */
        public static TokenInfo getInfo(IBinder binder) {
            TokenInfo info = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                binder.transact(TRANSACTION_getInfo, data, reply, 0);
                info = new TokenInfo();
                info.readFromParcel(reply);
                info.binder = binder;
            }
            catch (Exception e) {
                Log.d(TAG, "getInfo", e);
                info = null;
            }
            return info;
        }
        
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            if (code == TRANSACTION_getInfo) {
                new TokenInfo().writeToParcel(reply, 0);
                return true;
            }
            
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
    }
    
}
