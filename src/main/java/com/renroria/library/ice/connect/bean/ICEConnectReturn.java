/*
 * Declares a payload class that inherits everything from ICEBaseProperty and adds nothing.
 */
package com.renroria.library.ice.connect.bean;

import com.renroria.library.ice.base.bean.ICEBaseProperty;

public class ICEConnectReturn extends ICEBaseProperty
{
}
