/*
 * Turns commands into cold RxJava sources and subscribes them. create only wraps the command,
 * asyncObservable adds io and main-thread scheduling, and the execute overloads subscribe with
 * default callbacks that ignore results and log errors through LogErrorAction. The returned
 * Disposable cancels the subscription, after which no callback runs.
 */
package com.meltarix.portal.android.lib.commands;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Runs commands off the main thread: the command runs on the io scheduler and its result (or
 * error) is handed to the callbacks on the main thread. Errors without a callback are logged.
 */
public class RxCommandExecutor {

    /**
     * An observable that runs the command when subscribed, on the subscribing thread.
     */
    public <T> Observable<T> create(final Command<T> command) {
        // Cold: every subscription calls doCommand again. A null result reaches onError as a
        // NullPointerException, since RxJava 2 streams carry no nulls.
        return Observable.fromCallable(command::doCommand);
    }

    /**
     * A completable that runs the command when subscribed, on the subscribing thread.
     */
    public Completable create(final CompletableCommand command) {
        return Completable.fromAction(command::doCommand);
    }

    public <T> Observable<T> asyncObservable(final Command<T> command) {
        return create(command)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Completable asyncObservable(final CompletableCommand command) {
        return create(command)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public <T> Disposable execute(final Command<T> command) {
        // Fire-and-forget: the result is discarded and only a failure is logged.
        return execute(command, Functions.emptyConsumer());
    }

    public <T> Disposable execute(final Command<T> command, final Consumer<? super T> onResult) {
        return execute(command, onResult, new LogErrorAction(command));
    }

    public <T> Disposable execute(final Command<T> command, final Consumer<? super T> onResult,
            final Consumer<? super Throwable> onError) {
        // A CommandException thrown by doCommand reaches onError as it is, without wrapping.
        return asyncObservable(command).subscribe(onResult, onError);
    }

    public Disposable execute(final CompletableCommand command) {
        // Functions.EMPTY_ACTION ignores completion; errors still go to LogErrorAction.
        return execute(command, Functions.EMPTY_ACTION);
    }

    public Disposable execute(final CompletableCommand command, final Action onComplete) {
        return execute(command, onComplete, new LogErrorAction(command));
    }

    public Disposable execute(final CompletableCommand command, final Action onComplete,
            final Consumer<? super Throwable> onError) {
        return asyncObservable(command).subscribe(onComplete, onError);
    }

    /**
     * Error callback that only logs the error, naming the object it was made for.
     */
    public static class LogErrorAction implements Consumer<Throwable> {

        private final String source;

        public LogErrorAction(Object source) {
            // Only the class name is kept, not the object, so the logger holds no reference to the
            // command.
            this.source = source == null ? "unknown" : source.getClass().getName();
        }

        @Override
        public void accept(Throwable throwable) {
            Timber.e(throwable, "Command failed in %s", source);
        }
    }
}
