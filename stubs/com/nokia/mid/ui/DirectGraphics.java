/*
 * Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
 * the game only declares a field of this type.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {
}
