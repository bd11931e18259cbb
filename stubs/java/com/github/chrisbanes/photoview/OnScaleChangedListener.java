// Stand-in for PhotoView (com.github.chrisbanes.photoview), written from the project's calls. Not the library's source.
package com.github.chrisbanes.photoview;

/** Told by PhotoView each time a pinch changes its zoom. */
public interface OnScaleChangedListener {
    /**
     * @param scale the zoom after the change, 1 being the picture fitted to the view
     * @param focusX the pinch's focus in view coordinates
     * @param focusY the pinch's focus in view coordinates
     */
    void onScaleChange(float scale, float focusX, float focusY);
}
