package app.photosearch.quesdetail;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {

    final TabAdapter2 adapter;
    final int index;

    TabClickListener2(TabAdapter2 adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.scrollLocked = false;
        int target = adapter.fragment.pages.get(index).getTop();
        adapter.fragment.scrollView.scrollToOffset(0, target);
        adapter.fragment.pageHelper.handlePageSelected(index);
    }
}
