package com.callalio.hzhomework.students;

/**
 * The module's generated binding-resource ids: one per variable declared in a binding layout,
 * numbered in name order after {@code _all}.
 */
public class BR {
  public static final int _all = 0;

  public static final int clickHandler = 1;

  public static final int clickListener = 2;

  public static final int handler = 3;

  public static final int model = 4;

  public static final int presenter = 5;
}
