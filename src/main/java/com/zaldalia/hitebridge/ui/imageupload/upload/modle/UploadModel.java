/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldalia.hitebridge.ui.imageupload.upload.modle;

public class UploadModel {

}
