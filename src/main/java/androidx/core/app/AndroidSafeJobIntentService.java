/*
 * Makes JobIntentService's work queue survive the two platform exceptions thrown when an item is
 * taken or finished. dequeueWork delegates to the superclass and wraps every item in a
 * SafeWorkItem, whose complete() catches the same exceptions. The override has package access, so
 * this class has to live in androidx.core.app.
 */
package androidx.core.app;

import timber.log.Timber;

/**
 * A JobIntentService that survives the platform's failures when it takes the next piece of work:
 * on some devices completing or dequeuing a job work item throws (SecurityException,
 * IllegalArgumentException "Given work is not active"), which would crash the app. Such an item is
 * skipped instead.
 */
public abstract class AndroidSafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            GenericWorkItem item = super.dequeueWork();
            return item != null ? new SafeWorkItem(item) : null;
        } catch (SecurityException | IllegalArgumentException e) {
            Timber.w(e, "dequeueWork failed");
            // Null is also what the superclass hands back when it has no item (see the check
            // above), so a failed dequeue looks like an empty queue to the caller.
            return null;
        }
    }

    private static final class SafeWorkItem implements GenericWorkItem {

        private final GenericWorkItem item;

        SafeWorkItem(GenericWorkItem item) {
            this.item = item;
        }

        @Override
        public android.content.Intent getIntent() {
            return item.getIntent();
        }

        @Override
        public void complete() {
            // Finishing an item can throw the same exceptions. The item then counts as done and
            // the failure is only logged.
            try {
                item.complete();
            } catch (SecurityException | IllegalArgumentException e) {
                Timber.w(e, "completing the work failed");
            }
        }
    }
}
