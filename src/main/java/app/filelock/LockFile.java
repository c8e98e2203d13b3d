/*
 * Names a ".lck" file beside a source file and pairs it with one in-process ReentrantLock per
 * absolute path, shared via LOCKS. The constructor neither locks nor opens the channel; release()
 * closes any channel and unlocks, which throws unless this thread holds the lock.
 */
package app.filelock;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import util.StringConcat;

public final class LockFile
{
    public final File lockFile;
    public FileChannel channel;
    public final Lock lock;
    public final boolean shared;
    /**
     * This class only adds entries, one per distinct path.
     */
    public static final HashMap LOCKS = new HashMap();

    public LockFile(String sourceFileName, File sourceDir, boolean shared) {
        lockFile = new File(sourceDir, StringConcat.concat(sourceFileName, ".lck"));
        String key = lockFile.getAbsolutePath();
        Lock lock;
        // Guarding get-or-create keeps threads from making separate locks for one path.
        synchronized(LOCKS) {
            lock = (Lock) LOCKS.get(key);
            if (lock == null) {
                lock = new ReentrantLock();
                LOCKS.put(key, lock);
            }
        }
        this.lock = lock;
        this.shared = shared;
    }

    public void release() {
        if (channel != null) {
            try { channel.close(); } catch (IOException ex) { }
        }
        lock.unlock();
    }

}
