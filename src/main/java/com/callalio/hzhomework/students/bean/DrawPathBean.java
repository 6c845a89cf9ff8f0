/*
 * Holds three stroke lists for drawing: the paths, the strokes that can be undone and the undone
 * paths. The setters copy contents into the bean's own lists, so references taken from the getters
 * stay valid, and the getters return the live lists.
 */
package com.callalio.hzhomework.students.bean;

import java.util.ArrayList;
import java.util.List;

public class DrawPathBean {
    private List<LineBean> pathList;
    private List<LineBean> canUndoList;
    private List<LineBean> undoPathList;

    public DrawPathBean() {
        pathList = new ArrayList<>();
        canUndoList = new ArrayList<>();
        undoPathList = new ArrayList<>();
    }

    public void clearPath() {
        pathList.clear();
        canUndoList.clear();
        undoPathList.clear();
    }

    public List<LineBean> getCanUndoList() {
        return canUndoList;
    }

    public List<LineBean> getPathList() {
        return pathList;
    }

    public List<LineBean> getUndoPathList() {
        return undoPathList;
    }

    public void setCanUndoList(List<LineBean> canUndoList) {
        this.canUndoList.clear();
        this.canUndoList.addAll(canUndoList);
    }

    public void setPathList(List<LineBean> pathList) {
        this.pathList.clear();
        this.pathList.addAll(pathList);
    }

    /**
     * The list is cleared before the copy, so passing the list returned by the matching getter
     * leaves it empty.
     */
    public void setUndoPathList(List<LineBean> lineBeans) {
        undoPathList.clear();
        undoPathList.addAll(lineBeans);
    }
}
