/*
 * Holds a status snapshot for the player that can be copied, sent between processes as a Parcel
 * and dumped for debugging. The outer PlayStatus pairs a package-level state with an optional
 * ProgramStatus and an optional DataStatus, and its copy constructor deep-copies both so the copy
 * shares no mutable state. ProgramStatus packs a buffer percentage and paired ready, buffering,
 * seeking and switching flags into one AtomicInteger. It updates that word with compare-and-set
 * loops so concurrent changes to those bits are not lost. DataStatus carries speed and end markers
 * plus a local update time that the Parcel does not carry.
 */
package com.ixraren.player.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayStatus implements Parcelable, Dumpable {

    public static final String TAG = "PlayStatus";

    public static final Creator<PlayStatus> CREATOR = new Creator<PlayStatus>() {
        @Override
        public PlayStatus createFromParcel(Parcel in) {
            return new PlayStatus(in);
        }

        @Override
        public PlayStatus[] newArray(int size) {
            return new PlayStatus[size];
        }
    };

    public enum PackageState {
        FREE,
        STARTING,
        PLAYING,
        PAUSED,
        STOPPING,
        STOPPED,
        ERROR,
    }

    public enum ProgramState {
        IDLE,
        INITIALIZING,
        INITIALIZED,
        PREPARING,
        PREPARED,
        STARTED,
        PAUSED,
        COMPLETED,
        STOPPED,
        ERROR,
    }

    private PackageState mPackageState = PackageState.FREE;
    private ProgramStatus mProgramStatus;
    private DataStatus mDataStatus;
    
    public PlayStatus() {
    }

    private PlayStatus(Parcel in) {
        // The state travels as its ordinal and is looked up in values(), so both ends must share
        // the same PackageState order; an out-of-range int throws ArrayIndexOutOfBoundsException.
        mPackageState = PackageState.values()[in.readInt()];
        // Either nested status may be null; writeParcelable records a null marker and
        // readParcelable returns null for it.
        mProgramStatus = in.readParcelable(PlayStatus.class.getClassLoader());
        mDataStatus = in.readParcelable(PlayStatus.class.getClassLoader());
    }

    /**
     * Deep copy: nested statuses are cloned, so later changes to the source do not show in the
     * copy. The cloned DataStatus gets a fresh update time from apply rather than the source's
     * time.
     */
    public PlayStatus(PlayStatus status) {
        mPackageState = status.mPackageState;
        if (status.mProgramStatus != null)
            mProgramStatus = new ProgramStatus(status.mProgramStatus);
        if (status.mDataStatus != null)
            mDataStatus = new DataStatus(status.mDataStatus);
    }

    public void setPackageState(PackageState state) {
        mPackageState = state;
    }
    
    public void setProgramStatus(ProgramStatus status) {
        mProgramStatus = status;
    }
    
    public void setDataStatus(DataStatus status) {
        mDataStatus = status;
    }
    
    public PackageState getPackageState() {
        return mPackageState;
    }
    
    public ProgramStatus getProgramStatus() {
        return mProgramStatus;
    }
    
    public DataStatus getDataStatus() {
        return mDataStatus;
    }

    /**
     * True only while PLAYING or PAUSED; isProgramValid also accepts STOPPING, so a stopping
     * package still counts as having a valid program.
     */
    public boolean isPackageStarted() {
        return mPackageState == PackageState.PLAYING || mPackageState == PackageState.PAUSED;
    }

    public boolean isProgramValid() {
        return mPackageState == PackageState.PLAYING || mPackageState == PackageState.PAUSED || mPackageState == PackageState.STOPPING;
    }

    @Override
    public String toString() {
        // Produces state/program, e.g. PLAYING/3/STARTED:1[1200][40%][Ready]; the DataStatus is
        // left out.
        StringBuilder sb = new StringBuilder();
        sb.append(mPackageState);
        sb.append("/");
        if (mProgramStatus == null)
            sb.append("<null>");
        else
            sb.append(mProgramStatus);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor.
        dest.writeInt(mPackageState.ordinal());
        dest.writeParcelable(mProgramStatus, flags);
        dest.writeParcelable(mDataStatus, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("mPackageState", mPackageState);
        dumpper.dump("mProgramStatus", mProgramStatus);
        dumpper.dump("mDataStatus", mDataStatus);
    }
    
    /**
     * Index, state, position and buffer position are plain fields; percent and flags share
     * mBufferPercent2 so each change to them is a single atomic update.
     */
    public static class ProgramStatus implements Parcelable, Dumpable, Serializable {

        private static final long serialVersionUID = -370004061720351487L;
        
        public static final Creator<ProgramStatus> CREATOR = new Creator<ProgramStatus>() {
            @Override
            public ProgramStatus createFromParcel(Parcel in) {
                return new ProgramStatus(in);
            }

            @Override
            public ProgramStatus[] newArray(int size) {
                return new ProgramStatus[size];
            }
        };
        
        /**
         * Bits 8-15 of mBufferPercent2 hold flags, bits 0-7 the buffer percent. Each flag kind has
         * two bits, e.g. READY1 0x100 and READY2 0x1000; the combined setters set or clear both,
         * and the combined getters report true if either is set.
         */
        private static final int PROGRAM_FLAGS = 0xff00;
        private static final int PROGRAM_FLAG_BUFFERING1 =   0x000200;
        private static final int PROGRAM_FLAG_BUFFERING2  =  0x002000;
        private static final int PROGRAM_FLAG_SEEKING1 =     0x000400;
        private static final int PROGRAM_FLAG_SEEKING2  =    0x004000;
        private static final int PROGRAM_FLAG_READY1 =      0x000100;
        private static final int PROGRAM_FLAG_READY2  =     0x001000;
        private static final int PROGRAM_FLAG_SWITCHING1=   0x000800;
        private static final int PROGRAM_FLAG_SWITCHING2  = 0x008000;
        
        private int mIndex = 0;
        private ProgramState mState = ProgramState.IDLE;
        private int mPosition = 0;
        private int mBufferPercent = 0;
        /**
         * Transient: Java serialization skips it, so readObject recreates it, while writeToParcel
         * does send its value.
         */
        private transient AtomicInteger mBufferPercent2 = new AtomicInteger(0);

        public ProgramStatus() {
        }

        private ProgramStatus(Parcel in) {
            mIndex = in.readInt();
            mState = ProgramState.values()[in.readInt()];
            mPosition = in.readInt();
            mBufferPercent = in.readInt();
            mBufferPercent2.set(in.readInt());
        }

        public ProgramStatus(ProgramStatus status) {
            assign(status);
        }
        
        public void assign(ProgramStatus status) {
            mIndex = status.mIndex;
            mState = status.mState;
            mPosition = status.mPosition;
            mBufferPercent = status.mBufferPercent;
            // A new AtomicInteger holding a snapshot of the source word, so the two objects never
            // share flag state.
            mBufferPercent2 = new AtomicInteger(status.mBufferPercent2.get());
        }
        
        /**
         * Moving to another index resets position and clears the whole packed word, percent and
         * all flags; state and buffer position are left as they were.
         */
        public void setIndex(int index) {
            mIndex = index;
            mPosition = 0;
            mBufferPercent2.set(0);
        }
        
        public void setState(ProgramState state) {
            mState = state;
        }
        
        public void setPosition(int position) {
            mPosition = position;
        }
        
        /**
         * Stored in mBufferPercent, separate from the percent packed in mBufferPercent2.
         */
        public void setBufferPosition(int position) {
            mBufferPercent = position;
        }

        /**
         * Keeps the flag bits and ORs in the new percent; the old percent bits are dropped by the
         * PROGRAM_FLAGS mask. Example: word 0x0128 (Ready1, 40%) with percent 75 becomes 0x0100 |
         * 0x4B = 0x014B.
         */
        public void setBufferPercent(int percent) {
            int v = mBufferPercent2.get();
            int nv = (v & PROGRAM_FLAGS) | percent;
            // Retries whenever another thread changed the word between get and compareAndSet,
            // recomputing from the fresh value so that thread's flag change survives.
            while (!mBufferPercent2.compareAndSet(v, nv)) {
                v = mBufferPercent2.get();
                nv = (v & PROGRAM_FLAGS) | percent;
            }
        }

        public void setBuffering(boolean buffering) {
            setFlag(PROGRAM_FLAG_BUFFERING1 | PROGRAM_FLAG_BUFFERING2, buffering);
        }

        public void setBuffering1(boolean buffering) {
            setFlag(PROGRAM_FLAG_BUFFERING1, buffering);
        }

        public void setBuffering2(boolean buffering) {
            setFlag(PROGRAM_FLAG_BUFFERING2, buffering);
        }

        public void setSeeking(boolean seeking) {
            setFlag(PROGRAM_FLAG_SEEKING1 | PROGRAM_FLAG_SEEKING2, seeking);
        }

        public void setSeeking1(boolean seeking) {
            setFlag(PROGRAM_FLAG_SEEKING1, seeking);
        }

        public void setSeeking2(boolean seeking) {
            setFlag(PROGRAM_FLAG_SEEKING2, seeking);
        }

        public void setReady(boolean ready) {
            setFlag(PROGRAM_FLAG_READY1 | PROGRAM_FLAG_READY2, ready);
        }

        public void setReady1(boolean ready) {
            setFlag(PROGRAM_FLAG_READY1, ready);
        }

        public void setReady2(boolean ready) {
            setFlag(PROGRAM_FLAG_READY2, ready);
        }

        public void setSwitching(boolean switching) {
            setFlag(PROGRAM_FLAG_SWITCHING1 | PROGRAM_FLAG_SWITCHING2, switching);
        }

        public void setSwitching1(boolean switching) {
            setFlag(PROGRAM_FLAG_SWITCHING1, switching);
        }

        public void setSwitching2(boolean switching) {
            setFlag(PROGRAM_FLAG_SWITCHING2, switching);
        }

        /**
         * Sets or clears every bit in mask with the same retry loop, keeping all other bits.
         * Example: word 0x0300, mask 0x0200, value false gives 0x0100.
         */
        private void setFlag(int mask, boolean value) {
            int v = mBufferPercent2.get();
            int nv = value ? v | mask : v & ~mask;
            while (!mBufferPercent2.compareAndSet(v, nv)) {
                v = mBufferPercent2.get();
                nv = value ? v | mask : v & ~mask;
            }
        }
        
        public int getIndex() {
            return mIndex;
        }
        
        public ProgramState getState() {
            return mState;
        }
        
        public int getPosition() {
            return mPosition;
        }
        
        public int getBufferPosition() {
            return mBufferPercent;
        }
        
        /**
         * Low 8 bits only, so flags never leak into the percent.
         */
        public int getBufferPercent() {
            return mBufferPercent2.get() & 0xff;
        }

        /**
         * True when either READY bit is set, not only when both are.
         */
        public boolean isReady() {
            return getFlag(PROGRAM_FLAG_READY1 | PROGRAM_FLAG_READY2);
        }

        public boolean isReady1() {
            return getFlag(PROGRAM_FLAG_READY1);
        }

        public boolean isReady2() {
            return getFlag(PROGRAM_FLAG_READY2);
        }

        public boolean isBuffering() {
            return getFlag(PROGRAM_FLAG_BUFFERING1 | PROGRAM_FLAG_BUFFERING2);
        }

        public boolean isBuffering1() {
            return getFlag(PROGRAM_FLAG_BUFFERING1);
        }

        public boolean isBuffering2() {
            return getFlag(PROGRAM_FLAG_BUFFERING2);
        }

        public boolean isSeeking() {
            return getFlag(PROGRAM_FLAG_SEEKING1 | PROGRAM_FLAG_SEEKING2);
        }

        public boolean isSeeking1() {
            return getFlag(PROGRAM_FLAG_SEEKING1);
        }

        public boolean isSeeking2() {
            return getFlag(PROGRAM_FLAG_SEEKING2);
        }

        public boolean isSwitching() {
            return getFlag(PROGRAM_FLAG_SWITCHING1 | PROGRAM_FLAG_SWITCHING2);
        }

        public boolean isSwitching1() {
            return getFlag(PROGRAM_FLAG_SWITCHING1);
        }

        public boolean isSwitching2() {
            return getFlag(PROGRAM_FLAG_SWITCHING2);
        }

        private boolean getFlag(int mask) {
            return (mBufferPercent2.get() & mask) != 0;
        }

        public boolean isPlaying() {
            return mState == ProgramState.STARTED;
        }

        public boolean isPrepared() {
            // Depends on enum order: PREPARED has ordinal 4, and bit 4 is set only for ordinals 4
            // to 7, so this is true for PREPARED, STARTED, PAUSED and COMPLETED and false for
            // STOPPED (8) and ERROR (9). Reordering or inserting constants changes the result.
            return (mState.ordinal() & ProgramState.PREPARED.ordinal()) == ProgramState.PREPARED.ordinal();
        }

        public int getFlags() {
            // Flag bits only, still at positions 8-15; toString shifts them down by 8.
            return mBufferPercent2.get() & PROGRAM_FLAGS;
        }

        /**
         * Compares index and position only, ignoring state, buffer and flags. It overloads rather
         * than overrides Object.equals, so equals(Object) calls and hash-based collections do not
         * use it.
         */
        public boolean equals(ProgramStatus another) {
            return mIndex == another.mIndex && mPosition == another.mPosition;
        }
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(mIndex);
            sb.append("/");
            sb.append(mState);
            sb.append(":");
            // Flag byte as a decimal number, e.g. Ready1 plus Buffering2 (0x2100) prints 33.
            sb.append(getFlags() >> 8);
            sb.append("[");
            sb.append(mPosition);
            sb.append("][");
            sb.append(getBufferPercent());
            sb.append("%]");
            if (isReady())
                sb.append("[Ready]");
            if (isBuffering())
                sb.append("[Buffering]");
            if (isSeeking())
                sb.append("[Seeking]");
            if (isSwitching())
                sb.append("[Switching]");
            return sb.toString();
        }

        /**
         * Runs during Java deserialization, where the transient word would otherwise be null:
         * defaults are set first, then defaultReadObject fills the non-transient fields. Flags and
         * percent therefore come back as zero. A failure is logged and not rethrown, keeping
         * whatever was read so far.
         */
        private void readObject(ObjectInputStream stream) {
            mState = ProgramState.IDLE;
            mBufferPercent2 = new AtomicInteger(0);
            try {
                stream.defaultReadObject();
            } catch (Exception e) {
                Log.w(TAG, "readObject", e);
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor; unlike Java serialization, the packed word
            // travels here.
            dest.writeInt(mIndex);
            dest.writeInt(mState.ordinal());
            dest.writeInt(mPosition);
            dest.writeInt(mBufferPercent);
            dest.writeInt(mBufferPercent2.get());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void dump(Dumpper dumpper) {
            dumpper.dump("mState", mState);
            dumpper.dump("mIndex", mIndex);
            dumpper.dump("mPosition", mPosition);
            dumpper.dump("mBufferPercent", mBufferPercent);
            dumpper.dump("mBufferPercent2", mBufferPercent2.get());
        }
    }
    
    /**
     * Speed and end markers, plus the local uptime of the last apply.
     */
    public static class DataStatus implements Parcelable, Dumpable {
        
        private long mUpdateTime;
        private int mSpeed;
        private int mByteEnd;
        private int mTimeEnd;

        public DataStatus() {
        }

        public DataStatus(DataStatus status) {
            apply(status);
        }

        public long getUpdateTime() {
            return mUpdateTime;
        }

        public int getSpeed() {
            return mSpeed;
        }

        public void setSpeed(int speed) {
            mSpeed = speed;
        }

        public int getByteEnd() {
            return mByteEnd;
        }

        public void setByteEnd(int byteEnd) {
            mByteEnd = byteEnd;
        }

        public int getTimeEnd() {
            return mTimeEnd;
        }

        public void setTimeEnd(int timeEnd) {
            mTimeEnd = timeEnd;
        }

        /**
         * Copies the three values and stamps the current uptime, so mUpdateTime marks when this
         * object took the values, not when the source did.
         */
        public void apply(DataStatus status) {
            mUpdateTime = SystemClock.uptimeMillis();
            mSpeed = status.mSpeed;
            mByteEnd = status.mByteEnd;
            mTimeEnd = status.mTimeEnd;
        }

        /**
         * Zeroes every field, including the update time.
         */
        public void reset() {
            mUpdateTime = 0;
            mSpeed = 0;
            mByteEnd = 0;
            mTimeEnd = 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // mUpdateTime is not written, so a DataStatus read from a Parcel has update time 0
            // until apply is called.
            dest.writeInt(mSpeed);
            dest.writeInt(mByteEnd);
            dest.writeInt(mTimeEnd);
        }

        public static final Parcelable.Creator<DataStatus> CREATOR
                = new Parcelable.Creator<DataStatus>() {
            public DataStatus createFromParcel(Parcel in) {
                return new DataStatus(in);
            }
            public DataStatus[] newArray(int size) {
                return new DataStatus[size];
            }
        };

        private DataStatus(Parcel in) {
            mSpeed = in.readInt();
            mByteEnd = in.readInt();
            mTimeEnd = in.readInt();
        }

        @Override
        public void dump(Dumpper dumpper) {
            dumpper.dump("mUpdateTime", mUpdateTime);
            dumpper.dump("mSpeed", mSpeed);
            dumpper.dump("mByteEnd", mByteEnd);
            dumpper.dump("mTimeEnd", mTimeEnd);
        }
    }
}
