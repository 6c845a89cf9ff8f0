package com.callalio.hzhomework.photosearch.bean;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;

import java.util.List;

/**
 * Questions similar to a searched one: {data:[question... with isAddWrongBook]}.
 */
public class SimilarQuesListResultBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A question as in a search result, plus whether it is in the user's wrong book.
     */
    public static class DataBean extends SearchQuestionData.DataBean.ListBean {
        private boolean isAddWrongBook;

        public boolean isAddWrongBook() {
            return isAddWrongBook;
        }

        public void setAddWrongBook(boolean addWrongBook) {
            isAddWrongBook = addWrongBook;
        }
    }
}
