package com.callalio.hzhomework.students.customize;

import android.content.Context;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Same build order as CommonNavigationBar: setTitles before buildAdapter. QuesTabAdapter reads the
 * package-private fields directly.
 */
public class QuesNavigationBar extends CommonNavigator {

    List<String> tabTitles;
    OnQuesClickListener onQuesClickListener;
    Context context;

    public QuesNavigationBar(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * method to config titles in this tab.
     *
     * @param titles titles collection
     * @return this
     */
    public QuesNavigationBar setTitles(List<String> titles) {
        this.tabTitles = titles;
        return this;
    }

    /**
     * method to build tab: create tab adapter
     *
     * @return this
     */
    public QuesNavigationBar buildAdapter() {
        setAdapter(new QuesTabAdapter(this));

        return this;
    }


    /**
     * method to config the listener for tab click.
     *
     * @param listener listener
     * @return this
     */
    public QuesNavigationBar setOnQuesClickListener(OnQuesClickListener listener) {
        // The listener is looked up on each click, so it can be set at any time; null makes clicks
        // do nothing.
        this.onQuesClickListener = listener;

        return this;
    }

    /**
     * interface for tab click.
     */
    public interface OnQuesClickListener {
        /**
         * what to do when tab clicked.
         *
         * @param position the position in this tab
         */
        void onClick(int position);
    }

}
