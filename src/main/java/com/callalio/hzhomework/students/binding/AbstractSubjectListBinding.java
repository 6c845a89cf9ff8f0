/*
 * Holds the views of a refreshable subject list: top, middle, bottom and content containers,
 * cancel and confirm buttons, a pull-to-refresh layout, an empty-state view and an included
 * action-bar binding. A bindable click listener is applied by the subclass to several of these
 * views. The constructor links the included action bar as a child binding so that its updates go
 * through this binding's rebind cycle.
 */
package com.callalio.hzhomework.students.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class AbstractSubjectListBinding extends ViewDataBinding {
    /**
     * SubjectListBinding sets this through setClickListener and hands it to four views during its
     * binding pass.
     */
    @Bindable
    protected View.OnClickListener clickListener;
    @NonNull
    public final LinearLayout topContainer;
    @NonNull
    public final LinearLayout middleContainer;
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final ActionBarBinding titleBar;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RelativeLayout emptyView;

    /**
     * The implementation stores the listener, marks it dirty and requests a rebind. Calling it
     * only schedules the change.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    protected AbstractSubjectListBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout topContainer
        , LinearLayout middleContainer
        , LinearLayout bottomContainer
        , ActionBarBinding titleBar
        , LinearLayout contentContainer
        , Button cancelButton
        , Button confirmButton
        , SmartRefreshLayout refreshLayout
        , RelativeLayout emptyView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.topContainer = topContainer;
        this.middleContainer = middleContainer;
        this.bottomContainer = bottomContainer;
        this.titleBar = titleBar;
        // The action-bar binding becomes a child here. Without this link, its own rebind requests
        // would not be coordinated with this binding.
        setContainedBinding(this.titleBar);
        this.contentContainer = contentContainer;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
    }
}
