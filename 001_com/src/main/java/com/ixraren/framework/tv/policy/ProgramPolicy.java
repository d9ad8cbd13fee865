/*
 * Read-only Program backed by a remote IProgram: the program entity is fetched once in the
 * constructor, and every later read goes to that fetched entity.
 */
package com.ixraren.framework.tv.policy;

import android.os.RemoteException;

import com.ixraren.framework.tv.Key;
import com.ixraren.framework.tv.MutableKey;
import com.ixraren.framework.tv.Program;
import com.ixraren.framework.tv.aidl.IProgram;
import com.ixraren.framework.tv.aidl.IProgramEntity;

public class ProgramPolicy extends Program {
    private final IProgram mProgram;
    private IProgramEntity mProgramEntity;

    protected ProgramPolicy(IProgram program) {
        mProgram = program;
        try {
            // If fetching fails, the entity stays null and getProp returns null for every key.
            mProgramEntity = mProgram.getProgramEntity();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <E> boolean setProp(MutableKey<E> key, E value) {
        // Writes are not supported; every call returns false.
        return false;
    }

    @Override
    public <E> E getProp(Key<E> key) {
        return mProgramEntity == null ? null : mProgramEntity.getProp(key);
    }

}
