/*
 * Pages of drawable resource IDs: each page inflates view_pager_item with no parent, and bindView
 * sets that page's ID as the image of its id_view_pager_img ImageView.
 */
package com.renroria.hitebridge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renroria.hitebridge.R;

import java.util.List;

public class ViewPagerAdapter extends BaseViewPagerAdapter<Integer> {
	
	private Context context;
	
	public ViewPagerAdapter(Context context,List<Integer>list) {
		super(context, list);
		this.context = context;
	}
	
	@Override
	public void bindView(View view, Integer resId) {
		ImageView  imageView = (ImageView) view.findViewById(R.id.id_view_pager_img);
		imageView.setImageResource(resId);
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.view_pager_item, null);
	}

}
