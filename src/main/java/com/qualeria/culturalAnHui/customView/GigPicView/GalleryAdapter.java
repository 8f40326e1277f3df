/*
 * Feeds a Gallery with one image view per image path. The constructor keeps the given list, or an
 * empty one if it is null, reads the stored window size and takes the app's shared display
 * options. getView builds a full-size, centered image view and hands the path to the app's image
 * loader, which fills the view. Each view with a path is tagged with that path and kept in the
 * imageViews list. setData swaps in a new list and asks the Gallery to redraw.
 */
package com.qualeria.culturalAnHui.customView.GigPicView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualeria.culturalAnHui.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter{
    private Context context;
    int windowWidth,windowHeight;
    private List<String> mItems;
    private ArrayList<MyImageView> imageViews = new ArrayList<>();
    private final DisplayImageOptions op;

    public GalleryAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView can index it straight away.
        if(imageList!=null) {
            mItems = imageList;
        } else {
            mItems = new ArrayList<>();
        }
        // Both sizes default to 0 when nothing has been stored under these keys.
        windowWidth = MyApplication.sharepref.getInt("windowWidth",0);//窗口宽度
        windowHeight = MyApplication.sharepref.getInt("windowHeight",0);//窗口高度
        op = MyApplication.getImageOptions();
    }

    public void setData(List<String> imageList) {
        // The list is kept as given, and getCount reports zero items when it is null.
        mItems = imageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems!=null?mItems.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than images when the list
        // changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call returns a new view.
        MyImageView img = new MyImageView(context);
        img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
        img.center(true, true);
        String path = mItems.get(position);
        // A null path leaves the view blank, and that view is not added to imageViews.
        if (path != null) {
            MyApplication.imageLoader.displayImage(path, img, op);
            // The path tag is what the loop below compares to find an earlier view for the same
            // image.
            img.setTag(path);
            // One view is kept per path: the one made before for this path gives way to the new
            // one, so the list holds at most one view per image. The view was just created, so
            // contains is always false below.
            for (int i = imageViews.size() - 1; i >= 0; i--) {
                if (path.equals(imageViews.get(i).getTag())) {
                    imageViews.remove(i);
                }
            }
            if(!imageViews.contains(img)){
                imageViews.add(img);
            }
        }
        return img;
    }

}
