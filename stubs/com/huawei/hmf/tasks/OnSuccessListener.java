package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMS: a task's success listener. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
