package com.renroria.hitebridge.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Serves prebuilt ImageViews. The same view is reattached whenever its page is instantiated again.
 */
public class SamplePagerAdapter extends PagerAdapter {

    private List<ImageView> images;

    public SamplePagerAdapter(List<ImageView> images) {
        this.images = images;
    }

    /**
     * Add the view representing the item at <code>position</code> to the container.
     *
     * @param container the containing View in which the item will be added
     * @param position  the position to create
     * @return An object representing the item added at <code>position</code>
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return attachImage(container,position);
    }

    /**
     * @return the number of views available.
     */
    @Override
    public int getCount() {
        return images.size();
    }

    public View attachImage(ViewGroup container,int position) {
        // A view that still has a parent cannot be added again. Note that the whole former parent
        // is cleared, not just this image.
        ViewGroup viewGroup = (ViewGroup) images.get(position).getParent();
        if (viewGroup != null){
            viewGroup.removeAllViews();
        }
        // Each image fills the page in both directions.
        container.addView(images.get(position),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return images.get(position);
    }


    /**
     * Remove the specified item from the container, destroying it.
     *
     * @param container  The containing View from which the slide will be destroyed
     * @param position   The position of the view being destroyed
     * @param object The <code>View</code> of the item being destroyed
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int). This method is
     * required for a PagerAdapter to function properly.
     *
     * @param view   Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
