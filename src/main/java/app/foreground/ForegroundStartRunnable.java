/*
 * Loads the work record for one id from the database's store. It acts only if the record exists
 * and has constraints: the record is stored in map l by id, added to collection m, and m is then
 * passed to n.c. Records that are missing or have no constraints are ignored.
 */
package app.foreground;

import androidx.work.impl.WorkDatabase;

import workmodel.WorkRecord;
import workmodel.WorkRecordStoreImpl;

public final class ForegroundStartRunnable implements Runnable {

    public final androidx.work.impl.foreground.a processor;
    public final WorkDatabase database;
    public final String workSpecId;

    public ForegroundStartRunnable(androidx.work.impl.foreground.a processor, WorkDatabase database, String str) {
        this.processor = processor;
        this.database = database;
        this.workSpecId = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WorkRecordStoreImpl store = (WorkRecordStoreImpl) this.database.n();
        WorkRecord workRecord = store.findById(this.workSpecId);
        if (workRecord == null || !workRecord.hasConstraints()) {
            return;
        }
        // The three updates run inside one synchronized block, so any thread that also locks i
        // sees them as a single step.
        synchronized (this.processor.i) {
            this.processor.l.put(this.workSpecId, workRecord);
            androidx.work.impl.foreground.a processor = this.processor;
            processor.m.add(workRecord);
            androidx.work.impl.foreground.a processor2 = this.processor;
            processor2.n.c(processor2.m);
        }
    }
}
