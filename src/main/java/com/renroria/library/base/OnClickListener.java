/*
 * A click callback that also passes the item position, unlike the platform View.OnClickListener,
 * which passes only the view.
 */
package com.renroria.library.base;

import android.view.View;

public interface OnClickListener {
    void onClick(View view, int position);
}
