/*
 * An empty model for photo editing, with no fields or methods.
 */
package com.zaldalia.hitebridge.ui.imageupload.edit.model;

public class PhotoEditModel {
}
