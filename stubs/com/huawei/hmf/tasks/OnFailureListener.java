package com.huawei.hmf.tasks;

/** Stand-in for Huawei HMS: a task's failure listener. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
