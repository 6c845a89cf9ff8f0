/*
 * Holds a name, an int position and a selected flag as public fields, with no behavior.
 */
package com.callalio.gkbb.entity;

public class KnowledgeItemInfo {
    public String name;
    public int position;
    public boolean selected;
}
