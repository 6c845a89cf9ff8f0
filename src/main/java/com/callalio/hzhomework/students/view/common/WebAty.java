package com.callalio.hzhomework.students.view.common;

import com.callalio.hzhomework.students.view.order.H5WebActivity;

/**
 * Web page screen opened with the extras URL and TITLE (agreement, privacy, help, logout pages).
 * The screen that does this job is H5WebActivity, so this name stands for it.
 */
public class WebAty extends H5WebActivity {
}
