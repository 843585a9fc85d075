/*
 * Four named touch states, NULL, DRAG, ZOOM and MOVE, with no behaviour attached.
 */
package com.teldatec.uups.widget;

public enum TouchMode {
    NULL, DRAG, ZOOM, MOVE
}
