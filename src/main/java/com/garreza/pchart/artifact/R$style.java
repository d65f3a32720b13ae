package com.garreza.pchart.artifact;

/**
 * Holds no constants, and the private constructor blocks instances.
 */
public final class R$style {
    private R$style() {
    }
}
