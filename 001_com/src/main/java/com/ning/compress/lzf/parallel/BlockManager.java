/*
 * Keeps a bounded pool of preallocated byte blocks that callers borrow and must give back;
 * borrowing waits while the pool is empty.
 */
package com.ning.compress.lzf.parallel;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

class BlockManager
{
    private final BlockingDeque<byte[]> blockPool;

    public BlockManager(int blockPoolSize, int blockSize)
    {
        blockPool = new LinkedBlockingDeque<byte[]>(blockPoolSize);

        for (int i = 0; i < blockPoolSize; i++) {
            blockPool.addFirst(new byte[blockSize]);
        }
    }

    public byte[] getBlockFromPool()
    {
        try {
            // Waits until a block is free; interruption is rethrown unchecked.
            return blockPool.takeFirst();
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void releaseBlockToPool(byte[] block)
    {
        // With assertions enabled, this catches a block that is released twice.
        assert !blockPool.contains(block);
        try {
            blockPool.putLast(block);
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }


}
