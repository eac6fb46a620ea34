/*
 * Image-event callbacks whose names mirror the image event ids, such as move, roam, rotate, scale,
 * compare, preview, stamp and upload. Each takes the event JSON and defaults to doing nothing, so
 * an implementer overrides only what it needs.
 */
package com.renroria.library.ice.base;

public interface ICEOnImageListener {
    default void backCompare(String jsonData){

    }

    default void imageMove(String jsonData){

    }

    default void imageRoam(String jsonData){

    }

    default void imageRotate(String jsonData){

    }

    default void imageScale(String jsonData){

    }

    default void imagePreview(String jsonData){

    }

    default void exitCompare(String jsonData){

    }
    default void startImageUpload(String jsonData){

    }
    default void endImageUpload(String jsonData){

    }
    default void imageCompare(String jsonData){

    }
    default void imageStamp(String jsonData){

    }
    default void slidePreview(String jsonData){

    }
}
