/*
 * Pairs a delivered intent with its start id so that finishing the work stops the service for that
 * start only.
 */
package app.ui;

import android.content.Intent;

public final class ServiceStopCallback implements IntentCompletion {
    public final WorkerService service;
    public final Intent intent;
    /**
     * The start id from onStartCommand; stopSelf(int) with this id leaves the service running if a
     * newer start has arrived since.
     */
    public final int startId;

    public ServiceStopCallback(WorkerService workerService, Intent intent, int i) {
        this.service = workerService;
        this.intent = intent;
        this.startId = i;
    }

    @Override
    public final void complete() {
        // Stops the service only if this start id is still the most recent one.
        this.service.stopSelf(this.startId);
    }

    @Override
    public final Intent getIntent() {
        return this.intent;
    }
}
