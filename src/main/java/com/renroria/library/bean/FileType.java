/*
 * Six file categories as an enum. The ordinals differ from Constant's int codes (IMAGE is 0 here
 * but 2 there), so convert between them explicitly.
 */
package com.renroria.library.bean;

public enum FileType {
    IMAGE, VIDEO, AUDIO, DOC, ZIP, ALL;
}
