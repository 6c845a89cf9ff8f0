package com.callalio.gkbb.entity;

/**
 * Model for a specific node
 *
 */
public class KnowledgeNode {

    // Node's level
    public int level;

    // Node's order
    public int order;

    // The node's title name
    public String title;

    /**
     * Only level and title have accessors; order is read directly from the field.
     */
    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
