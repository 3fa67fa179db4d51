/*
 * Supplies one ImageView per page for a list of drawable ids. Each view is added to the pager on
 * creation and removed when its page is dropped, and the view itself serves as the page key.
 */
package com.belvorix.messiwallpapersnew;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ViewPagerAdapter extends PagerAdapter
{
    private Context context;
    private int[] photos;
    ViewPagerAdapter(Context context, int[] photos)
    {
        this.context = context;
        this.photos = photos;
    }
    @Override
    public int getCount()
    { return photos.length; }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        ImageView imageView = new ImageView(context);
        // Picasso loads in the background, so the view is added and returned at once, and the
        // photo fills in later, fitted to the view's bounds and center-cropped.
        Picasso.with(context)
                .load(photos[position])
                .fit().centerCrop()
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }
}
