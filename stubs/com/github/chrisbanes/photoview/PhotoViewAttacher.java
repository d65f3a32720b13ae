/* Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes.photoview), not served by the
 * registries: the stand-in PhotoView has no zoom, so update (which resets the zoom) does nothing. */
package com.github.chrisbanes.photoview;

public class PhotoViewAttacher {

    public void update() {
    }
}
