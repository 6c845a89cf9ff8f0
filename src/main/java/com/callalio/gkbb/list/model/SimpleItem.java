/*
 * Serializable pair of an integer value and a text label in public fields.
 */
package com.callalio.gkbb.list.model;

import java.io.Serializable;

public class SimpleItem implements Serializable {

    public int value;
    public String label;
}
