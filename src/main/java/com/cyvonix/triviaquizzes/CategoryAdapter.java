/*
 * Adapts a list of category names to rows of categorylistitem. Each row's background takes the
 * color resource at the same index, and its text size depends on the screen size. getView inflates
 * a row once, caches its views in a ViewHolder stored as the row's tag, and refills recycled rows
 * from that holder.
 */
package com.cyvonix.triviaquizzes;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> category;
    /**
     * Color resource ids indexed by position; this array must hold at least as many entries as
     * category, or getView throws.
     */
    Integer[] colors;
    RelativeLayout rel;
    ViewHolder viewHolder;

public CategoryAdapter(Context context, ArrayList<String> category, Integer[] colors)
        {
        this.category=category;
        this.context=context;
        this.colors=colors;
        }

@Override
public int getCount() {
        return category.size();
        }

/**
 * Returns the position itself, not the category name.
 */
@Override
public Object getItem(int i) {
        return i;
        }

@Override
public long getItemId(int i) {
        return i;
        }

@Override
public View getView(int position, View view, ViewGroup parent) {
        // A null view means there is nothing to recycle, so the row is inflated and its views
        // cached; otherwise the holder is taken from the tag.
        if (view == null) {
        viewHolder = new ViewHolder();
        view= ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.categorylistitem, null);
        viewHolder.rel=(RelativeLayout) view.findViewById(R.id.rel);
        viewHolder.categorytext = view.findViewById(R.id.categoryname);
        viewHolder.categorytext.setTag(position);
            view.setTag(viewHolder);
            } else {
        viewHolder = (ViewHolder)view.getTag();
        }
            viewHolder.categorytext.setText(category.get(position));
            viewHolder.rel.setBackgroundColor(context.getResources().getColor(colors[position]));
        viewHolder.categorytext.setTypeface(MainActivity.typeface);
            // The screen size bucket picks the text size in sp: 40 on xlarge, 36 on large and 28
            // otherwise.
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                viewHolder.categorytext.setTextSize(40);
            }else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                viewHolder.categorytext.setTextSize(36);
            }else {
                viewHolder.categorytext.setTextSize(28);
            }
        return view;
        }
public class ViewHolder{
    TextView categorytext;
    RelativeLayout rel;
}
}
