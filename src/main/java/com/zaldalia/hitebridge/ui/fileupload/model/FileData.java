/*
 * Empty class with no fields or methods.
 */
package com.zaldalia.hitebridge.ui.fileupload.model;

public class FileData {
}
