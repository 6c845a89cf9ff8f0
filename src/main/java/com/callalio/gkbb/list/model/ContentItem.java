/*
 * Plain holder for a title, subtitle and summary text in public fields.
 */
package com.callalio.gkbb.list.model;

public class ContentItem {

    public String title;
    public String subtitle;
    public String summary;
}
