/*
 * Single-method callback that carries one String per tap; each implementer decides what the value
 * means.
 */
package com.garreza.pchart.artifact.util;

/**
 * A page hands a tapped item's value to the fragment that hosts it.
 */
public interface TabClickListener {
    void click(String value);
}
