/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.renroria.hitebridge.bean.event;

public class ExitEvent {
}
