/*
 * Empty package-private interface that declares no members at all.
 */
package com.zaldalia.ice.auto;

interface _Marker {
}
