package com.callalio.gkbb;

/**
 * Static integer constants for the app's array resources.
 */
public final class ArrayResources {

    /**
     * Array resource IDs. Read the values through Resources, never as literal numbers.
     */
    public static final int knowledge_content_sub_name = R.array.knowledge_content_sub_name;
    public static final int knowledge_qw_icons = R.array.knowledge_qw_icons;
    public static final int subject_name = R.array.subject_name;
}
