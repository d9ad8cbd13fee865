/*
 * Chooses which programs a playback visits by walking the program list forward. Programs are
 * skipped by MIME prefix and by a seeded random percentage. When a group at the configured level
 * is passed without any pick, one of its members is chosen at random. config reads the properties
 * and reseeds the random source. setup captures the program list and the group tree, and must come
 * before seek or next. seek either positions the walk or restarts it from the first pick. Because
 * one random stream serves both filtering and forced picks, an equal seed and program list repeat
 * the same choices.
 */
package com.ixraren.wallpaperplayer.test;

import android.os.Parcelable;

import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayVisitor;

import java.util.List;
import java.util.Random;

/**
 * Test reject sampler.
 */
public class TestSampler
        extends PlayVisitor
{
    private static final String TAG = "TestSampler";
    public static final PropConfigurableKey<Integer> PROP_LEVEL = new PropConfigurableKey<>("分类级别",
            new Integer[] {0, 1, 2, 3, 4});
    public static final PropConfigurableKey<String> PROP_SCOPE = new PropConfigurableKey<>("类型范围",
            new String[] {null, "audio/", "video/"});
    public static final PropConfigurableKey<Integer> PROP_PERCENT = new PropConfigurableKey<>("百分比",
            new Integer[] {0, 10, 25, 50});
    public static final PropConfigurableKey<Integer> PROP_SEED = new PropConfigurableKey<>("随机种子",
            new Integer[] {0, 1, 2, 3, 4});
    private static final PlayGroup sEmptyGroup = new PlayGroup();

    public static final Parcelable.Creator<TestSampler> CREATOR
            = PropertySet.PropertySetCreator.get(TestSampler.class);

    private int mLevel;
    private String mScope;
    private int mPercent;
    private int mSeed;
    /**
     * Replaced in config with one seeded from the configured property.
     */
    private Random mRand = new Random(mSeed);

    private int mCount;
    private List<PlayProgram> mPrograms;
    private PlayGroup mRootGroup;

    private int mIndex;
    private PlayGroup mGroup;
    private int mGroupCount;

    public void config(PlayPackage pack)
    {
        mLevel = getProp(PROP_LEVEL, mLevel);
        mScope = getProp(PROP_SCOPE, mScope);
        mPercent = getProp(PROP_PERCENT, mPercent);
        mSeed = getProp(PROP_SEED, mSeed);
        mRand = new Random(mSeed);
    }

    public void setup(PlayPackage pack)
    {
        mCount = pack.getProgramCount();
        mPrograms = pack.getProgramList();
        mRootGroup = pack.getRootGroup();
    }

    /**
     * A negative index restarts the walk. The placeholder group with a count of 1 keeps the forced
     * pick from firing before the first real group is entered.
     */
    public int seek(int index)
    {
        if (index >= 0)
        {
            mIndex = index;
            if (mRootGroup != null)
                mGroup = mRootGroup.getGroup(mIndex, mLevel);
        }
        else
        {
            mIndex = -1;
            if (mRootGroup != null)
            {
                mGroup = sEmptyGroup;
                mGroupCount = 1;
            }
            next();
        }
        return mIndex;
    }
    public int next()
    {
        while (mIndex + 1 < mCount)
        {
            ++ mIndex;
            // Passing the end of the group triggers one of two actions. If nothing was picked
            // there, a random member is returned, for example 8 to 11 for a group starting at 8
            // with size 4. mIndex is set to the last member so the next call moves on. Otherwise
            // the walk enters the group that holds the new index.
            if (mGroup != null && mIndex >= mGroup.getEnd())
            {
                if (mGroupCount == 0)
                {
                    int rand = mRand.nextInt(mGroup.getSize()) + mGroup.getBegin();
                    mIndex = mGroup.getEnd() - 1;
                    Log.d(TAG, "next: force one case in group " + mGroup + " at " + rand);
                    ++ mGroupCount;
                    return rand;
                }

                mGroup = mRootGroup.getGroup(mIndex, mLevel);
                mGroupCount = 0;
            }

            PlayProgram program = mPrograms.get(mIndex);
            if (mScope != null)
            {
                String mime = program.getProp(PlayProgram.PROP_MINE_TYPE);
                if (mime == null || ! mime.startsWith(mScope))
                {
                    Log.d(TAG, "next: skip " + mIndex + " by mine " + mime);
                    continue;
                }
            }
            // nextInt(100) gives 0 to 99, so a percent of 25 keeps 25 of 100 draws.
            if (mPercent > 0)
            {
                int rand = mRand.nextInt(100);
                if (rand >= mPercent)
                {
                    Log.d(TAG, "next: skip " + mIndex + " by rand " + rand);
                    continue;
                }
            }

            ++ mGroupCount;
            Log.d(TAG, "next: use " + mIndex);
            return mIndex;
        }

        return -1;
    }
    public int prev()
    {
        return -1;
    }

    public void dump(Dumpper out)
    {
        out.dump("mLevel", mLevel);
        out.dump("mScope", mScope);
        out.dump("mPercent", mPercent);
        out.dump("mSeed", mSeed);
        out.dump("mCount", mCount);
        out.dump("mIndex", mIndex);
        out.dump("mRootGroup", mRootGroup);
        out.dump("mGroup", mGroup);
        out.dump("mGroupCount", mGroupCount);
    }
}
