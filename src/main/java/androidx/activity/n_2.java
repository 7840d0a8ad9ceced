package androidx.activity;

import base.ActivityHost;

/** 应用各页面的 Activity 基类。 */
public class n_2 extends ActivityHost {
}
