package com.huawei.hmf.tasks;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Huawei HMS: a task; listeners added once it is finished run at once, those added before run when it finishes. */
public class Task<T> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public static <T> Task<T> of(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <T> Task<T> failed(Exception exception) {
        Task<T> task = new Task<>();
        task.setException(exception);
        return task;
    }

    /**
     * HMS completes tasks through a TaskCompletionSource; this stub lets callers finish the task
     * itself.
     */
    public void setResult(T result) {
        this.result = result;
        finish();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        finish();
    }

    private void finish() {
        complete = true;
        for (Runnable r : waiting) r.run();
        waiting.clear();
    }

    private Task<T> whenComplete(Runnable r) {
        if (complete) r.run(); else waiting.add(r);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return whenComplete(() -> { if (exception == null) listener.onSuccess(result); });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> { if (exception != null) listener.onFailure(exception); });
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
