// Stand-in for Play Core's Task: a task already completed successfully with its result;
// listeners are called on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    // Stand-in tasks complete successfully when made.
    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }
}
