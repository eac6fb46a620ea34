package com.zaldalia.hitebridge.ui.projectionscreen.model;

import java.io.Serializable;

/**
 * A found receiver, handed whole to OnResultLisenter.onResult. No caller reads a field of it yet.
 */
public class ServerInfo implements Serializable {
}
