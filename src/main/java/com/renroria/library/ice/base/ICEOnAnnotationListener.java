/*
 * Callbacks for annotation events, each receiving the event's JSON text. Every method has an empty
 * default body, so an implementer overrides only the events it handles.
 */
package com.renroria.library.ice.base;

public interface ICEOnAnnotationListener {
    default void annotationPoint(String jsonData){

    }

    default void annotationStart(String jsonData){

    }

    default void annotationEnd(String jsonData){

    }

    default void annotationClean(String jsonData){

    }

    default void changeColor(String jsonData){

    }
    /**
     * 设置线宽回调
     *
     * @param jsonData 设置线宽回调
     */
    default void senderSize(String jsonData) {

    }

    /**
     * 设置橡皮擦回调
     *
     * @param jsonData 设置橡皮擦回调
     */
    default void eraser(String jsonData) {

    }

    default void undo(String json){

    }
}
