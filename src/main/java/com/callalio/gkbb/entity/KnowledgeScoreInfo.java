/*
 * A record of a name, a child flag and a float rating, held in public fields and without methods.
 */
package com.callalio.gkbb.entity;

public class KnowledgeScoreInfo {
    public String name;
    public boolean hasChild;
    public float rating;
}
